/*
 * Click listener that sends the search box text to SearchIndexActivity.doSearch with source
 * "normal" and type -1.
 */
package com.cyvolio.downloadprovider.search;

import android.view.View;

/**
 * The search button searches the typed key.
 */
final class SearchButtonListener implements View.OnClickListener {
	final SearchIndexActivity activity;

	SearchButtonListener(SearchIndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.doSearch(activity.searchEdit.getText().toString(), false, "normal", -1);
	}
}
