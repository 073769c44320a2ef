/*
 * Closes the recommendation screen: a click on the attached view finishes the owning activity.
 */
package com.cyvolio.downloadprovider.plugins;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	final RelatedRecommendActivity activity;

	BackClickListener(RelatedRecommendActivity owner) {
		this.activity = owner;
	}

	@Override
	public final void onClick(View view) {
		this.activity.finish();
	}
}
