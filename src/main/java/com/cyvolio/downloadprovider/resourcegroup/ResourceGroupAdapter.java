/*
 * Adapts the activity's resource list to a ListView and appends one extra footer row whose view
 * shows the page state: empty, dissolved, loading more, or end. A normal row inflates a resource
 * card once per recycled view and caches its children in a GroupViewHolder. On each bind it sets
 * the visibility of the play action, poster frames, size and comment count, then attaches new
 * listeners that carry the bound GroupResource. Binding the footer is also what triggers paging:
 * while more data exists it calls ResourceGroupActivity.loadMore. All state is read from the
 * activity, which owns resourceList and the flags.
 */
package com.cyvolio.downloadprovider.resourcegroup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvolio.downloadprovider.util.FileSizeUtil;
import com.cyvolio.downloadprovider.model.protocol.group.GroupResource;
import com.cyvolio.downloadprovider.model.protocol.group.GroupUtils;
import com.cyvolio.downloadprovider.pad.R;

/**
 * 资源分组详情列表页适配器
 */
final class ResourceGroupAdapter extends BaseAdapter {

    /**
     * The activity owns resourceList, the state flags and the footer views, and the click
     * listeners reach it through this field.
     */
    final ResourceGroupActivity activity;

    private ResourceGroupAdapter(ResourceGroupActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is ignored; this constructor only forwards to the private one.
     */
    ResourceGroupAdapter(ResourceGroupActivity activity, byte unused) {
        this(activity);
    }

    @Override
    public final int getCount() {
        // 最后一项为列表底部的状态视图
        return activity.resourceList.size() + 1;
    }

    @Override
    public final Object getItem(int position) {
        // Valid only below resourceList.size(). The footer position, getCount() - 1, is out of
        // range for the list.
        return activity.resourceList.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The row position is used as its id, so ids change when the list contents shift.
        return (long) position;
    }

    @Override
    public final int getItemViewType(int position) {
        // The footer's view type follows the same order as getView: empty first, then dissolved,
        // else loading. Every other position is a normal card.
        if (position == getCount() - 1) {
            return activity.isResourceEmpty ? ResourceGroupActivity.STATE_EMPTY
                    : activity.isDissolved ? ResourceGroupActivity.STATE_ERROR
                            : ResourceGroupActivity.STATE_LOADING;
        }
        return ResourceGroupActivity.STATE_NORMAL;
    }

    /**
     * ListView needs STATE_COUNT to be greater than every value getItemViewType returns, or
     * view recycling fails.
     */
    @Override
    public final int getViewTypeCount() {
        return ResourceGroupActivity.STATE_COUNT;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // The footer uses views held by the activity instead of convertView; e.g. with 5
        // resources, position 5 is the footer.
        if (position == getCount() - 1) {
            if (activity.isResourceEmpty) {
                view = activity.emptyView;
            } else if (activity.isDissolved) {
                view = activity.dissolveView;
            } else {
                // loadMore is requested only for a non-empty list that is not at its end. It runs
                // each time the footer is bound under these conditions, and a new empty
                // LinearLayout is returned as the footer each time.
                if (!activity.isEnd && activity.resourceList.size() > 0) {
                    ResourceGroupActivity.loadMore(activity);
                    view = new LinearLayout(activity);
                } else {
                    // The footerView is shown at the end of data, and also when the list is empty
                    // but not flagged as empty.
                    view = activity.footerView;
                }
            }

        } else {
            // Only normal rows reach here, so the position is within resourceList.
            GroupResource phantomResource = (GroupResource) activity.resourceList.get(position);
            GroupViewHolder holder = null;

            // A convertView is reused only if it carries a holder tag. An untagged view, such as a
            // new LinearLayout footer, is replaced by a fresh inflation.
            if (view != null && view.getTag() != null) {
                holder = (GroupViewHolder) view.getTag();
            } else {
                view = LayoutInflater.from(activity).inflate(R.layout.res_dyn_group_info, null);
                holder = new GroupViewHolder(activity, (byte) 0);
                holder.itemView = (View) view.findViewById(R.id.res_group_item);
                holder.titleText = (TextView) view.findViewById(R.id.res_dyn_info_title_tv);
                holder.groupIcon = (ImageView) view.findViewById(R.id.res_dyn_info_title_group_icon);
                holder.groupNameText = (TextView) view.findViewById(R.id.res_dyn_info_title_group_name);
                holder.declareTimeText = (TextView) view
                        .findViewById(R.id.res_dyn_info_title_group_declare_time);
                holder.vertPosterFrame = (View) view.findViewById(R.id.res_dyn_group_vert_poster_fl);
                holder.vertPoster = (ImageView) view.findViewById(R.id.res_dyn_group_vert_poster);
                holder.horizPosterFrame = (View) view.findViewById(R.id.res_dyn_group_horiz_poster_fl);
                holder.horizPoster = (ImageView) view.findViewById(R.id.res_dyn_group_horiz_poster);
                holder.sizeText = (TextView) view.findViewById(R.id.res_dyn_group_info_with_pic_res_size);
                holder.descriptionText = (TextView) view
                        .findViewById(R.id.res_dyn_group_info_with_pic_res_description);
                holder.playLayout = (RelativeLayout) view
                        .findViewById(R.id.res_dyn_group_action_play_ly);
                holder.downloadLayout = (RelativeLayout) view
                        .findViewById(R.id.res_dyn_group_action_download_ly);
                holder.commentLayout = (RelativeLayout) view
                        .findViewById(R.id.res_dyn_group_action_comment_ly);
                holder.commentText = (TextView) view
                        .findViewById(R.id.res_dyn_group_action_comment);
                holder.actionLayout = (LinearLayout) view
                        .findViewById(R.id.res_dyn_group_info_aciton_ly);
                holder.actionDivider = (ImageView) view.findViewById(R.id.res_dyn_action_bar_divider);
                // The holder is stored as the tag so later binds of a recycled row skip the
                // lookups.
                view.setTag(holder);
            }

            // playEnable 1 gives three weighted action slots with play and its divider shown. Any
            // other value hides both and spreads download and comment over a weight sum of 2.
            if (phantomResource.playEnable == 1) {
                holder.actionLayout.setWeightSum(3);
                holder.playLayout.setVisibility(View.VISIBLE);
                holder.actionDivider.setVisibility(View.VISIBLE);
            } else {
                holder.actionLayout.setWeightSum(2);
                holder.playLayout.setVisibility(View.GONE);
                holder.actionDivider.setVisibility(View.GONE);
            }

            // The group icon and group name are hidden on every row of this list.
            holder.groupIcon.setVisibility(View.GONE);
            holder.groupNameText.setVisibility(View.GONE);

            holder.titleText.setText(phantomResource.resourceTitle);
            holder.declareTimeText.setText(GroupUtils
                    .formatTimeAgo(phantomResource.publicTime));

            // Max lines is reset to 3 on every bind before the poster switch, so a recycled row
            // that had a horizontal poster does not keep its limit of 2.
            holder.descriptionText.setMaxLines(3);
            switch (phantomResource.posterType) {
                case 0:// 无图
                    holder.vertPosterFrame.setVisibility(View.GONE);
                    holder.horizPosterFrame.setVisibility(View.GONE);
                    break;

                case 1:// 竖图
                    holder.vertPosterFrame.setVisibility(View.VISIBLE);
                    holder.horizPosterFrame.setVisibility(View.GONE);
                    ResourceGroupActivity.displayImage(activity,
                            phantomResource.posterUrl, holder.vertPoster);
                    break;

                case 2:// 横图
                    holder.vertPosterFrame.setVisibility(View.GONE);
                    holder.horizPosterFrame.setVisibility(View.VISIBLE);
                    // Horizontal posters cut the description to 2 lines.
                    holder.descriptionText.setMaxLines(2);
                    ResourceGroupActivity.displayImage(activity,
                            phantomResource.posterUrl, holder.horizPoster);
                    break;

                default: // 默认无图
                    holder.vertPosterFrame.setVisibility(View.GONE);
                    holder.horizPosterFrame.setVisibility(View.GONE);
                    break;
            }

            // Size is shown only when positive; e.g. 0 hides the field instead of showing a
            // formatted zero.
            if (phantomResource.resourceSize > 0) {
                holder.sizeText.setVisibility(View.VISIBLE);
                holder.sizeText.setText(activity.getString(R.string.group_res_size,
                        FileSizeUtil
                                .formatSize(phantomResource.resourceSize)));
            } else {
                holder.sizeText.setVisibility(View.GONE);
            }

            holder.descriptionText.setText(phantomResource.resourceIntroduction);
            // A positive count replaces the label with the number, e.g. 12 shows "12". Zero or
            // less shows the default comment label.
            if (phantomResource.commentNum > 0) {
                holder.commentText.setText("" + phantomResource.commentNum);
            } else {
                holder.commentText
                        .setText(activity
                                .getString(R.string.source_item_comment));
            }

            // New listeners are attached on every bind, so a recycled row acts on the resource it
            // now shows and not the one it held before.
            holder.itemView.setOnClickListener(new CommentClickListener(this, phantomResource));
            holder.itemView.setOnLongClickListener(new ItemLongClickListener(this, phantomResource));
            holder.playLayout.setOnClickListener(new PlayClickListener(this, phantomResource));
            holder.downloadLayout.setOnClickListener(new DownloadClickListener(this, phantomResource));
            holder.commentLayout.setOnClickListener(new CommentButtonClickListener(this, phantomResource));
        }

        return view;
    }
}
