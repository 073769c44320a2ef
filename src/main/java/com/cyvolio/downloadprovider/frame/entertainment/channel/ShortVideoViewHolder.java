/*
 * Keeps the two poster images and titles of a two-film short video row.
 */
package com.cyvolio.downloadprovider.frame.entertainment.channel;

import android.widget.TextView;

import com.cyvolio.downloadprovider.app.ui.RoundImageView;

final class ShortVideoViewHolder {
    RoundImageView imageLeft;
    RoundImageView imageRight;
    TextView titleLeft;
    TextView titleRight;
}
