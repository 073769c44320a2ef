/*
 * Advances the first-run guide one step per touch-up on the guide view, using the step shared with
 * GuessLikeGuideController.
 */
package com.cyvolio.downloadprovider.frame.entertainment.guess;

import android.view.MotionEvent;
import android.view.View;

import com.cyvolio.downloadprovider.app.ConfigManager;

final class GuideTouchListener implements View.OnTouchListener {
    final GuessLikeGuideController guideController;

    GuideTouchListener(GuessLikeGuideController guessLikeGuideController) {
        this.guideController = guessLikeGuideController;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Only action 1 (touch-up) moves the guide. Every event returns true, so touches never
        // reach the views under the guide.
        switch (motionEvent.getAction()) {
            case 1:
                switch (this.guideController.guideStep) {
                    // The first tap swaps the swipe hint for the shake hint and starts its
                    // rocking.
                    case 0:
                        this.guideController.elideView.setVisibility(View.GONE);
                        this.guideController.handMoveView.clearAnimation();
                        this.guideController.shakeGuideView.setVisibility(View.VISIBLE);
                        this.guideController.shakeView.startAnimation(this.guideController.shakeAnimation);
                        this.guideController.guideStep = 1;
                        break;
                    case 1:
                        this.guideController.shakeGuideView.setVisibility(View.GONE);
                        this.guideController.shakeView.clearAnimation();
                        this.guideController.guideStep = -1;
                        // falls through to finish the guide
                    case -1:
                        // Finishing hides the guide, stores the done flag through ConfigManager,
                        // then offers a tip now that guideStep is -1.
                        this.guideController.guideView.setVisibility(View.GONE);

                        ConfigManager.getInstance().putBoolean("GuessLikeGuideController_had_guide", Boolean.valueOf(true));

                        this.guideController.showTipIfNeeded();
                        break;
                }
            default:
                return true;
        }
    }
}
