/*
 * Click handler for the comment button of a group-resource row; it opens the comment screen for
 * the GroupResource it was built with, in the adapter's context.
 */
package com.cyvolio.downloadprovider.frame.resourcegroup.ui;

import android.app.Activity;
import android.view.View;

import com.cyvolio.downloadprovider.frame.comment.CommentActivity;
import com.cyvolio.downloadprovider.model.protocol.group.GroupResource;

final class CommentClickListener implements View.OnClickListener {
	final ResourceDynGroupAdapter adapter;
	final GroupResource item;

	CommentClickListener(ResourceDynGroupAdapter resourceDynGroupAdapter, GroupResource item) {
		this.adapter = resourceDynGroupAdapter;
		this.item = item;
	}

	@Override
    public final void onClick(View v) {
		// The adapter's context must be an Activity, or this cast throws.
		CommentActivity.startWithResourceInfo((Activity) this.adapter.context, this.item);
	}
}
