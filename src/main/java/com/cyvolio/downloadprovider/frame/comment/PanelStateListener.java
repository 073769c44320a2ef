package com.cyvolio.downloadprovider.frame.comment;

import com.cyvolio.downloadprovider.frame.resourcegroup.ui.PanelStateCallback;

/**
 * Keeps the activity's panelShown flag in step with the panel.
 */
final class PanelStateListener implements PanelStateCallback {
    final CommentActivity activity;

    PanelStateListener(CommentActivity commentActivity) {
        this.activity = commentActivity;
    }

    @Override
    public final void onShown() {
        this.activity.panelShown = true;
        CommentActivity.handlePanelShown(this.activity);
    }

    /**
     * Hiding clears both panelShown and pendingUrl before the activity's handler runs.
     */
    @Override
    public final void onHidden() {
        this.activity.panelShown = false;
        this.activity.pendingUrl = null;
        CommentActivity.handlePanelHidden(this.activity);
    }
}
