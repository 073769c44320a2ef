/*
 * Routes clicks on the resource action views to the owning CommentActivity, chosen by view id.
 * Download and play need a logged-in LoginManager session. When logged in, the matching URL from
 * resourceInfo is stored in the activity's pendingUrl and then the action starts; otherwise the
 * login dialog is shown. Report and group-name clicks need no login and pass resourceInfo data
 * straight through. Any other id is ignored.
 */
package com.cyvolio.downloadprovider.frame.comment;

import android.view.View;

import com.cyvolio.downloadprovider.member.login.LoginManager;
import com.cyvolio.downloadprovider.pad.R;

final class ActionClickListener implements View.OnClickListener {
    final CommentActivity activity;

    ActionClickListener(CommentActivity commentActivity) {
        this.activity = commentActivity;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.download:
                if (LoginManager.getInstance().isLoggedIn()) {
                    // pendingUrl is set before the action starts so the URL is already recorded
                    // while it runs; PanelStateListener and ReleaseOnDismissListener later read or
                    // clear this field.
                    this.activity.pendingUrl = this.activity.resourceInfo.downloadUrl;
                    CommentActivity.downloadResource(this.activity, this.activity.resourceInfo);
                    return;
                }
                CommentActivity.showLoginDialog(this.activity);
                return;
            case R.id.play:
                if (LoginManager.getInstance().isLoggedIn()) {
                    this.activity.pendingUrl = this.activity.resourceInfo.cloudPlayUrl;
                    CommentActivity.playResource(this.activity, this.activity.resourceInfo);
                    return;
                }
                CommentActivity.showLoginDialog(this.activity);
                return;
            case R.id.resource_report:
                CommentActivity.showReportDialog(this.activity, this.activity.resourceInfo);
                return;
            case R.id.group_name:
                CommentActivity.openResourceGroup(this.activity, this.activity.resourceInfo.groupId, this.activity.resourceInfo.groupName);
                return;
            default:
                return;
        }
    }
}
