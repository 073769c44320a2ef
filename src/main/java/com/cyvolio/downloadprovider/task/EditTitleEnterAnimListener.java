/*
 * Plays the way back from the edit title to the normal one: the normal title bar is made visible
 * when the animation starts, and the edit title view is removed from layout with GONE when it
 * ends.
 */
package com.cyvolio.downloadprovider.task;

import android.view.View;
import android.view.animation.Animation;

/**
 * Collected from DownloadListFragment
 */
final class EditTitleEnterAnimListener implements Animation.AnimationListener {
    final DownloadListFragment fragment;

    EditTitleEnterAnimListener(DownloadListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.mLyEditTitle.titleView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {
        fragment.mLyNormalTitle.titleBarLayout.setVisibility(View.VISIBLE);
    }
}
