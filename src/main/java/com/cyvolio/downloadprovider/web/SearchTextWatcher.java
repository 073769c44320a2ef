/*
 * Keeps the suggestion area in step with the search box text. Clearing the text cancels the
 * request RequestDispatcher holds under the activity's searchType. It also hides the list, empties
 * it, hides the clear button and falls back to search history.
 */
package com.cyvolio.downloadprovider.web;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.cyvolio.downloadprovider.poster.RequestDispatcher;

final class SearchTextWatcher implements TextWatcher {
    final SearchResultBrowserActivity activity;

    private SearchTextWatcher(SearchResultBrowserActivity performsearch) {
        activity = performsearch;
    }

    /**
     * The byte argument only gives package code a way to reach the private constructor.
     */
    SearchTextWatcher(SearchResultBrowserActivity performsearch, byte byte1) {
        this(performsearch);
    }

    @Override
    public final void afterTextChanged(Editable edittext) {
        String s = edittext.toString();
        if (TextUtils.isEmpty(s)) {
            int j = activity.searchType;
            // The cancel is keyed by searchType, so a reply to the last suggestion request made
            // under that key cannot refill the list after it is cleared.
            RequestDispatcher.getInstance().cancel(j);
            activity.contentLayout.setVisibility(View.GONE);
            // setItems(null) leaves the adapter holding an empty list, not null.
            activity.associationAdapter.setItems(null);
            activity.clearButton.setVisibility(View.GONE);
            SearchResultBrowserActivity.loadSearchHistory(activity);
        } else {
            // Non-empty text shows the list and requests suggestions after
            // every change.
            activity.contentLayout.setVisibility(View.VISIBLE);
            SearchResultBrowserActivity.requestAssociationalWords(activity, s);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
        String s = SearchResultBrowserActivity.TAG;
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        String s = SearchResultBrowserActivity.TAG;
    }
}
