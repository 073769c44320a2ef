/*
 * Supplies a list of strings to a dropdown list view, showing one single-line row per string. Row
 * views are reused through a ViewHolder stored in each view's tag. The items field starts null and
 * nothing in this class assigns it, so getCount reports zero rows until a list is put in that
 * package-visible field.
 */
package com.cyvolio.downloadprovider.task.create;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvolio.downloadprovider.pad.R;

import java.util.List;

final class AutoCompleteAdapter extends BaseAdapter {
    final CreateUrlTask task;
    private LayoutInflater inflater;
    List<String> items;

    public AutoCompleteAdapter(CreateUrlTask createUrlTask, Context context) {
        this.task = createUrlTask;
        this.inflater = LayoutInflater.from(context);
        this.items = null;
    }

    /**
     * Expects items to be non-null and position to be in range. A null list throws
     * NullPointerException here, and getCount's zero keeps list views from asking for rows before
     * a list exists.
     */
    public final String getItemAt(int position) {
        return this.items.get(position);
    }

    @Override
    public final int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled row already carries its ViewHolder in its tag, so findViewById runs only once
        // for each inflated row.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.bt_createtask_autocomplete, null);
            viewHolder = new ViewHolder(this);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.bt_createtask_autocomplete_text);
            viewHolder.textView.setSingleLine();
            // Truncating at the start keeps the end of a long string visible, with the ellipsis
            // placed in front.
            viewHolder.textView.setEllipsize(TextUtils.TruncateAt.START);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String item = getItemAt(position);
        viewHolder.textView.setText(item);
        return convertView;
    }
}
