/*
 * Holds the icon, two text views and action button of one list row as plain public fields, all
 * null until a caller fills them.
 */
package com.cyvolio.downloadprovider.member.login.ui;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public final class ItemViewHolder {
    public ImageView icon = null;
    public TextView nameText = null;
    public TextView infoText = null;
    public Button actionButton = null;
}
