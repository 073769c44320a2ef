/*
 * Keeps the fragment's tab in step with the pager: page 0 maps to "new" and page 1 to "future".
 */
package com.cyvolio.downloadprovider.movie.ui;

import com.cyvolio.downloadprovider.app.ui.PageSelectCallback;

final class SnapListener implements PageSelectCallback {
    final MovieFragment fragment;

    SnapListener(MovieFragment movieFragment) {
        this.fragment = movieFragment;
    }

    @Override
    public final void onPageSelected(int page) {
        new StringBuilder("snaptoscreen curindex:").append(page);
        // The tab switches only when the page differs from the current tab, which keeps the
        // fragment from switching to the tab it already shows. Passing true for fromScroll stops
        // switchTab from snapping the pager again.
        if ((page != 0 || !"new".equals(this.fragment.currentTab)) && (page != 1 || !"future".equals(this.fragment.currentTab))) {
            MovieFragment movieFragment = this.fragment;
            String tab = "new";
            if (page == 1) {
                tab = "future";
            }
            movieFragment.switchTab(tab, true, true);
        }
    }
}
