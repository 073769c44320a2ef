/*
 * Finishes the switch to the edit title. When the edit title view's animation ends, the normal
 * title bar is hidden with INVISIBLE, which keeps its layout space instead of collapsing it like
 * GONE.
 */
package com.cyvolio.downloadprovider.task;

import android.view.View;
import android.view.animation.Animation;

/**
 * Collected from DownloadListFragment
 */
final class EditTitleExitAnimListener implements Animation.AnimationListener {
    final DownloadListFragment fragment;

    EditTitleExitAnimListener(DownloadListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        final View view = fragment.mLyEditTitle.titleView;
        // When the edit title view no longer has an animation attached, the normal title bar is
        // left as it is.
        if (view.getAnimation() == null) {
            return;
        }

        // Hide normal title bar.
        fragment.mLyNormalTitle.titleBarLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
