/*
 * Feeds the resource-group list of GroupListFragment, taking its rows straight from the fragment's
 * groups list. Each getView call fills a recycled GroupViewHolder2, loads the icon through the
 * fragment's image loader and binds new item and join listeners. Member counts are cached per
 * group so that the row of the fragment's currentGroup can add or subtract one after an operation.
 * That adjusted count is written back into the GroupInfo. Every join layout handed out is kept, so
 * setJoinButtonsEnabled can switch them all at once.
 */
package com.cyvolio.downloadprovider.resourcegroup;

import android.annotation.SuppressLint;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyvolio.downloadprovider.app.BaseActivity;
import com.cyvolio.downloadprovider.app.BrothersApplication;
import com.cyvolio.downloadprovider.model.protocol.group.GroupInfo;
import com.cyvolio.downloadprovider.model.protocol.group.GroupManager;
import com.cyvolio.downloadprovider.pad.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 资源圈列表 Adapter
 */
@SuppressLint("UseSparseArrays")
final class GroupListAdapter extends BaseAdapter {
	final GroupListFragment fragment;
	/**
	 * Maps a group id, as an int, to the member count last shown for that group. The join/leave
	 * adjustment reads from this map, and each getView call rewrites the entry.
	 */
	private SparseArray<Integer> positions = new SparseArray<Integer>();
	/**
	 * Holds distinct join layouts. Because views are recycled, there is one entry per inflated
	 * row, not one per group.
	 */
	private List<View> joinButtons = new ArrayList<View>();
	
	GroupListAdapter(GroupListFragment fragment) {
		this.fragment = fragment;
	}

    /**
     * joinState is 2 for a group with a join record and 1 otherwise. It becomes the fourth
     * constructor argument of GroupJoinClickListener.
     */
    private void bindClickListeners(GroupViewHolder2 holder, GroupInfo groupInfo, int joinState) {
    	holder.itemLayout.setOnClickListener(new GroupItemClickListener(this, groupInfo));
		holder.joinLayout.setOnClickListener(new GroupJoinClickListener(this, holder, groupInfo, joinState));
    }

    /**
     * Reaches only the join layouts that getView has already returned. With none, it does nothing.
     */
    public final void setJoinButtonsEnabled(boolean enabled) {
		if (joinButtons.size() > 0) {
			for (View v : joinButtons) {
				v.setEnabled(enabled);
			}
		}
	}

	@Override
	public final int getCount() {
		return fragment.groups.size();
	}

	@Override
	public final Object getItem(int position) {
		return fragment.groups.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Ids are plain positions, so the id of a group changes when the list shifts.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		GroupViewHolder2 holder = null;
		GroupInfo groupInfo = fragment.groups.get(position);
		// A row is inflated only when no recycled view is offered. Its views are then looked up
		// once and kept as the row's tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(fragment.mActivity).inflate(R.layout.grouplist_item, null);
			holder = new GroupViewHolder2(fragment);
			holder.itemLayout = convertView.findViewById(R.id.grouplist_item_layout);
			holder.icon = (ImageView) convertView.findViewById(R.id.grouplist_icon);
			holder.joinLayout = convertView.findViewById(R.id.grouplist_join_ly);
			holder.joinButton = convertView.findViewById(R.id.grouplist_join);
			holder.progressBar = convertView.findViewById(R.id.join_group_progress_bar);
			holder.addIcon = (ImageView) convertView.findViewById(R.id.button_join_add);
			holder.okText = (TextView) convertView.findViewById(R.id.button_join_ok);
			holder.nameText = (TextView) convertView.findViewById(R.id.grouplist_name);
			holder.resourceNumText = (TextView) convertView.findViewById(R.id.grouplist_resouce_num);
			holder.memberNumText = (TextView) convertView.findViewById(R.id.grouplist_member_num);
			holder.sloganText = (TextView) convertView.findViewById(R.id.grouplist_slogan);
			holder.lineView = (ImageView) convertView.findViewById(R.id.grouplist_line);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder2) convertView.getTag();
		}
		// Even positions (0, 2, 4) get the light selector and odd ones the dark selector. Both
		// branches set a background, because a recycled row keeps whatever background it had.
		if (position % 2 == 0) {
			holder.itemLayout.setBackgroundResource(R.drawable.cloud_list_item_bg_selector);
		} else {
			holder.itemLayout.setBackgroundResource(R.drawable.cloud_list_item_bg_dark_selector);
		}
		String iconUrl = groupInfo.iconUrl;
		ImageView iconView = holder.icon;
		// Display options come from the hosting activity, which the cast requires to be a
		// BaseActivity.
		DisplayImageOptions options = ((BaseActivity) fragment.getActivity()).options;
        fragment.imageLoader.displayImage(iconUrl, iconView, options);
		holder.nameText.setText(groupInfo.groupName);
		holder.resourceNumText.setText(BrothersApplication.getInstance().getString(R.string.resource_group_post) + " " + groupInfo.resourceNum);
		holder.sloganText.setText(groupInfo.groupSlogan);
		// 更新成员人数数据
		int groupKey = Integer.valueOf("" + groupInfo.groupId);
		// Only the currentGroup row is adjusted, starting from the count an earlier getView
		// stored. With a cached 10, lastOperation 1 shows 11, 2 shows 9, and any other value shows
		// 10. The result goes into memberNum, and the fragment's resetLastOperation is then
		// called.
		if (null != fragment.currentGroup && fragment.currentGroup.groupId == groupInfo.groupId) {
	        int memberNum = positions.get(groupKey);
	        if (fragment.lastOperation == 1) {
	            memberNum ++;
	        } else if (fragment.lastOperation == 2) {
	            memberNum --;
	        }
	        holder.memberNumText.setText(BrothersApplication.getInstance().getString(R.string.resource_member) + " " + memberNum);
	        groupInfo.memberNum = memberNum;
	        GroupListFragment.resetLastOperation(fragment);
	    } else {
	    	holder.memberNumText.setText(BrothersApplication.getInstance().getString(R.string.resource_member) + " " + groupInfo.memberNum);
	    }
		// Stored after the adjustment, so the cache holds the count now on screen and any later
		// adjustment starts from it.
		positions.put(groupKey, groupInfo.memberNum);
		// Joined state comes from GroupManager's join record, not from GroupInfo. Listeners are
		// rebound on every call, so a recycled row never keeps another group's handlers.
		boolean record = GroupManager.getInstance().hasJoinRecord(groupInfo.groupId);
        if (record) {
        	GroupListFragment.showJoinedState(holder);
            bindClickListeners(holder, groupInfo, 2);
        } else {
        	GroupListFragment.showNotJoinedState(holder);
            bindClickListeners(holder, groupInfo, 1);
        }
        // Only the final position hides its divider line.
        if (position == fragment.groups.size() - 1) {
        	holder.lineView.setVisibility(View.GONE);
        }
        // The contains check keeps a recycled row's join layout from being added twice.
        if (!joinButtons.contains(holder.joinLayout)) {
        	joinButtons.add(holder.joinLayout);
        }
		return convertView;
	}
}
