/*
 * Click handler that hides the clicked view itself; MovieFragment attaches it to the guide
 * overlay, so a tap anywhere dismisses the guide.
 */
package com.cyvolio.downloadprovider.movie.ui;

import android.view.View;

final class GuideDismissListener implements View.OnClickListener {
    final MovieFragment fragment;

    GuideDismissListener(MovieFragment movieFragment) {
        this.fragment = movieFragment;
    }

    @Override
    public final void onClick(View v) {
        v.setVisibility(View.GONE);
    }
}
