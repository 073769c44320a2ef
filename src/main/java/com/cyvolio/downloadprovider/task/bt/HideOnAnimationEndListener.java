/*
 * Animation listener that sets the controller's download control button to GONE when the animation
 * ends, so a hide animation plays out fully before the button leaves the layout.
 */
package com.cyvolio.downloadprovider.task.bt;

import android.view.View;
import android.view.animation.Animation;

final class HideOnAnimationEndListener implements Animation.AnimationListener {
    final BtFileListController panel;

    HideOnAnimationEndListener(BtFileListController controller) {
        this.panel = controller;
    }

    public final void onAnimationEnd(Animation animation) {
        this.panel.downloadControlButton.setVisibility(View.GONE);
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
    }
}
