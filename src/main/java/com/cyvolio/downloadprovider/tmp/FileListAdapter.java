/*
 * Feeds the activity's fileList to a list view, one row per File showing its name, formatted size
 * and category icon. Outside mode 1202 each row also shows a checkbox that mirrors and edits
 * selectedFiles; in mode 1202 the checkbox is hidden. Rows are recycled through a FileViewHolder
 * kept in the view's tag.
 */
package com.cyvolio.downloadprovider.tmp;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvolio.downloadprovider.category.FileCategoryUtil;
import com.cyvolio.downloadprovider.util.FileSizeUtil;
import com.cyvolio.downloadprovider.pad.R;

import java.io.File;

final class FileListAdapter extends BaseAdapter {
    final PCTransferFileListActivity activity;

    private FileListAdapter(PCTransferFileListActivity pcTransferFileListActivity) {
        super();
        activity = pcTransferFileListActivity;
    }

    @Override
    public final int getCount() {
        return activity.fileList.size();
    }

    @Override
    public final Object getItem(int position) {
        return activity.fileList.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position serves as the id, so ids follow list order rather than file identity.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        FileViewHolder viewHolder = null;

        // A new row is inflated and its views looked up once; a recycled row reuses the holder
        // from its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.adhoc_sendlist_item, null);

            viewHolder = new FileViewHolder(activity);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.adhoc_sendlist_type);
            viewHolder.name = (TextView) convertView.findViewById(R.id.adhoc_sendlist_name);
            viewHolder.size = (TextView) convertView.findViewById(R.id.adhoc_sendlist_size);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.adhoc_sendlist_check);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FileViewHolder) convertView.getTag();
        }

        File file = activity.fileList.get(position);
        viewHolder.name.setText(file.getName());
        viewHolder.size.setText(FileSizeUtil.formatSizeWithPrecision(file.length(), 2));
        viewHolder.icon.setImageResource(FileCategoryUtil.getIconResId(file.getAbsolutePath()));
        if (activity.mode != 1202) {
            viewHolder.checkBox.setVisibility(View.VISIBLE);

            CheckBox checkBox = viewHolder.checkBox;

            // The checked state is set on every bind because a recycled checkbox keeps the state
            // of the file it showed before.
            if (activity.selectedFiles.indexOf(file) == -1) {
                checkBox.setChecked(false);
            } else {
                checkBox.setChecked(true);
            }
            // A fresh listener is attached on each bind so a recycled checkbox edits the file now
            // shown, not the earlier one.
            checkBox.setOnClickListener(new CheckBoxClickListener(this, file));
        } else {
            viewHolder.checkBox.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Delegates to the private constructor; the byte argument is not used.
     */
    FileListAdapter(PCTransferFileListActivity pcTransferFileListActivity, byte unused) {
        this(pcTransferFileListActivity);
    }
}
