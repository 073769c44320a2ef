/*
 * Shows offline tasks in a pull-to-refresh list fed page by page from XLLixianUtil, with an edit
 * mode for multi-select delete. obtain and deleteSelected each make a fresh token object and pass
 * it with the shared LixianListener. The listener drops any reply whose token is no longer
 * current, so clear, which nulls both tokens, also discards replies still in flight. tasks holds
 * every loaded task, showingTasks the filtered rows the adapter draws, and selectedIds the chosen
 * task ids. init must run before refresh does anything.
 */
package com.cyvolio.downloadprovider.cloudlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvolio.common.lixian.XLLX_TASKDETAIL;
import com.cyvolio.common.lixian.XLLixianListener;
import com.cyvolio.common.lixian.XLLixianUtil;
import com.cyvolio.downloadprovider.app.BrothersApplication;
import com.cyvolio.downloadprovider.app.FileCategory;
import com.cyvolio.downloadprovider.category.FileCategoryUtil;
import com.cyvolio.downloadprovider.commonview.ToastUtil;
import com.cyvolio.downloadprovider.frame.cloud.CloudActionCallback;
import com.cyvolio.downloadprovider.frame.cloud.CloudFilterListener;
import com.cyvolio.downloadprovider.frame.cloud.CloudFilterType;
import com.cyvolio.downloadprovider.frame.cloud.PageInitCallback;
import com.cyvolio.downloadprovider.model.TaskInfo2;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.url.DownData;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The offline tasks (sub-tab 2), 20 a page from the offline SDK, all or only videos. A tap
 * downloads the task's offline copy; a long press starts multi-select for delete.
 */
public class CloudLixianList extends RelativeLayout {
	private static final int PAGE_SIZE = 20;

	/**
	 * tasks keeps load order and gives the offset for the next page; filter rebuilds showingTasks
	 * from it, and the adapter reads only showingTasks.
	 */
	final List<XLLX_TASKDETAIL> tasks = new ArrayList<XLLX_TASKDETAIL>();
	final List<XLLX_TASKDETAIL> showingTasks = new ArrayList<XLLX_TASKDETAIL>();
	/**
	 * Keyed by taskid, so a selection survives refilters.
	 */
	final Set<Long> selectedIds = new HashSet<Long>();
	private final PullToRefreshListView listView;
	private final View loadingView;
	private final View emptyView;
	private final LixianAdapter adapter = new LixianAdapter();
	private final XLLixianListener lixianListener = new LixianListener();
	/**
	 * Non-null while a list request is out; obtain returns early on it, so only one page request
	 * runs at a time.
	 */
	private Object listToken;
	private Object deleteToken;
	/**
	 * Set by obtain so the reply knows whether to replace tasks or append to them.
	 */
	private boolean refreshing;
	/**
	 * Set once the loaded count reaches the server total; it stops the end-of-list trigger.
	 */
	private boolean noMoreData;
	private PageInitCallback initCallback;
	private CloudActionCallback listener;
	private CloudFilterListener typeChangeListener;
	public CloudFilterType listType = CloudFilterType.all;
	public boolean inited = false;
	public boolean editMode = false;
	public boolean deleting = false;

	public CloudLixianList(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.cloud_lixian_list_layout, this);
		loadingView = findViewById(R.id.progress_load_root);
		emptyView = findViewById(R.id.lixian_list_empty);
		((TextView) emptyView.findViewById(R.id.cloud_list_empty_title)).setText(R.string.cloud_list_lixian_empty_title);
		listView = (PullToRefreshListView) findViewById(R.id.lixian_list_view);
		listView.setAdapter(adapter);
		// The list starts with only pull-from-top; pull-from-end is switched on only when the last
		// row shows.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> view) {
				obtain(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> view) {
				obtain(false);
			}
		});
		listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// Skipped while a request is out, in edit mode, or when every page is loaded.
				// Otherwise it switches to pull-from-end and fires a refresh, which lands in
				// onPullUpToRefresh and obtain(false).
				if (!noMoreData && listToken == null && !editMode) {
					listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
					listView.setRefreshing();
				}
			}
		});
	}

	/** The first load; the callback hears (0, 2) when there are tasks, else (-1, 2). */
	public final void init(PageInitCallback callback) {
		initCallback = callback;
		// inited is set before the request, so refresh works even before the first reply arrives.
		inited = true;
		loadingView.setVisibility(View.VISIBLE);
		obtain(true);
	}

	/** Reloads a started list, unless a delete is running. */
	public final void refresh() {
		if (inited && !deleting) {
			obtain(true);
		}
	}

	/**
	 * A refresh asks from offset 0, and a later page from the count already held; for example, 40
	 * loaded tasks ask for tasks 40 to 59.
	 */
	private void obtain(boolean refresh) {
		if (listToken != null) {
			return;
		}
		refreshing = refresh;
		listToken = new Object();
		XLLixianUtil.getInstance().obtainTaskList(refresh ? 0 : tasks.size(), PAGE_SIZE, listToken, lixianListener);
	}

	final class LixianListener extends XLLixianListener {
		@Override
		public boolean OnObtainTaskList(int errorcode, XLLX_TASKDETAIL[] page, int total, Object para) {
			// A reply for a token that was replaced or cleared is ignored but still reported as
			// handled.
			if (para != listToken) {
				return true;
			}
			listToken = null;
			loadingView.setVisibility(View.GONE);
			listView.onRefreshComplete();
			// Returns to pull-from-top after a pull-from-end load; in edit mode pulling stays
			// disabled.
			listView.setMode(editMode ? PullToRefreshBase.Mode.DISABLED : PullToRefreshBase.Mode.PULL_FROM_START);
			if (errorcode == 0) {
				// Old tasks are dropped only when a successful refresh page arrives, so a failed
				// refresh keeps what was shown.
				if (refreshing) {
					tasks.clear();
				}
				for (XLLX_TASKDETAIL task : page) {
					tasks.add(task);
				}
				// For example, 40 held against a total of 40 gives true; page size alone never
				// sets it.
				noMoreData = tasks.size() >= total;
				filter();
			} else {
				ToastUtil.show(getContext(), BrothersApplication.getInstance().getString(R.string.cloud_list_toast_obtain_fail));
			}
			// Called once and then nulled, so later loads report nothing; a failed or empty first
			// load reports -1.
			if (initCallback != null) {
				initCallback.onPageInited(errorcode == 0 && !tasks.isEmpty() ? 0 : -1, 2);
				initCallback = null;
			}
			return true;
		}

		@Override
		public boolean OnDeleteTasks(int errorcode, Object para) {
			if (para != deleteToken) {
				return true;
			}
			deleteToken = null;
			deleting = false;
			loadingView.setVisibility(View.GONE);
			if (errorcode == 0) {
				// Walks backward so each removal does not shift the indices still to visit.
				for (int i = tasks.size() - 1; i >= 0; i--) {
					if (selectedIds.contains(tasks.get(i).taskid)) {
						tasks.remove(i);
					}
				}
				// Must come after the loop, because exitEditMode clears the selectedIds the loop
				// reads.
				exitEditMode();
				if (listener != null) {
					listener.setLoading(false, 2);
				}
				// Rebuilds showingTasks so the deleted rows disappear from the adapter.
				filter();
				ToastUtil.show(getContext(), BrothersApplication.getInstance().getString(R.string.cloud_list_toast_delete_suc));
			} else {
				ToastUtil.show(getContext(), BrothersApplication.getInstance().getString(R.string.cloud_list_toast_delete_fail));
			}
			return true;
		}
	}

	/**
	 * Classified by the task name alone, through FileCategoryUtil.
	 */
	static boolean isVideo(XLLX_TASKDETAIL task) {
		return FileCategoryUtil.getCategory(task.taskname) == FileCategory.E_VIDEO_CATEGORY;
	}

	/** Fills showingTasks from the filter; an empty video view switches the filter to all once. */
	private void filter() {
		// Rebuilt from the full tasks list each time, so switching back to all loses nothing.
		showingTasks.clear();
		for (XLLX_TASKDETAIL task : tasks) {
			if (listType == CloudFilterType.all || isVideo(task)) {
				showingTasks.add(task);
			}
		}
		adapter.notifyDataSetChanged();
		emptyView.setVisibility(showingTasks.isEmpty() ? View.VISIBLE : View.GONE);
	}

	public final void setFilterType(CloudFilterType filterType) {
		if (filterType != null) {
			listType = filterType;
			filter();
		}
	}

	public final void setTypeChangeListener(CloudFilterListener filterListener) {
		typeChangeListener = filterListener;
	}

	public final void setListener(CloudActionCallback callback) {
		listener = callback;
	}

	public final void setPullMode(PullToRefreshBase.Mode mode) {
		if (mode != null) {
			listView.setMode(mode);
		}
	}

	public final int getSelectedCount() {
		return selectedIds.size();
	}

	public final void selectAll() {
		if (editMode) {
			// Acts as a toggle: while fewer ids are selected than rows are shown, it adds every
			// shown task; otherwise it clears the whole set.
			if (selectedIds.size() < showingTasks.size()) {
				for (XLLX_TASKDETAIL task : showingTasks) {
					selectedIds.add(task.taskid);
				}
			} else {
				selectedIds.clear();
			}
			adapter.notifyDataSetChanged();
		}
	}

	public final void exitEditMode() {
		editMode = false;
		selectedIds.clear();
		adapter.notifyDataSetChanged();
	}

	public final void deleteSelected(boolean clearSelection) {
		// Ignored while a delete runs or nothing is selected. The ids are copied into a new array
		// for the request.
		if (!deleting && !selectedIds.isEmpty()) {
			deleting = true;
			loadingView.setVisibility(View.VISIBLE);
			deleteToken = new Object();
			long[] ids = new long[selectedIds.size()];
			int i = 0;
			for (Long id : selectedIds) {
				ids[i++] = id;
			}
			XLLixianUtil.getInstance().deleteTasks(ids, deleteToken, lixianListener);
		}
	}

	private void download(XLLX_TASKDETAIL task) {
		if (listener != null) {
			DownData data = new DownData();
			data.name = task.taskname;
			data.fileSize = task.filesize;
			data.url = task.lixian_url;
			data.originUrl = task.lixian_url;
			data.refUrl = task.ref_url;
			// The offline URL serves as both the download URL and the origin URL; without a
			// listener a tap does nothing.
			listener.createDownloadTask(data, new TaskInfo2(26, data.url, data.refUrl), false);
		}
	}

	public final void clear() {
		// Nulling the tokens makes replies still in flight fail the token check. With inited
		// false, refresh does nothing until init runs again.
		listToken = null;
		deleteToken = null;
		deleting = false;
		editMode = false;
		inited = false;
		tasks.clear();
		showingTasks.clear();
		selectedIds.clear();
		adapter.notifyDataSetChanged();
	}

	/**
	 * Resets only the views; the loaded and selected data stay.
	 */
	public final void resetView() {
		loadingView.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
		listView.onRefreshComplete();
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	}

	public final void reset() {
		clear();
	}

	final class LixianAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return showingTasks.size();
		}

		@Override
		public Object getItem(int position) {
			return showingTasks.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Positions serve as ids because showingTasks is rebuilt on every filter.
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// Views are recycled, so the listeners below are set again on each bind and act on the
			// task the row now shows.
			if (view == null) {
				view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cloud_vod_list_item, parent, false);
			}
			final XLLX_TASKDETAIL task = showingTasks.get(position);
			((TextView) view.findViewById(R.id.cloud_list_item_name)).setText(task.taskname);
			((TextView) view.findViewById(R.id.cloud_list_item_filesize)).setText(task.filesize > 0
					? com.cyvolio.downloadprovider.util.FileSizeUtil.formatSizeWithPrecision(task.filesize, 2)
					: BrothersApplication.getInstance().getString(R.string.cloud_list_unknow_size));
			ImageView select = (ImageView) view.findViewById(R.id.cloud_list_item_btn_select_icon);
			select.setVisibility(editMode ? View.VISIBLE : View.GONE);
			select.setImageResource(selectedIds.contains(task.taskid) ? R.drawable.big_selected : R.drawable.big_unselected);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!editMode) {
						download(task);
					} else {
						// Set.remove returns false when the id was absent, so this pair toggles
						// the selection.
						if (!selectedIds.remove(task.taskid)) {
							selectedIds.add(task.taskid);
						}
						notifyDataSetChanged();
						if (listener != null) {
							// After each toggle the host hears switchTab with this list's sub-tab
							// number, 2.
							listener.switchTab(2);
						}
					}
				}
			});
			view.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if (!editMode) {
						// A long press enters edit mode with the pressed task already selected;
						// once in edit mode it only consumes the press.
						editMode = true;
						selectedIds.add(task.taskid);
						notifyDataSetChanged();
						if (listener != null) {
							listener.setLoading(true, 2);
						}
					}
					return true;
				}
			});
			return view;
		}
	}
}
