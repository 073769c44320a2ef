/*
 * Select-all toggle for the torrent file list. If every listed file is already selected it clears
 * the selection; otherwise it selects all listed files.
 */
package com.cyvolio.downloadprovider.task.create;

import android.view.View;

import com.cyvolio.downloadprovider.service.TorrentSeedInfo;

final class SelectAllClickListener implements View.OnClickListener {
    final BtFileExplorerActivity activity;

    SelectAllClickListener(BtFileExplorerActivity btFileExplorerActivity) {
        this.activity = btFileExplorerActivity;
    }

    @Override
    public final void onClick(View v) {
        // Only the sizes are compared, not the contents, so any selection with as many entries as
        // the list counts as all selected.
        if (this.activity.mSelected.size() == this.activity.mSeedInfos.size()) {
            this.activity.mSelected.clear();
        } else {
            // Because the selection is cleared first, the contains check only skips duplicates
            // that occur inside mSeedInfos itself.
            this.activity.mSelected.clear();
            for (TorrentSeedInfo info : this.activity.mSeedInfos) {
                if (!this.activity.mSelected.contains(info)) {
                    this.activity.mSelected.add(info);
                }
            }
        }
        this.activity.updateDownloadTxt();
        this.activity.mAdapter.notifyDataSetChanged();
    }
}
