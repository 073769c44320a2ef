/*
 * Editor action listener that runs the same search as the search button, with source "normal" and
 * type -1.
 */
package com.cyvolio.downloadprovider.search;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * The keyboard's search key searches the typed key.
 */
final class SearchEditorActionListener implements TextView.OnEditorActionListener {
	final SearchIndexActivity activity;

	SearchEditorActionListener(SearchIndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Returning false leaves other actions to the default handling; returning true marks the
		// search key as consumed.
		if (actionId != EditorInfo.IME_ACTION_SEARCH) {
			return false;
		}
		activity.doSearch(activity.searchEdit.getText().toString(), false, "normal", -1);
		return true;
	}
}
