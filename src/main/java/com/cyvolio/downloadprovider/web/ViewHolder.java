/*
 * Holds one suggestion row's icon, type and title views so SearchResultAdapter can refill a
 * recycled row without looking its children up again.
 */
package com.cyvolio.downloadprovider.web;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
    final SearchResultBrowserActivity activity;
    public ImageView icon;
    public TextView typeView;
    public TextView titleView;


    private ViewHolder(SearchResultBrowserActivity browseractivity) {
        activity = browseractivity;
    }

    /**
     * The byte argument only lets package code reach the private constructor.
     */
    ViewHolder(SearchResultBrowserActivity browseractivity, byte byte1) {
        this(browseractivity);
    }
}
