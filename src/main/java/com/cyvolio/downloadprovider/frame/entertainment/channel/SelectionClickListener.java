package com.cyvolio.downloadprovider.frame.entertainment.channel;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cyvolio.downloadprovider.model.protocol.channel.FilterItem;

final class SelectionClickListener implements View.OnClickListener {
    final SelectionView selectionView;
    final String key;
    final FilterItem item;

    SelectionClickListener(SelectionView selectionView, String key, FilterItem item) {
        this.selectionView = selectionView;
        this.key = key;
        this.item = item;
    }

    /**
     * Posts message 5 to the selection view's handler with a Bundle holding the filter key and
     * FilterItem. It then calls resetCategoryColors with the key and resets the clicked text to the
     * default color.
     */
    @Override
    public final void onClick(View v) {
        Bundle data = new Bundle();
        data.putString("key", key);
        data.putSerializable("item", item);
        selectionView.handler.obtainMessage(5, data).sendToTarget();
        SelectionView.resetCategoryColors(selectionView, key);
        // The listener must be attached to a TextView, or this cast fails.
        TextView text = (TextView)v;
        int defColor = selectionView.selectedTextColor;
        text.setTextColor(defColor);
    }
}
