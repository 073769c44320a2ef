/*
 * Pre-draw hook that measures the introduction TextView's line count on the first pass. When the
 * text runs past 3 lines, it is rebuilt in collapsed form cut at the end of the third line, capped
 * at 3 lines, and made tappable through ExpandToggleListener. markIntroductionMeasured sets the
 * introductionMeasured flag, so later passes do nothing. Returning true lets the draw proceed.
 */
package com.cyvolio.downloadprovider.frame.comment;

import android.view.ViewTreeObserver;
import android.widget.TextView;

final class ExpandTextPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final TextView textView;
    final CommentActivity activity;

    ExpandTextPreDrawListener(CommentActivity commentActivity, TextView textView) {
        this.activity = commentActivity;
        this.textView = textView;
    }

    @Override
    public final boolean onPreDraw() {
        if (!this.activity.introductionMeasured) {
            this.activity.descriptionLines = this.textView.getLineCount();
            if (this.activity.descriptionLines > 3) {
                // Lines are zero-based, so getLineEnd(2) is the character offset where the third
                // line ends (for example 120); the collapse toggle reuses it.
                int endIndex = this.textView.getLayout().getLineEnd(2);
                this.activity.resourceInfo.resourceIntroduction.substring(endIndex);
                this.textView.setText(CommentActivity.buildIntroductionText(this.activity, false, endIndex));
                this.textView.setMaxLines(3);
                this.textView.setOnClickListener(new ExpandToggleListener(this, endIndex));
            }
            CommentActivity.markIntroductionMeasured(this.activity);
        }
        return true;
    }
}
