/*
 * Backs the history ListView with the activity's own items list, so appending to that list and
 * calling notifyDataSetChanged refreshes the rows. Each row shows name, formatted size, creation
 * day and an icon chosen by BT or not.
 */
package com.cyvolio.downloadprovider.vod.playlist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.util.FileSizeUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

final class HistoryAdapter extends BaseAdapter
{
	final VodHistoryActivity activity;
	/**
	 * Formats createTime, read as epoch milliseconds, to a year-month-day string.
	 */
	final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	
	HistoryAdapter(VodHistoryActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public int getCount()
	{
		return activity.items.size();
	}
	
	@Override
	public Object getItem(int position)
	{
		return activity.items.get(position);
	}
	
	@Override
	public long getItemId(int position)
	{
		// Row ids are just positions, since items carry no numeric key.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		LayoutInflater inflater = LayoutInflater.from(activity.getApplicationContext());
	
		ViewHolder holder = null;
		
		// A recycled row already carries its ViewHolder as tag, so the findViewById lookups run
		// only for newly inflated rows.
		if (convertView != null)
		{
			holder = (ViewHolder)convertView.getTag();
		}
		else
		{
			holder = new ViewHolder();
			
			convertView = inflater.inflate(R.layout.vod_history_item, null);
			
			holder.fileNameView = (TextView)convertView.findViewById(R.id.tv_file_name);
			holder.fileSizeView = (TextView)convertView.findViewById(R.id.tv_file_size);
			holder.fileDateView = (TextView)convertView.findViewById(R.id.tv_file_date);
			holder.iconView = (ImageView)convertView.findViewById(R.id.iv_icon);
			
			convertView.setTag(holder);
		}
		
		HistoryItem item = (HistoryItem)getItem(position);
				
		holder.fileNameView.setText(item.fileName);
		// Size text comes from FileSizeUtil with a precision of 1 passed.
		holder.fileSizeView.setText(FileSizeUtil.formatSizeWithPrecision(item.fileSize, 1));
		holder.fileDateView.setText(dateFormat.format(new Date(item.createTime)));
		// BT entries, those with a non-empty infoHash, get the BT icon; all others get the video
		// icon.
		if (item.isBt())
		{
			holder.iconView.setImageResource(R.drawable.bt_download_manager_bt_icon);
		}
		else
		{
			holder.iconView.setImageResource(R.drawable.bt_download_manager_video);
		}
		
		return convertView;
	}
}
