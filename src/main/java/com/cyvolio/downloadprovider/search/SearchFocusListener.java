/*
 * Focus listener that saves and blanks the box hint while the box has focus and restores it when
 * focus is lost. It also switches the activity between the FOCUS and BACK states.
 */
package com.cyvolio.downloadprovider.search;

import android.view.View;

/**
 * With focus the search box shows the suggestion area and its content; without, the hint
 * comes back.
 */
final class SearchFocusListener implements View.OnFocusChangeListener {
	final SearchIndexActivity activity;
	private CharSequence hint;

	SearchFocusListener(SearchIndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			// The hint is saved here because the next line blanks it. Losing focus before ever
			// gaining it restores null.
			hint = activity.searchEdit.getHint();
			activity.searchEdit.setHint("");
			activity.updateViewState(SearchState.FOCUS);
			new SearchTextWatcher(activity).afterTextChanged(activity.searchEdit.getText());
		} else {
			activity.searchEdit.setHint(hint);
			activity.updateViewState(SearchState.BACK);
		}
	}
}
