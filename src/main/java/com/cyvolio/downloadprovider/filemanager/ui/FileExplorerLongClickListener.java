/*
 * Routes long presses on list items in a FileExplorerView to that view's itemActionListener,
 * passing the pressed position. A press is forwarded only when a listener is set and the view's
 * mode is 1; in every other case the press is left unhandled. The listener object holds no state
 * of its own beyond the view reference.
 */
package com.cyvolio.downloadprovider.filemanager.ui;

final class FileExplorerLongClickListener implements android.widget.AdapterView.OnItemLongClickListener {
    final com.cyvolio.downloadprovider.filemanager.ui.FileExplorerView explorerView;

    private FileExplorerLongClickListener(com.cyvolio.downloadprovider.filemanager.ui.FileExplorerView view)
    {
        this.explorerView = view;
        return;
    }

    /**
     * The byte argument is ignored; this constructor only forwards to the private one.
     */
    FileExplorerLongClickListener(com.cyvolio.downloadprovider.filemanager.ui.FileExplorerView view, byte unused)
    {
        this(view);
        return;
    }

    public boolean onItemLongClick(android.widget.AdapterView<?> parent, android.view.View itemView, int position, long id)
    {
        // long presses are only handled in mode 1
        if ((this.explorerView.itemActionListener == null) || (this.explorerView.mode != 1)) {
            // Returning false leaves the long press unconsumed, so it goes on to the platform's
            // normal handling.
            return false;
        } else {
            this.explorerView.itemActionListener.onItemLongPressed(position);
            // Returning true marks the long press as consumed.
            return true;
        }
    }
}
