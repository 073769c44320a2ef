/*
 * Html.ImageGetter that reads each img source as a decimal drawable resource id and loads it from
 * the activity's resources. It sets the bounds to the intrinsic size so Html can lay the image
 * out. A non-numeric source makes Integer.parseInt throw NumberFormatException.
 */
package com.cyvolio.downloadprovider.frame.comment;

import android.graphics.drawable.Drawable;
import android.text.Html;

final class EmojiImageGetter implements Html.ImageGetter {
    final CommentActivity activity;

    EmojiImageGetter(CommentActivity commentActivity) {
        this.activity = commentActivity;
    }

    @Override
    public final Drawable getDrawable(String source) {
        Drawable drawable = this.activity.getResources().getDrawable(Integer.parseInt(source));
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }
}
