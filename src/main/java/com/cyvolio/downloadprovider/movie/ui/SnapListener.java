package com.cyvolio.downloadprovider.movie.ui;

import com.cyvolio.downloadprovider.app.ui.PageSelectCallback;

final class SnapListener implements PageSelectCallback {
    final MovieFragment fragment;

    SnapListener(MovieFragment movieFragment) {
        this.fragment = movieFragment;
    }

    /**
     * Switches only when the page differs from the current tab. Any page but 1 means "new", and
     * fromScroll avoids a second snap.
     */
    @Override
    public final void onPageSelected(int i) {
        new StringBuilder("snaptoscreen curindex:").append(i);
        if ((i != 0 || !"new".equals(this.fragment.currentTab)) && (i != 1 || !"future".equals(this.fragment.currentTab))) {
            MovieFragment movieFragment = this.fragment;
            String tab = "new";
            if (i == 1) {
                tab = "future";
            }
            movieFragment.switchTab(tab, true, true);
        }
    }
}
