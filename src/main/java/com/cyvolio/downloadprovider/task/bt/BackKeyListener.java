/*
 * Consumes Back (KEYCODE_BACK, 4) and Search (KEYCODE_SEARCH, 84) presses so these keys cannot
 * dismiss the dialog it is attached to; every other key is passed on.
 */
package com.cyvolio.downloadprovider.task.bt;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener implements DialogInterface.OnKeyListener {
    final BtFileListController controller;

    BackKeyListener(BtFileListController controller) {
        this.controller = controller;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (4 == keyCode || 84 == keyCode) {
            return true;
        }
        return false;
    }
}
