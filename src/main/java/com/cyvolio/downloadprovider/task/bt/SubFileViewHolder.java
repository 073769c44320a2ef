/*
 * Per-row cache of the sub-file layout's child views. getView fills it once when it inflates a row
 * and keeps it as the row's tag, so recycled rows skip the view lookups.
 */
package com.cyvolio.downloadprovider.task.bt;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class SubFileViewHolder {
    public View bgView;
    public ImageView iconView;
    public TextView fileNameView;
    public TextView fileSizeView;
    public TextView speedView;
    public View opView;
    public ImageView opIconView;
    public TextView opTextView;
    public View selectView;
    public ImageView selectIconView;

    final BtSubFileAdapter adapter;

    public SubFileViewHolder(BtSubFileAdapter adapter) {
        this.adapter = adapter;
    }
}
