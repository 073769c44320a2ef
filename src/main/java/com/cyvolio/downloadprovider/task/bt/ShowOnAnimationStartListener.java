package com.cyvolio.downloadprovider.task.bt;

import android.view.View;
import android.view.animation.Animation;

/**
 * Shows the download control button as soon as its animation starts, so the entry animation is
 * seen from the first frame.
 */
final class ShowOnAnimationStartListener implements Animation.AnimationListener {
    final BtFileListController panel;

    ShowOnAnimationStartListener(BtFileListController paramBtFileListController) {
        this.panel = paramBtFileListController;
    }

    public final void onAnimationEnd(Animation paramAnimation) {
    }

    public final void onAnimationRepeat(Animation paramAnimation) {
    }

    public final void onAnimationStart(Animation paramAnimation) {
        this.panel.downloadControlButton.setVisibility(View.VISIBLE);
    }
}
