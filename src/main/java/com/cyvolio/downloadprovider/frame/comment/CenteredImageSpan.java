/*
 * ImageSpan that draws its drawable at its own vertical position. draw translates the canvas so
 * the drawable's bottom sits a fixed 4 dp above the line's bottom. Under ALIGN_BASELINE, which the
 * constructor sets, it lifts the drawable further by the font descent when the text holds a letter
 * or digit. Canvas state is saved and restored around the draw.
 */
package com.cyvolio.downloadprovider.frame.comment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import com.cyvolio.downloadprovider.base.DensityUtils;

final class CenteredImageSpan extends ImageSpan {
    final CommentActivity activity;
    private Context context;
    private int mOffsetDp;

    public CenteredImageSpan(CommentActivity commentActivity, Context context, Drawable drawable) {
        super(drawable, ALIGN_BASELINE);
        this.activity = commentActivity;
        this.context = context;
        this.mOffsetDp = 4;
    }

    @Override
    public final void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        // The 4 dp offset is converted to pixels on each draw; for example, a line bottom of 60, a
        // drawable bottom of 40 and an offset of 8 px give transY = 12.
        int offsetPadding = DensityUtils.dip2px(this.context, this.mOffsetDp);
        int i = bottom;
        Drawable spanDrawable = drawable;
        int transY = (i - spanDrawable.getBounds().bottom) - offsetPadding;
        if (this.mVerticalAlignment == 1) {
            String textLine = text.toString();
            i = 0;
            // Scans the text for any letter or digit, with i reused as the found flag. Descent is
            // subtracted only for such text, so emoji-only text keeps the plain transY.
            for (int j = 0; j < textLine.length(); j++) {
                if (Character.isLetterOrDigit(textLine.charAt(j))) {
                    i = 1;
                    break;
                }
            }
            if (i != 0) {
                transY -= paint.getFontMetricsInt().descent;
            }
        }
        canvas.translate(x, (float) transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
