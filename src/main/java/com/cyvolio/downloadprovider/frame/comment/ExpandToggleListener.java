/*
 * Switches the introduction between collapsed and expanded on each tap, using the
 * introductionExpanded and descriptionLines fields shared with ExpandTextPreDrawListener.
 * Collapsing restores the 3-line cap and the text cut at lineEnd. Expanding raises the cap to the
 * measured line count plus one and rebuilds the full text with offset 0.
 */
package com.cyvolio.downloadprovider.frame.comment;

import android.view.View;

final class ExpandToggleListener implements View.OnClickListener {
    final int lineEnd;
    final ExpandTextPreDrawListener preDrawListener;

    ExpandToggleListener(ExpandTextPreDrawListener expandTextPreDrawListener, int lineEnd) {
        this.preDrawListener = expandTextPreDrawListener;
        this.lineEnd = lineEnd;
    }

    @Override
    public final void onClick(View v) {
        if (this.preDrawListener.activity.introductionExpanded) {
            this.preDrawListener.textView.setMaxLines(3);
            this.preDrawListener.textView.setText(CommentActivity.buildIntroductionText(this.preDrawListener.activity, false, this.lineEnd));
        } else {
            this.preDrawListener.textView.setMaxLines(this.preDrawListener.activity.descriptionLines + 1);
            this.preDrawListener.textView.setText(CommentActivity.buildIntroductionText(this.preDrawListener.activity, true, 0));
        }
        ExpandTextPreDrawListener expandTextPreDrawListener = this.preDrawListener;
        // XOR with true flips the flag after the view is updated, so the next tap takes the other
        // branch.
        expandTextPreDrawListener.activity.introductionExpanded = expandTextPreDrawListener.activity.introductionExpanded ^ true;
    }
}
