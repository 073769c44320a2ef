/*
 * On a search button click, hides the suggestion/history panel and the soft keyboard, then runs a
 * normal search for the edit box's current text tagged "normal"; startSearch turns empty or blank
 * text into a toast.
 */
package com.cyvolio.downloadprovider.web;

import android.view.View;

import com.cyvolio.downloadprovider.display.DeviceInfo;

final class SearchButtonClickListener implements View.OnClickListener {
    final SearchResultBrowserActivity activity;

    SearchButtonClickListener(SearchResultBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.contentLayout.setVisibility(View.GONE);
        DeviceInfo.hideSoftInput(activity.getApplicationContext(), activity.searchButton);
        SearchResultBrowserActivity.startNormalSearch(activity, activity.searchEdit.getText().toString(),
                "normal");
    }
}
