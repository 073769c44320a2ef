/*
 * When the search box gains focus, its hint is cleared and it shows history for empty text or
 * suggestions for existing text. When it loses focus, only the hint is cleared.
 */
package com.cyvolio.downloadprovider.web;

import android.view.View;

final class SearchFocusListener implements View.OnFocusChangeListener {
    final SearchResultBrowserActivity activity;

    SearchFocusListener(SearchResultBrowserActivity showSearchHots) {
        activity = showSearchHots;
    }

    @Override
    public final void onFocusChange(View view, boolean flag) {
        if (flag) {
            activity.searchEdit.setHint("");
            if ("".equals(activity.searchEdit.getText().toString()))
                SearchResultBrowserActivity.loadSearchHistory(activity);
            else
                SearchResultBrowserActivity.requestAssociationalWords(activity, activity.searchEdit.getText().toString());
        } else {
            activity.searchEdit.setHint("");
        }
    }
}
