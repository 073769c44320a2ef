/*
 * Presents the owning CommentActivity's comments list as a ListView with a header row at position
 * 0 followed by one row per comment, so comment i sits at position i+1. The header is inflated and
 * bound once, cached on the activity's headerView, and reused after that. Comment rows keep a
 * CommentViewHolder as their tag to skip repeated findViewById lookups. Each bind resets the click
 * and long-click listeners because rows are recycled. Two view types keep header and comment rows
 * from being recycled into each other.
 */
package com.cyvolio.downloadprovider.frame.comment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvolio.downloadprovider.model.protocol.group.GroupUtils;
import com.cyvolio.downloadprovider.model.protocol.group.comment.CommentItem;
import com.cyvolio.downloadprovider.pad.R;

final class CommentAdapter extends BaseAdapter {
    final CommentActivity activity;

    CommentAdapter(CommentActivity commentActivity) {
        this.activity = commentActivity;
    }

    @Override
    public final int getCount() {
        // An empty list yields 0 rows, so the header is hidden too; 3 comments give 4 rows.
        return this.activity.comments.isEmpty() ? 0 : this.activity.comments.size() + 1;
    }

    @Override
    public final Object getItem(int position) {
        // Position 0 is the header and returns null; position 3 returns comments.get(2).
        return position > 0 ? this.activity.comments.get(position - 1) : null;
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            // A non-null convertView at position 0 is already the header, because getItemViewType
            // keeps header and comment rows in separate pools.
            if (convertView == null) {
                if (this.activity.headerView == null) {
                    convertView = this.activity.layoutInflater.inflate(R.layout.comment_header, null);
                    this.activity.headerView = convertView;
                    CommentActivity.bindResourceHeader(this.activity, this.activity.headerView);
                } else {
                    convertView = this.activity.headerView;
                }
            }
        } else {
            CommentItem item = (CommentItem) getItem(position);
            if (convertView == null) {
                convertView = this.activity.layoutInflater.inflate(R.layout.comment_item, null);
                CommentViewHolder commentViewHolder = new CommentViewHolder(this.activity);
                commentViewHolder.content = (TextView) convertView.findViewById(R.id.comment);
                commentViewHolder.userName = (TextView) convertView.findViewById(R.id.user_name);
                commentViewHolder.timestamp = (TextView) convertView.findViewById(R.id.timestamp);
                convertView.setTag(commentViewHolder);
            }
            CommentViewHolder holder = (CommentViewHolder) convertView.getTag();
            // Long-press handlers are attached only for a positive userId and cleared otherwise,
            // so a recycled row never keeps the handler of an earlier item.
            if (item.userId > 0) {
                convertView.setOnLongClickListener(new ItemLongClickListener(this, item));
                holder.content.setOnLongClickListener(new TextLongClickListener(this, item));
            } else {
                convertView.setOnLongClickListener(null);
                holder.content.setOnLongClickListener(null);
            }
            holder.content.setText(item.content);
            holder.userName.setText(item.userName);
            holder.timestamp.setText(GroupUtils.formatTimeAgo(item.publicTime));
            // A userId of -1 turns the comment text into a tap target that focuses the input
            // field; any other value clears that listener from the recycled row.
            if (item.userId == -1) {
                holder.content.setOnClickListener(new ShowInputClickListener(this));
            } else {
                holder.content.setOnClickListener(null);
            }
        }
        return convertView;
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }

    @Override
    public final int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }
}
