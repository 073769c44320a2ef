/*
 * Click listener that closes the file explorer activity it was built with by calling finish on it.
 */
package com.cyvolio.downloadprovider.task.create;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final BtFileExplorerActivity activity;

    CloseClickListener(BtFileExplorerActivity btFileExplorerActivity) {
        this.activity = btFileExplorerActivity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
