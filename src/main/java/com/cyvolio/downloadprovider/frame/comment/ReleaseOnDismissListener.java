/*
 * When a dialog is dismissed while panelShown is set, releases pendingUrl through TaskManager and
 * resets both fields. If PanelStateListener has already finished the action, panelShown is false
 * and nothing is released.
 */
package com.cyvolio.downloadprovider.frame.comment;

import android.content.DialogInterface;

import com.cyvolio.downloadprovider.util.task.TaskManager;

final class ReleaseOnDismissListener implements DialogInterface.OnDismissListener {
    final CommentActivity activity;

    ReleaseOnDismissListener(CommentActivity commentActivity) {
        this.activity = commentActivity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (this.activity.panelShown) {
            TaskManager.getInstance().release(this.activity.pendingUrl);
            this.activity.pendingUrl = null;
            this.activity.panelShown = false;
        }
    }
}
