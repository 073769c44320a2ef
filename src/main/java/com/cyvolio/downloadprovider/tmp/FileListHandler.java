/*
 * Handles list messages: 1100 and 1101 schedule a list refresh one second later, 1000 updates the
 * selection display and 1001 reloads the file list.
 */
package com.cyvolio.downloadprovider.tmp;

import android.os.Handler;
import android.os.Message;

final class FileListHandler extends Handler {
    final PCTransferFileListActivity activity;

    FileListHandler(PCTransferFileListActivity pcTransferFileListActivity) {
        activity = pcTransferFileListActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1100:
            case 1101:
            {
                String tag = PCTransferFileListActivity.TAG;
                // Posting 1001 with a 1000 ms delay brings the refresh back through this same
                // switch.
                activity.handler.sendEmptyMessageDelayed(1001, 1000);
                break;
            }
            case 1000:
            {
                activity.updateSelectedState();
                break;
            }
            case 1001:
            {
                activity.refreshFileList();
                break;
            }
            default:
        }
        super.handleMessage(msg);
    }
}
