/*
 * Tracks an action on the activity. Start sets panelShown and shows the loading dialog; finish
 * clears panelShown and pendingUrl and dismisses the dialog. ReleaseOnDismissListener reads the
 * same two fields, so a finished action leaves it nothing to release.
 */
package com.cyvolio.downloadprovider.frame.comment;

import com.cyvolio.downloadprovider.frame.resourcegroup.ui.AdapterListener;

final class PanelStateListener implements AdapterListener {
    final CommentActivity activity;

    PanelStateListener(CommentActivity commentActivity) {
        this.activity = commentActivity;
    }

    @Override
    public final void onActionStarted() {
        this.activity.panelShown = true;
        CommentActivity.showLoadingDialog(this.activity);
    }

    @Override
    public final void onActionFinished() {
        this.activity.panelShown = false;
        this.activity.pendingUrl = null;
        CommentActivity.dismissLoadingDialog(this.activity);
    }
}
