/*
 * A framed list view that shows the FileItems held in fileList through an adapter that reads that
 * list on every call. load shows the loading view and asks the FileList to list on its thread,
 * passing a CallbackHandler around a FileExplorerMessageHandler for the result. sortFiles sorts
 * fileList in place and notifyDataChanged redraws it. A tap is passed to
 * itemActionListener.onItemCheckChanged; long presses go to a FileExplorerLongClickListener.
 */
package com.cyvolio.downloadprovider.filemanager.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvolio.downloadprovider.app.FileCategoryUtil;
import com.cyvolio.downloadprovider.display.CallbackHandler;
import com.cyvolio.downloadprovider.filemanager.core.FileInfoEvent;
import com.cyvolio.downloadprovider.filemanager.core.SortSettings;
import com.cyvolio.downloadprovider.filemanager.filelist.FileList;
import com.cyvolio.downloadprovider.filemanager.model.FileItem;
import com.cyvolio.downloadprovider.filemanager.util.FileDataCallback;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.util.FileSizeUtil;

/**
 * A list of files loaded from a FileList, with loading and empty views. Taps go to the item
 * action listener as check changes, long presses (mode 1) as long presses.
 */
public class FileExplorerView extends FrameLayout implements AdapterView.OnItemClickListener {
	final String tag = getClass().getSimpleName();
	public FileItemActionListener itemActionListener;
	/**
	 * Callers set 0 or 1; TypedFileExplorerActivity picks 0 when read-only.
	 */
	public int mode = 1;
	public final FileDataCallback<FileItem> fileList = new FileDataCallback<FileItem>();
	/**
	 * Copied when the view is built; later changes to SortSettings.currentSort do not reach this
	 * view.
	 */
	public FileInfoEvent sortType = SortSettings.currentSort;
	public FileLoadListener loadListener;
	final View emptyView;
	final View loadingView;
	final ListView listView;
	/**
	 * Reads fileList on every call, so any change to the list shows after notifyDataSetChanged.
	 */
	private final BaseAdapter adapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return fileList.size();
		}

		@Override
		public Object getItem(int position) {
			return fileList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FileExplorerDetailHolder holder;
			if (convertView == null) {
				// Row views are inflated once and then reused through convertView and the holder
				// in the tag.
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.file_item, null);
				holder = new FileExplorerDetailHolder(FileExplorerView.this, (byte) 0);
				holder.contentView = convertView;
				holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
				holder.nameText = (TextView) convertView.findViewById(R.id.tv_file_name);
				holder.sizeText = (TextView) convertView.findViewById(R.id.tv_file_size);
				holder.dateText = (TextView) convertView.findViewById(R.id.tv_file_date);
				// The up-entry label and the checkbox are hidden, because this list has neither.
				convertView.findViewById(R.id.tv_upper_name).setVisibility(View.GONE);
				convertView.findViewById(R.id.cb_file).setVisibility(View.GONE);
				convertView.setTag(holder);
			} else {
				holder = (FileExplorerDetailHolder) convertView.getTag();
			}
			FileItem item = fileList.get(position);
			// The icon is picked from the path, not from the item's stored category.
			holder.icon.setImageResource(FileCategoryUtil.getIconResource(item.path));
			holder.nameText.setText(item.getName());
			// Size is formatted with precision 2 for every row, folders included.
			holder.sizeText.setText(FileSizeUtil.formatSizeWithPrecision(item.size, 2));
			holder.dateText.setText(item.getFormattedDate());
			return convertView;
		}
	};

	public FileExplorerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.filemanager_explorer_view, this);
		emptyView = findViewById(R.id.file_explorer_empty);
		loadingView = findViewById(R.id.file_explorer_loading);
		listView = (ListView) findViewById(R.id.file_explorer_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(new FileExplorerLongClickListener(this, (byte) 0));
	}

	/** Shows the loading view and lists the files anew. */
	public void load(FileList list) {
		// The loading view is shown and the empty view hidden before the listing thread starts.
		loadingView.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.GONE);
		list.load(new CallbackHandler(new FileExplorerMessageHandler(this, (byte) 0)));
	}

	public void sortFiles(FileInfoEvent order) {
		sortType = order;
		// The order is stored first, then fileList is sorted in place; the caller must call
		// notifyDataChanged to redraw.
		fileList.sort(order);
	}

	public void notifyDataChanged() {
		// Loading and empty views are hidden only when there are items; with an empty list their
		// visibility is left as it is.
		if (!fileList.isEmpty()) {
			loadingView.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// With no listener a tap does nothing; the listener's return value is ignored.
		if (itemActionListener != null) {
			itemActionListener.onItemCheckChanged(position);
		}
	}
}
