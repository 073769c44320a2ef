/*
 * Caches a game row's child views and is stored as the row's tag, so recycled rows skip repeated
 * findViewById lookups.
 */
package com.cyvolio.downloadprovider.frame.entertainment.channel;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public final class ViewHolder {
    public ImageView icon;
    public TextView title;
    public TextView detail;
    public Button downloadButton;
    public View root;
}
