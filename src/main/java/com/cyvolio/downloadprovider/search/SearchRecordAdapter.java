/*
 * Supplies the search history rows plus one trailing clear-history row. setRecords copies the
 * given records into the adapter's own list. Whenever there is at least one record, it appends an
 * empty SearchRecord as the clear row. getView uses the position to choose between the record
 * layout and the clear layout inside the same reused view.
 */
package com.cyvolio.downloadprovider.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvolio.downloadprovider.pad.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史索引
 * 
 */
public final class SearchRecordAdapter extends BaseAdapter {

	// 存放查询历史数据
	private List<SearchRecord> records;
	private LayoutInflater inflater;

	public SearchRecordAdapter(Context activity) {
		this.records = new ArrayList<SearchRecord>();
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Returns null for an empty list instead of indexing into it.
	 */
	private SearchRecord getRecord(int position) {
		return getCount() > 0 ? records.get(position) : null;
	}

	/**
	 * Null or empty input leaves zero rows and no clear row. For example, 2 records give 3 rows,
	 * the last being the clear row. The caller's list is copied, not kept.
	 */
	public final void setRecords(List<SearchRecord> records) {
		if (records == null) {
			this.records.clear();
		} else {
			this.records.clear();
			this.records.addAll(records);
		}

		if (this.records.size() > 0) {
			this.records.add(new SearchRecord());
		}

		this.notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return records == null ? 0 : records.size();
	}

	@Override
	public final Object getItem(int position) {
		return getRecord(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		SearchRecordViewHolder holder;
		View view;
		if (convertView == null) {
			view = inflater.inflate(R.layout.search_page_search_record, null);
			holder = new SearchRecordViewHolder(this, (byte) 0);

			holder.contentView = (TextView) view.findViewById(R.id.search_page_record_content);
			holder.recordLayout = view.findViewById(R.id.search_page_record_ly);
			holder.clearLayout = view.findViewById(R.id.search_page_clear_ly);

			view.setTag(holder);
		} else {
			view = convertView;
			holder = (SearchRecordViewHolder) convertView.getTag();
		}

		// Every row except the last shows a word, and the last is the clear row. Both layouts'
		// visibility is set each time, because a recycled view can come from either kind of row.
		if (getCount() > 0) {
			SearchRecord record = getRecord(position);
			int count = getCount();
			if (position < count - 1) {
				if (record != null) {
					holder.contentView.setText(record.word);
				}
				holder.clearLayout.setVisibility(View.GONE);
				holder.recordLayout.setVisibility(View.VISIBLE);
			} else if (position == count - 1) {
				holder.clearLayout.setVisibility(View.VISIBLE);
				holder.recordLayout.setVisibility(View.GONE);
			}
		}
		return view;
	}
}
