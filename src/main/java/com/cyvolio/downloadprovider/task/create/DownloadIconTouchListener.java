/*
 * Swaps the download icon to its hover image on press and back to its normal image on release,
 * without consuming the touch.
 */
package com.cyvolio.downloadprovider.task.create;

import android.view.MotionEvent;
import android.view.View;

import com.cyvolio.downloadprovider.pad.R;

final class DownloadIconTouchListener implements View.OnTouchListener {
    final BtFileExplorerActivity activity;

    DownloadIconTouchListener(BtFileExplorerActivity btFileExplorerActivity) {
        this.activity = btFileExplorerActivity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Action 0 is ACTION_DOWN and 1 is ACTION_UP. Every other action, including cancel, leaves
        // the image as it is.
        switch (event.getAction()) {
            case 0:
                this.activity.mDownloadIcon.setImageResource(R.drawable.bt_file_explorer_download_hover);
                break;
            case 1:
                this.activity.mDownloadIcon.setImageResource(R.drawable.bt_file_explorer_download_normal);
                break;
        }
        // Returning false lets the view's click handling still receive the gesture.
        return false;
    }
}
