/*
 * Supplies the browser's grid from activity.selectedItems, reading the list and mode on every
 * call, so notifyDataSetChanged shows any change. Each cell shows the folder name with its picture
 * count, such as "Camera(12)", and a check mark in select mode.
 */
package com.cyvolio.downloadprovider.filemanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvolio.downloadprovider.filemanager.model.FileItemLocal;
import com.cyvolio.downloadprovider.pad.R;

/** The picture folders: icon, name with the picture count, and the chosen mark in select mode. */
final class PhotoDirAdapter extends BaseAdapter {
	private final Context context;
	final PhotoDirBrowserActivity activity;

	PhotoDirAdapter(Context context, PhotoDirBrowserActivity activity) {
		this.context = context;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.selectedItems.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.selectedItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Recycled cells are reused, so every field below is set on each call; otherwise a
			// reused cell would keep the previous folder's mark.
			convertView = LayoutInflater.from(context).inflate(R.layout.filemanager_photo_dir_item, null);
		}
		FileItemLocal item = activity.selectedItems.get(position);
		((TextView) convertView.findViewById(R.id.photo_dir_name)).setText(item.getName() + "(" + item.count + ")");
		((ImageView) convertView.findViewById(R.id.photo_dir_icon)).setImageResource(R.drawable.file_icon_picture);
		// The check mark appears only in select mode (mode 1); its selected state follows the
		// folder's mark in either mode.
		convertView.findViewById(R.id.photo_dir_check).setVisibility(activity.mode == 1 ? View.VISIBLE : View.GONE);
		convertView.findViewById(R.id.photo_dir_check).setSelected(item.selected);
		return convertView;
	}
}
