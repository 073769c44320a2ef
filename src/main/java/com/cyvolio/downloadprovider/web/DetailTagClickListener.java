/*
 * On a tag click, reads the target url and action code stored as view tags and sends a
 * subscribe-all request. Its result comes back on the activity's task handler as MSG_SUBSCRIBE.
 * Meanwhile the action button shows its in-progress text, is dimmed and is disabled.
 */
package com.cyvolio.downloadprovider.web;

import android.view.View;

import com.cyvolio.downloadprovider.frame.thunder.parser.RecommendRequest;
import com.cyvolio.downloadprovider.pad.R;

final class DetailTagClickListener implements View.OnClickListener {
	final DetailPageBrowserActivity activity;

	DetailTagClickListener(DetailPageBrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		String url = (String) v.getTag(R.id.tag_view_data);
		String[] refers = activity.refers;
		// The action tag must be an Integer. A missing tag throws NullPointerException on
		// unboxing.
		int SubAction = ((Integer) v.getTag(R.id.tag_view_action)).intValue();
		String stat = "channel";
		RecommendRequest.subscribeAll(url, SubAction, activity.taskHandler,
				DetailPageBrowserActivity.MSG_SUBSCRIBE, stat);

		// The in-progress label is a string resource id stored on the button under
		// tag_view_progressing. Disabling the button blocks repeat clicks while the request runs.
		activity.titleBar.actionButton.setText(((Integer) activity.titleBar.actionButton
				.getTag(R.id.tag_view_progressing)).intValue());
		activity.titleBar.actionButton.setTextColor(activity.getResources().getColor(
				R.color.white_half));
		activity.titleBar.actionButton.setEnabled(false);
	}
}
