/*
 * Click handler for a report dialog. It dismisses and clears the activity's reportDialog if one is
 * set, then calls CommentActivity.reportResource with the GroupResource captured at construction,
 * whichever button index was clicked.
 */
package com.cyvolio.downloadprovider.frame.comment;

import android.content.DialogInterface;

import com.cyvolio.downloadprovider.model.protocol.group.GroupResource;

final class ItemDialogClickListener implements DialogInterface.OnClickListener {
    final GroupResource resource;
    final CommentActivity activity;

    ItemDialogClickListener(CommentActivity commentActivity, GroupResource groupResource) {
        this.activity = commentActivity;
        this.resource = groupResource;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (this.activity.reportDialog != null) {
            this.activity.reportDialog.dismiss();
            this.activity.reportDialog = null;
        }
        CommentActivity.reportResource(this.activity, this.resource);
    }
}
