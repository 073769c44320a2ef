/*
 * Feeds SquareView's hot group list, reading groups straight from the view's hotGroups field.
 * Because of that, notifyDataSetChanged after the view swaps its list is enough to show new data.
 * Each row's clickable item carries its GroupInfo as a tag and uses SquareView as its click
 * listener, which opens the group from that tag.
 */
package com.cyvolio.downloadprovider.frame.square.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvolio.downloadprovider.app.BrothersApplication;
import com.cyvolio.downloadprovider.model.protocol.group.GroupInfo;
import com.cyvolio.downloadprovider.pad.R;

final class HotGroupAdapter extends BaseAdapter {

	final SquareView squareView;
	
	HotGroupAdapter(SquareView squareView) {
		super();
		this.squareView = squareView;
	}

	private GroupInfo getGroup(int position) {
		// Returns null for a missing list or a position past its end instead of throwing.
		return squareView.hotGroups != null && position < squareView.hotGroups.size() ? squareView.hotGroups
				.get(position) : null;
	}

	@Override
	public final int getCount() {
		return squareView.hotGroups != null ? squareView.hotGroups.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		return getGroup(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		GroupInfo group = getGroup(position);
		// Row views are inflated and looked up once; recycled views reuse the ViewHolder kept in
		// their tag.
		if (convertView == null) {
			convertView = View.inflate(squareView.getContext(),
					R.layout.square_hot_group_item_ll, null);
			ViewHolder holder = new ViewHolder(squareView);
			holder.itemView = convertView.findViewById(R.id.square_hot_group_item);
			holder.image = (ImageView) holder.itemView.findViewById(R.id.square_hot_group_image);
			holder.name = (TextView) holder.itemView.findViewById(R.id.square_hot_group_name);
			holder.resourceNum = (TextView) holder.itemView.findViewById(R.id.square_hot_group_resource_num);
			holder.intro = (TextView) holder.itemView.findViewById(R.id.square_hot_group_intro);
			holder.itemView.setOnClickListener(squareView);
			holder.divider = convertView.findViewById(R.id.square_hot_group_item_divider);
			convertView.setTag(holder);
		}

		ViewHolder holder = (ViewHolder) convertView.getTag();

		// Icons load only after both setImageLoader and setImageOptions have been called on the
		// view.
		if (squareView.imageLoader != null && squareView.imageOptions != null) {
			squareView.imageLoader.displayImage(group.iconUrl, holder.image, squareView.imageOptions);
		}

		holder.name.setText(group.groupName);
		holder.resourceNum.setText(BrothersApplication
				.getInstance().getString(R.string.square_hot_group_resource_num)
				+ group.resourceNum);
		holder.intro.setText(group.groupSlogan);

		holder.group = group;
		holder.itemView.setTag(group);
		
		// The divider is hidden on the last row; for example, with 5 groups, position 4 gives 5 >=
		// 5.
		if (position + 1 >= squareView.hotGroups.size()) {
			holder.divider.setVisibility(View.INVISIBLE);
		} else {
			holder.divider.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

}
