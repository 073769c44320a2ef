/*
 * Hides the soft keyboard on every editor action. Only the search action starts a normal search
 * with the field's text, and only that case returns true, so other actions keep their default
 * handling.
 */
package com.cyvolio.downloadprovider.web;

import android.view.KeyEvent;
import android.widget.TextView;

import com.cyvolio.downloadprovider.display.DeviceInfo;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final SearchResultBrowserActivity activity;

    SearchEditorActionListener(SearchResultBrowserActivity performsearch) {
        activity = performsearch;
    }

    @Override
    public final boolean onEditorAction(TextView textview, int i, KeyEvent keyevent) {
        // Runs before the action check, so the keyboard closes even when no search starts.
        DeviceInfo.hideSoftInput(activity.getApplicationContext(), activity.searchEdit);
        boolean flag = false;
        // 3 == search action of the soft keyboard
        if (3 == i) {
            flag = true;
            DeviceInfo.hideSoftInput(activity.getApplicationContext(), activity.searchEdit);
            SearchResultBrowserActivity.startNormalSearch(activity, activity.searchEdit.getText().toString(), "normal");
        }
        return flag;
    }
}
