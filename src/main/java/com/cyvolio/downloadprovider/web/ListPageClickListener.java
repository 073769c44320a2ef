/*
 * Hands every click, whatever view it comes from, to ListPageBrowserActivity.onBackClick().
 */
package com.cyvolio.downloadprovider.web;

import android.view.View;

final class ListPageClickListener implements View.OnClickListener {
    final ListPageBrowserActivity activity;

    ListPageClickListener(ListPageBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onBackClick();
    }

}
