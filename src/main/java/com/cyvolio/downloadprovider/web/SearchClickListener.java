/*
 * Handles clicks on the search box by showing the clear button, then filling the suggestion area
 * with search history when the text is empty or with suggestions for the current text otherwise.
 */
package com.cyvolio.downloadprovider.web;

import android.view.View;

final class SearchClickListener implements View.OnClickListener {
    final SearchResultBrowserActivity activity;

    SearchClickListener(SearchResultBrowserActivity showSearchHots) {
        activity = showSearchHots;
    }

    @Override
    public final void onClick(View view) {
        activity.clearButton.setVisibility(View.VISIBLE);
        String s = activity.searchEdit.getText().toString();
        if (s == null || "".equals(s))
            SearchResultBrowserActivity.loadSearchHistory(activity);
        else
            SearchResultBrowserActivity.requestAssociationalWords(activity, activity.searchEdit.getText().toString());
    }
}
