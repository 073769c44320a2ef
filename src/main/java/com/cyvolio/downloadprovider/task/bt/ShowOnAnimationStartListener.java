/*
 * Makes the controller's download control button visible as soon as the animation starts, so a
 * show animation is seen from its first frame; end and repeat do nothing.
 */
package com.cyvolio.downloadprovider.task.bt;

import android.view.View;
import android.view.animation.Animation;

final class ShowOnAnimationStartListener implements Animation.AnimationListener {
    final BtFileListController panel;

    ShowOnAnimationStartListener(BtFileListController controller) {
        this.panel = controller;
    }

    public final void onAnimationEnd(Animation animation) {
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
        this.panel.downloadControlButton.setVisibility(View.VISIBLE);
    }
}
