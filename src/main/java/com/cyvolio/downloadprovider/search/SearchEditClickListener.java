/*
 * Click listener that turns suggestions back on and switches the activity to the FOCUS state. It
 * then feeds the current text to a new SearchTextWatcher, so the content matches the box without
 * waiting for a keystroke.
 */
package com.cyvolio.downloadprovider.search;

import android.view.View;

/**
 * A tap on the search box opens the suggestion area: the history for an empty box, else the
 * suggestions for its text.
 */
final class SearchEditClickListener implements View.OnClickListener {
	final SearchIndexActivity activity;

	SearchEditClickListener(SearchIndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.enableAssociate();
		activity.updateViewState(SearchState.FOCUS);
		new SearchTextWatcher(activity).afterTextChanged(activity.searchEdit.getText());
	}
}
