/*
 * Applies load results and refresh requests to a FileExplorerView. A MSG_LOAD_COMPLETE message
 * with a non-empty list replaces the view's fileList, sorts it by the view's current sortType and
 * notifies the view. A null or empty list instead shows the empty view, hides the loading view and
 * the list, and clears fileList. In both cases loadListener, if set, then receives the updated
 * fileList. MSG_REFRESH_LIST only re-notifies the view, and any other message is ignored.
 */
package com.cyvolio.downloadprovider.filemanager.ui;

import android.view.View;


final class FileExplorerMessageHandler implements com.cyvolio.downloadprovider.display.MessageCallback {
    final com.cyvolio.downloadprovider.filemanager.ui.FileExplorerView explorerView;

    private FileExplorerMessageHandler(com.cyvolio.downloadprovider.filemanager.ui.FileExplorerView view)
    {
        this.explorerView = view;
        return;
    }

    FileExplorerMessageHandler(com.cyvolio.downloadprovider.filemanager.ui.FileExplorerView view, byte unused)
    {
        this(view);
        return;
    }

    public void handleMessage(android.os.Message message)
    {
        if (message.what == com.cyvolio.downloadprovider.filemanager.filelist.FileList.MSG_LOAD_COMPLETE) {
            // message.obj must be a List or null; any other object makes this cast throw.
            java.util.List files = ((java.util.List) message.obj);
            if ((files != null) && (files.size() > 0)) {
                // The contents are replaced in place, so any holder of the fileList reference sees
                // the new items.
                this.explorerView.fileList.clear();
                this.explorerView.fileList.addAll(files);
                // Sorting happens before the notification, so the first redraw already shows the
                // sorted order.
                this.explorerView.sortFiles(this.explorerView.sortType);
                this.explorerView.notifyDataChanged();
                String logTag = this.explorerView.tag;
                new StringBuilder("filemanager -- load data complete. size:").append(files.size());
            } else {
                // nothing loaded: show the empty view instead of the list
                this.explorerView.emptyView.setVisibility(View.VISIBLE);
                this.explorerView.loadingView.setVisibility(View.GONE);
                this.explorerView.listView.setVisibility(View.GONE);
                // Clearing here stops entries from an earlier load from staying in the list behind
                // the empty view.
                this.explorerView.fileList.clear();
                this.explorerView.notifyDataChanged();
                String emptyLogTag = this.explorerView.tag;
            }
            // This runs after either branch, so the listener always sees the list in its final
            // state for this load.
            if (this.explorerView.loadListener != null) {
                this.explorerView.loadListener.loadData(this.explorerView.fileList);
            }
        } else {
            if (message.what == com.cyvolio.downloadprovider.filemanager.FileManagerBaseActivity.MSG_REFRESH_LIST) {
                this.explorerView.notifyDataChanged();
            }
        }
        return;
    }
}
