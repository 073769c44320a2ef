/*
 * Keeps one novel row's views, stored as its tag, so that a recycled row is rebound without
 * looking them up again.
 */
package com.cyvolio.downloadprovider.frame.entertainment.channel;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class NovelViewHolder {
    public TextView authorView;
    public ImageView coverImage;
    public TextView recommendView;
    public View rootView;
    public TextView titleView;
    public TextView typeView;
}
