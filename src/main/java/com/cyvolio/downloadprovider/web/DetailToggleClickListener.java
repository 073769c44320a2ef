/*
 * Forwards title clicks to the activity's onTitleClick, then hides the title bar's tip view when
 * hideTipOnClick is set.
 */
package com.cyvolio.downloadprovider.web;

import android.view.View;

final class DetailToggleClickListener implements View.OnClickListener {
	final DetailPageBrowserActivity activity;

	DetailToggleClickListener(DetailPageBrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.onTitleClick();
		if (activity.hideTipOnClick) {
			activity.titleBar.tipView.setVisibility(View.GONE);
		} 
	}
}
