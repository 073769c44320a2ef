/*
 * Shows cloud-play records in a pull-to-refresh list fed from XLYunboUtil, and drives multi-select
 * delete. Each request carries a fresh token object to the shared CloudVodListener. The static
 * helpers that take the list as an argument let the listener classes built in the constructor
 * change its state. refreshState allows one list fetch at a time. vodInfos holds loaded records
 * and showingVodInfos the rows drawn. Selection is kept as two sets: source URLs in keyIds and URL
 * hashes in deleteKeys.
 */
package com.cyvolio.downloadprovider.cloudlist;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvolio.common.yunbo.XLYB_VODINFO;
import com.cyvolio.common.yunbo.XLYunboListener;
import com.cyvolio.common.yunbo.XLYunboUtil;
import com.cyvolio.downloadprovider.app.BrothersApplication;
import com.cyvolio.downloadprovider.commonview.ToastUtil;
import com.cyvolio.downloadprovider.display.DensityUtils;
import com.cyvolio.downloadprovider.display.DeviceInfo;
import com.cyvolio.downloadprovider.frame.cloud.CloudActionCallback;
import com.cyvolio.downloadprovider.frame.cloud.CloudRefreshState;
import com.cyvolio.downloadprovider.frame.cloud.PageInitCallback;
import com.cyvolio.downloadprovider.member.login.LoginManager;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.vod.protocol.VideoResource;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The cloud-play records (sub-tab 1), 20 a page from the cloud-play SDK. A pull from the top
 * reloads, reaching the end fetches the next page. A tap plays a record, or opens a BT record's
 * files in CloudListBTFileActivity; a long press starts multi-select for delete.
 */
public class CloudVodList extends RelativeLayout {
	final String tag = CloudVodList.class.getSimpleName();
	private static final int PAGE_SIZE = 20;

	/**
	 * A fresh object per request; finishObtaining and finishDeleting null them, and clear nulls
	 * both.
	 */
	Object listToken = null;
	Object deleteToken = null;
	final List<XLYB_VODINFO> vodInfos = new ArrayList<XLYB_VODINFO>();
	final List<XLYB_VODINFO> showingVodInfos = new ArrayList<XLYB_VODINFO>();
	// source urls and hashes of the shown records, and of the selected ones
	final Set<String> keyList = new HashSet<String>();
	final Set<String> listByKey = new HashSet<String>();
	final Set<String> keyIds = new HashSet<String>();
	final Set<String> deleteKeys = new HashSet<String>();
	final CloudVodListAdapter adapter = new CloudVodListAdapter(this);
	View emptyView;
	PullToRefreshListView refreshView;
	private View loadingView;
	private View payButton;
	CloudActionCallback progressView = null;
	PageInitCallback resultListener = null;
	/**
	 * obtainVideoList sends only while this is idle, then marks it refreshing or obtaining.
	 */
	CloudRefreshState refreshState = CloudRefreshState.idle;
	public boolean editMode = false;
	public boolean deleting = false;
	public boolean vodListStarted = false;
	/**
	 * Set when refresh is asked for during a delete; reloadList clears it when it runs.
	 */
	boolean needsRefresh = false;
	boolean canLoadMore = false;
	boolean noMoreData = false;
	private final XLYunboListener yunboListener = new CloudVodListener(this);

	public CloudVodList(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.cloud_vod_list_layout, this);
		loadingView = findViewById(R.id.progress_load_root);
		refreshView = (PullToRefreshListView) findViewById(R.id.vod_list_view);
		emptyView = findViewById(R.id.vod_list_empty);
		((TextView) emptyView.findViewById(R.id.cloud_list_empty_title)).setText(R.string.cloud_list_vod_empty_title);
		payButton = findViewById(R.id.vod_list_pay_btn);
		payButton.setOnClickListener(new PayButtonClickListener(this));
		refreshView.setAdapter(adapter);
		refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		refreshView.setOnRefreshListener(new PullDownRefreshListener(this));
		refreshView.setOnLastItemVisibleListener(new PullUpLoadListener(this));
	}

	static void finishDeleting(CloudVodList list) {
		list.deleteToken = null;
		list.loadingView.setVisibility(View.GONE);
	}

	static void finishObtaining(CloudVodList list) {
		list.listToken = null;
		list.loadingView.setVisibility(View.GONE);
	}

	static boolean isVodSelected(CloudVodList list, String srcUrl, String urlHash) {
		// True when the URL is among the selected URLs and the hash among the selected hashes; the
		// two sets are checked independently.
		return list.keyIds.contains(srcUrl) && list.deleteKeys.contains(urlHash);
	}

	static boolean isBt(XLYB_VODINFO info) {
		return info.src_url != null && info.src_url.trim().toLowerCase().startsWith("bt://");
	}

	/** True while more pages exist and the shown rows do not fill the list's height. */
	static boolean needsMoreItems(CloudVodList list) {
		// Screen height minus 92 dp against 80 dp per row. On a 1280 px screen at density 2 the
		// space is 1096 px, so 6 rows (960 px) ask for more and 7 rows (1120 px) do not.
		int listHeight = DeviceInfo.getScreenHeight() - DensityUtils.dipToPx(list.getContext(), 92.0f);
		return !list.noMoreData && list.showingVodInfos.size() * DensityUtils.dipToPx(list.getContext(), 80.0f) < listHeight;
	}

	/** A refresh asks for the first page, any other fetch for the page after the loaded ones. */
	static void obtainVideoList(CloudVodList list, boolean refresh) {
		if (list.refreshState != CloudRefreshState.idle) {
			return;
		}
		// The state tells the reply handling whether to replace or append; showEmptyList clears
		// data only when refreshing.
		list.refreshState = refresh ? CloudRefreshState.refreshing : CloudRefreshState.obtaining;
		if (refresh) {
			// A refresh forgets an earlier end of pages, so paging can start again.
			list.noMoreData = false;
		}
		list.listToken = new Object();
		LoginManager login = LoginManager.getInstance();
		// Offset 0 for a refresh, otherwise the number already loaded; 20 loaded asks for records
		// 20 to 39. The user and session are read from LoginManager at call time.
		XLYunboUtil.getInstance().obtainVideoList(login.getUserId(), login.getSessionId(),
				refresh ? 0 : list.vodInfos.size(), PAGE_SIZE, list.listToken, list.yunboListener);
	}

	static void showEmptyList(CloudVodList list) {
		// An empty page ends paging. On a refresh it also empties the data and every key set,
		// selection included.
		list.noMoreData = true;
		list.refreshView.onRefreshComplete();
		if (list.refreshState == CloudRefreshState.refreshing) {
			list.vodInfos.clear();
			list.showingVodInfos.clear();
			clearKeyLists(list);
		}
		// A pending delete that ends with an empty list is reported as a success and its flag is
		// cleared.
		if (list.deleting) {
			list.deleting = false;
			ToastUtil.show(list.getContext(), BrothersApplication.getInstance().getString(R.string.cloud_list_toast_delete_suc));
		}
		list.adapter.notifyDataSetChanged();
		list.updateViews();
	}

	static void clearKeyLists(CloudVodList list) {
		list.keyList.clear();
		list.listByKey.clear();
		list.keyIds.clear();
		list.deleteKeys.clear();
	}

	/** Appends the loaded records not shown yet. */
	static void updateShowingList(CloudVodList list) {
		for (XLYB_VODINFO info : list.vodInfos) {
			// Every loaded record is walked each time. A record is added unless its URL and its
			// hash are already among the shown ones, each set checked on its own.
			if (!list.keyList.contains(info.src_url) || !list.listByKey.contains(info.url_hash)) {
				list.keyList.add(info.src_url);
				list.listByKey.add(info.url_hash);
				list.showingVodInfos.add(info);
			}
		}
		list.canLoadMore = true;
		list.adapter.notifyDataSetChanged();
	}

	static void showObtainFailure(CloudVodList list, String text) {
		list.refreshView.onRefreshComplete();
		// A failure also clears the deleting flag, so a new delete can be started.
		list.deleting = false;
		ToastUtil.show(list.getContext(), text);
		list.updateViews();
	}

	static void updateAfterObtain(CloudVodList list) {
		list.resultListener = null;
	}

	private void updateViews() {
		// While empty, the list view is hidden so the empty view takes its place.
		boolean empty = showingVodInfos.isEmpty();
		emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
		refreshView.setVisibility(empty ? View.GONE : View.VISIBLE);
	}

	/** The first load; the callback hears (0, 1) for a non-empty first page, else (-1, 1). */
	public final void initVodList(PageInitCallback callback) {
		resultListener = callback;
		// The pay button shows only when LoginManager does not report a VIP, checked at each init.
		payButton.setVisibility(LoginManager.getInstance().isVip() ? View.GONE : View.VISIBLE);
		loadingView.setVisibility(View.VISIBLE);
		vodListStarted = true;
		obtainVideoList(this, true);
	}

	/** Reloads a started list; during a delete the reload waits for its reply. */
	public final void refresh() {
		if (vodListStarted) {
			// During a delete the reload is only recorded in needsRefresh.
			if (deleting) {
				needsRefresh = true;
			} else {
				reloadList();
			}
		}
	}

	final void reloadList() {
		needsRefresh = false;
		obtainVideoList(this, true);
	}

	public final void setListener(CloudActionCallback listener) {
		progressView = listener;
	}

	public final void setPullMode(PullToRefreshBase.Mode mode) {
		if (mode != null) {
			refreshView.setMode(mode);
		}
	}

	public final int getSelectedCount() {
		return keyIds.size();
	}

	public final void selectAll() {
		if (editMode) {
			// Acts as a toggle by comparing the URL count with the shown rows: it selects every
			// shown record's URL and hash, or clears both sets.
			if (keyIds.size() < showingVodInfos.size()) {
				for (XLYB_VODINFO info : showingVodInfos) {
					keyIds.add(info.src_url);
					deleteKeys.add(info.url_hash);
				}
			} else {
				keyIds.clear();
				deleteKeys.clear();
			}
			adapter.notifyDataSetChanged();
		}
	}

	final void toggleSelected(XLYB_VODINFO info) {
		if (isVodSelected(this, info.src_url, info.url_hash)) {
			keyIds.remove(info.src_url);
			deleteKeys.remove(info.url_hash);
		} else {
			keyIds.add(info.src_url);
			deleteKeys.add(info.url_hash);
		}
		adapter.notifyDataSetChanged();
		// After each toggle the host hears switchTab with this list's sub-tab number, 1.
		if (progressView != null) {
			progressView.switchTab(1);
		}
	}

	final void startEditMode(XLYB_VODINFO info) {
		if (!editMode) {
			editMode = true;
			// Selection restarts with just the pressed record; toggleSelected also redraws the
			// rows.
			keyIds.clear();
			deleteKeys.clear();
			toggleSelected(info);
			if (progressView != null) {
				progressView.setLoading(true, 1);
			}
		}
	}

	public final void exitEditMode() {
		editMode = false;
		keyIds.clear();
		deleteKeys.clear();
		adapter.notifyDataSetChanged();
	}

	public final void deleteSelected(boolean clearSelection) {
		if (!deleting && !keyIds.isEmpty()) {
			deleting = true;
			loadingView.setVisibility(View.VISIBLE);
			deleteToken = new Object();
			LoginManager login = LoginManager.getInstance();
			// Only the selected source URLs are sent, copied into a new array; the hash set is not
			// sent.
			XLYunboUtil.getInstance().deleteVideo(login.getUserId(), login.getSessionId(),
					keyIds.toArray(new String[keyIds.size()]), deleteToken, yunboListener);
		}
	}

	/** Plays a record, or opens the files of a BT record. */
	final void openRecord(XLYB_VODINFO info) {
		// Without a host callback a tap does nothing.
		if (progressView == null) {
			return;
		}
		// BT records open their file list screen; any other record plays directly from its name,
		// URL and size.
		if (isBt(info)) {
			Intent intent = CloudListLoader.toIntent(getContext(), info);
			progressView.startIntent(intent);
		} else {
			VideoResource resource = new VideoResource();
			resource.title = info.file_name;
			resource.url = info.src_url;
			resource.fileSize = info.file_size;
			progressView.playVodItem(resource);
		}
	}

	public final void clear() {
		// Resets state and data but not the views, which resetView handles. With vodListStarted
		// false, refresh does nothing until initVodList runs again.
		listToken = null;
		deleteToken = null;
		deleting = false;
		editMode = false;
		vodListStarted = false;
		refreshState = CloudRefreshState.idle;
		vodInfos.clear();
		showingVodInfos.clear();
		clearKeyLists(this);
		adapter.notifyDataSetChanged();
	}

	public final void resetView() {
		loadingView.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
		refreshView.onRefreshComplete();
		refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// Shows the list view again, which updateViews hides while the list is empty.
		refreshView.setVisibility(View.VISIBLE);
	}

	public final void reset() {
		clear();
	}
}
