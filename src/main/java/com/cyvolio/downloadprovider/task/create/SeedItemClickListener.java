/*
 * Toggles a tapped torrent file in and out of the explorer's selection, then refreshes the list
 * and the download label.
 */
package com.cyvolio.downloadprovider.task.create;

import android.view.View;
import android.widget.AdapterView;

import com.cyvolio.downloadprovider.service.TorrentSeedInfo;

final class SeedItemClickListener implements AdapterView.OnItemClickListener {
    final BtFileExplorerActivity activity;

    SeedItemClickListener(BtFileExplorerActivity btFileExplorerActivity) {
        this.activity = btFileExplorerActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TorrentSeedInfo torrentSeedInfo = (TorrentSeedInfo) this.activity.mSeedInfos.get(position);
        int mFileIndex = torrentSeedInfo.mFileIndex;
        boolean found = false;
        // Entries are matched on mFileIndex rather than object identity, and only the first match
        // is removed. For example, tapping an entry with index 5 removes a selected entry with
        // index 5 if there is one, and otherwise adds the tapped entry.
        for (int j = 0; j < this.activity.mSelected.size(); j++) {
            if (((TorrentSeedInfo) this.activity.mSelected.get(j)).mFileIndex == mFileIndex) {
                this.activity.mSelected.remove(j);
                found = true;
                break;
            }
        }
        if (!found) {
            this.activity.mSelected.add(torrentSeedInfo);
        }
        this.activity.mAdapter.notifyDataSetChanged();
        this.activity.updateDownloadTxt();
    }
}
