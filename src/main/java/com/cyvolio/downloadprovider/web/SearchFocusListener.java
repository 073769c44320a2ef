package com.cyvolio.downloadprovider.web;

import android.view.View;

final class SearchFocusListener implements View.OnFocusChangeListener {
    final SearchResultBrowserActivity activity;

    SearchFocusListener(SearchResultBrowserActivity showSearchHots) {
        activity = showSearchHots;
    }

    @Override
    public final void onFocusChange(View view, boolean flag) {
        // On gaining focus, the list is rebuilt from the current text: empty text clears it,
        // otherwise suggestions are refreshed. The hint ends up empty whether focus is gained or
        // lost.
        if (flag) {
            activity.searchBox.setHint("");
            if ("".equals(activity.searchBox.getText().toString()))
                SearchResultBrowserActivity.clearSuggestions(activity);
            else
                SearchResultBrowserActivity.showSuggestions(activity, activity.searchBox.getText().toString());
        } else {
            activity.searchBox.setHint("");
        }
    }
}
