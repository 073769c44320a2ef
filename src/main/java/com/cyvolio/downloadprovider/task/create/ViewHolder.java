/*
 * Holds the text view of one autocomplete row so the adapter can reuse it through the row's tag.
 */
package com.cyvolio.downloadprovider.task.create;

import android.widget.TextView;

public final class ViewHolder {
    public TextView textView;
    final AutoCompleteAdapter adapter;

    public ViewHolder(AutoCompleteAdapter autoCompleteAdapter) {
        this.adapter = autoCompleteAdapter;
    }
}
