/*
 * Click handler that hides the clicked view itself; MovieFragment attaches it to the guide's
 * go-see button, so only the button disappears.
 */
package com.cyvolio.downloadprovider.movie.ui;

import android.view.View;

final class GuideGoSeeListener implements View.OnClickListener {
    final MovieFragment fragment;

    GuideGoSeeListener(MovieFragment movieFragment) {
        this.fragment = movieFragment;
    }

    @Override
    public final void onClick(View v) {
        v.setVisibility(View.GONE);
    }
}
