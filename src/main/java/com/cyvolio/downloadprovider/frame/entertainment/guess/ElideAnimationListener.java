/*
 * Swaps in a new item partway through a card flip. When the first half of the rotation ends with
 * the cell edge-on, the stored item is written into the adapter at its index and bound to the same
 * view, and then the second half starts. Afterwards the item's slot in the activity's pending list
 * is nulled so that item is not flipped in again.
 */
package com.cyvolio.downloadprovider.frame.entertainment.guess;

import android.view.View;
import android.view.animation.Animation;

import com.cyvolio.downloadprovider.commonview.anim.FlipAnimation;
import com.cyvolio.downloadprovider.model.protocol.recommend.RecommendItem;

final class ElideAnimationListener implements Animation.AnimationListener {
    final GuessLikeActivity activity;
    final int index;
    final RecommendItem item;
    final View view;
    final FlipAnimation secondHalfAnimation;

    ElideAnimationListener(GuessLikeActivity guessLikeActivity, int index, RecommendItem recommendItem, View view, FlipAnimation flipAnimation) {
        this.activity = guessLikeActivity;
        this.index = index;
        this.item = recommendItem;
        this.view = view;
        this.secondHalfAnimation = flipAnimation;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.activity.adapter.updateItem(this.index, this.item);
        this.activity.adapter.bindView(this.view, this.index);
        this.view.startAnimation(this.secondHalfAnimation);
        // The bounds check guards against a shorter pending list being installed while the flip
        // was running.
        if (this.activity.pendingItems == null || this.activity.pendingItems.size() <= this.index) {
            return;
        }
        this.activity.pendingItems.set(this.index, null);
    }
}
