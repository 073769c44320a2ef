/*
 * Dialog key listener that consumes the back key (code 4) and the search key (code 84), so neither
 * one reaches the dialog. Every other key passes through.
 */
package com.cyvolio.downloadprovider.task.create;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener implements DialogInterface.OnKeyListener {
    final BtFileExplorerActivity activity;

    BackKeyListener(BtFileExplorerActivity btFileExplorerActivity) {
        this.activity = btFileExplorerActivity;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return 4 == keyCode || 84 == keyCode;
    }
}
