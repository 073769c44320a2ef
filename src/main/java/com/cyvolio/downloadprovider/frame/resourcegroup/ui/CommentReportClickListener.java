/*
 * Click handler for the body of a group-resource row: it opens the same comment screen as
 * CommentClickListener and then logs a "resource_click" stat for the resource.
 */
package com.cyvolio.downloadprovider.frame.resourcegroup.ui;

import android.app.Activity;
import android.view.View;

import com.cyvolio.downloadprovider.frame.comment.CommentActivity;
import com.cyvolio.downloadprovider.model.protocol.group.GroupResource;
import com.cyvolio.downloadprovider.model.protocol.stat.StatReporter3;

final class CommentReportClickListener implements View.OnClickListener {
	final ResourceDynGroupAdapter adapter;
	final GroupResource item;

	CommentReportClickListener(ResourceDynGroupAdapter resourceDynGroupAdapter, GroupResource item) {
		this.adapter = resourceDynGroupAdapter;
		this.item = item;
	}

	@Override
    public final void onClick(View v) {
		CommentActivity.startWithResourceInfo((Activity) this.adapter.context, this.item);
		// The stat carries the resource id as text plus the group id, group name and title; it
		// runs only after the launch call returns.
		StatReporter3.reportGroupResource("resource_click", String.valueOf(this.item.resourceId), this.item.groupId, this.item.groupName, this.item.resourceTitle);
	}
}
