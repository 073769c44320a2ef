/*
 * Holds the image and title views of one grid row, kept in the row view's tag by GuessLikeAdapter.
 */
package com.cyvolio.downloadprovider.frame.entertainment.guess;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
    public ImageView image;
    final GuessLikeAdapter adapter;
    public TextView title;

    ViewHolder(GuessLikeAdapter adapter) {
        this.adapter = adapter;
    }
}
