/*
 * Holds the views of one recommendation row: a title, a details layout, and six slots that each
 * have an item view, keyword text and poster image. The constructor sets only the adapter, so
 * every view field is null until assigned.
 */
package com.cyvolio.downloadprovider.plugins;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The views of a movie or book row: the title and six poster slots.
 */
final class ItemHolder {
    final RecommendAdapter adapter;
    TextView title;
    RelativeLayout details;
    View item1, item2, item3, item4, item5, item6;
    TextView keyword1, keyword2, keyword3, keyword4, keyword5, keyword6;
    ImageView poster1, poster2, poster3, poster4, poster5, poster6;

    ItemHolder(RecommendAdapter adapter, byte unused) {
        this.adapter = adapter;
    }
}
