/*
 * Dialog key listener for the BT file list: it swallows key code 84 and turns the release of key
 * code 4 into message 4321 on the controller's handler.
 */
package com.cyvolio.downloadprovider.task.bt;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener2 implements DialogInterface.OnKeyListener {
    final BtFileListController panel;

    BackKeyListener2(BtFileListController controller) {
        this.panel = controller;
    }

    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (84 == keyCode) {
            return true;
        } else if (4 == keyCode && 1 == event.getAction()) {
            this.panel.uiHandler.obtainMessage(4321).sendToTarget();
            return true;
        } else
            return false;
    }

}
