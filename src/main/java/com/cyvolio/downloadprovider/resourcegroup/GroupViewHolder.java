/*
 * Caches the child views of one inflated resource row, so ResourceGroupAdapter can rebind a
 * recycled row without repeated findViewById calls. The adapter creates the holder through the
 * package constructor, fills each field after inflating, and stores the holder as the row view's
 * tag.
 */
package com.cyvolio.downloadprovider.resourcegroup;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class GroupViewHolder {
    final ResourceGroupActivity activity;

    public View itemView;
    public TextView titleText;
    public TextView groupNameText;
    public ImageView groupIcon;
    public TextView declareTimeText;
    public View vertPosterFrame;
    public ImageView vertPoster;
    public View horizPosterFrame;
    public ImageView horizPoster;
    public TextView sizeText;
    public TextView descriptionText;
    public RelativeLayout playLayout;
    public RelativeLayout downloadLayout;
    public RelativeLayout commentLayout;
    public TextView commentText;
    public LinearLayout actionLayout;
    public ImageView actionDivider;

    private GroupViewHolder(ResourceGroupActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte parameter is ignored, and this constructor only forwards to the private one.
     */
    GroupViewHolder(ResourceGroupActivity activity, byte unused) {
        this(activity);
    }
}
