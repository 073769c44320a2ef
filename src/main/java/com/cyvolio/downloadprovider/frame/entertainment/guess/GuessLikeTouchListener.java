/*
 * Records when and where a touch on the grid goes down and comes up, then asks checkElide whether
 * the gesture was a swipe.
 */
package com.cyvolio.downloadprovider.frame.entertainment.guess;

import android.view.MotionEvent;
import android.view.View;

final class GuessLikeTouchListener implements View.OnTouchListener {
    final GuessLikeActivity activity;

    GuessLikeTouchListener(GuessLikeActivity guessLikeActivity) {
        this.activity = guessLikeActivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        boolean handled = false;
        switch (motionEvent.getAction()) {
            // Action 0 is ACTION_DOWN; returning false lets the grid handle the press as usual.
            case 0:
                this.activity.touchDownTime = System.currentTimeMillis();
                this.activity.touchDownPoint.x = (int) motionEvent.getX();
                this.activity.touchDownPoint.y = (int) motionEvent.getY();
                return handled;
            case 1:
                this.activity.touchUpTime = System.currentTimeMillis();
                this.activity.touchUpPoint.x = (int) motionEvent.getX();
                this.activity.touchUpPoint.y = (int) motionEvent.getY();
                // Returning true for a recognised swipe consumes the up event, so the grid does
                // not also treat it as a tap.
                return GuessLikeActivity.checkElide(this.activity);
            default:
                return handled;
        }
    }
}
