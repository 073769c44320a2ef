/*
 * Shows one entertainment category as a paged list. onCreateView builds the views once, reads the
 * category id from the arguments and calls switchChannel, which resets the filters and posts
 * MSG_INIT to a ChannelHandler. Each request is built with that handler and a code (MSG_INIT,
 * MSG_RELOAD, MSG_LOAD_MORE, MSG_FILTER_RESULT, or 4 for refresh), and onChannelLoaded and
 * onChannelLoadFailed branch on msg.arg1 against those same codes. A load of page 1 replaces the
 * adapter, while a next page is appended to the ChannelInfo already shown. loadMore, showChannel
 * and showNoMore share the flags endReached, noMoreShown and loadingMore, and refresh, reload and
 * handleFilterResult clear the first two whenever page 1 is asked for again.
 */
package com.cyvolio.downloadprovider.frame.entertainment.channel;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvolio.downloadprovider.app.BrothersApplication;
import com.cyvolio.downloadprovider.commonview.XLToast;
import com.cyvolio.downloadprovider.commonview.XLToastType;
import com.cyvolio.downloadprovider.display.DensityUtils;
import com.cyvolio.downloadprovider.display.DeviceInfo;
import com.cyvolio.downloadprovider.display.NetworkHelper;
import com.cyvolio.downloadprovider.frame.BaseFragment;
import com.cyvolio.downloadprovider.frame.entertainment.EntertainmentManager;
import com.cyvolio.downloadprovider.model.protocol.channel.ChannelInfo;
import com.cyvolio.downloadprovider.model.protocol.channel.ChannelParams;
import com.cyvolio.downloadprovider.model.protocol.channel.FilterItem;
import com.cyvolio.downloadprovider.model.protocol.channel.ChannelRequest;
import com.cyvolio.downloadprovider.model.protocol.stat.StatReporter3;
import com.cyvolio.downloadprovider.pad.R;

import java.util.HashMap;
import java.util.Map;

public class ChannelListFragment extends BaseFragment implements View.OnClickListener, AbsListView.OnScrollListener {

	public static final int MSG_INIT = 0;
	public static final int MSG_LOAD_MORE = 1;

	public static final int MSG_FILTER_RESULT = 5;
	public static final int MSG_RELOAD = 6;

	final static String TAG = ChannelListFragment.class.getSimpleName();
	
	public String category;
	private int categoryId;
	private String categoryName;
	
	/**
	 * Filters sent with every request, keyed by filter name; the "code" entry carries the
	 * category, put there by switchChannel and replaced by handleFilterResult.
	 */
	HashMap<String, FilterItem> filterItems;
	protected ChannelParams channelParams;
	
	ChannelInfo channelInfo;
	/**
	 * Pages loaded under MSG_INIT or MSG_RELOAD, keyed by the category code current when they
	 * arrived; refresh and filter results are not stored here. getChannel reads them back.
	 */
	Map<String,ChannelInfo> channelCache = new HashMap<String,ChannelInfo>(8);
	
	ChannelListAdapter adapter;
	ChannelHandler handler;
	
	ListView listView;
	TextView footerTitle;
	View footerView;
	private LinearLayout emptyView;
	
	View progressView;
	View contentView;
	View errorView;
	
	View footerProgressBar;
	
	/**
	 * Set once the shown page reaches pageCount; while set, loadMore sends nothing and only calls
	 * showNoMore.
	 */
	boolean endReached = false;
	/**
	 * Keeps the no-more toast to one per load of page 1.
	 */
	boolean noMoreShown = false;
	/** A next page is asked for and its answer not in yet; loadMore asks for no other meanwhile. */
	boolean loadingMore = false;
	/**
	 * True when the adapter has at most one row after showChannel; handed to adapter.setNoMore.
	 */
	private boolean empty = false;


	private LoadMoreCallback eventListener = new LoadMoreListener(this);

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// mPageRoot outlives this call, so the views, handler and first load are set up only the
		// first time; later calls return the same tree.
		if (mPageRoot == null) {
			mPageRoot = (ViewGroup) LayoutInflater.from(mActivity).inflate(R.layout.frame_channel_list, null);
			handler = new ChannelHandler(this);
			
			listView = (ListView) findViewById(R.id.channel_listview);
			footerView = LayoutInflater.from(mActivity).inflate(
							R.layout.frame_channel_list_footer, null);
			footerTitle = (TextView) footerView.findViewById(R.id.footer_title);
			footerProgressBar = footerView.findViewById(R.id.footer_progress_bar);
			footerProgressBar.setVisibility(View.GONE);
			contentView = findViewById(R.id.channel_list_content);
			errorView = findViewById(R.id.errorView);
			findViewById(R.id.refreshBtn).setOnClickListener(this);
			progressView = findViewById(R.id.progress_load_root);
			int emptyViewMinHeight = DensityUtils.dip2px(mActivity, 160.0f);
			int downloadListEmptyTextColorId = getResources()
					.getColor(R.color.download_list_empty_bottom);
			emptyView = (LinearLayout) LayoutInflater.from(mActivity)
					.inflate(R.layout.remote_task_empty_view, null);
			emptyView.setBackgroundResource(R.drawable.default_bg);
			ImageView img = (ImageView) emptyView
					.findViewById(R.id.img_remote_task_empty);
			img.setMaxHeight(emptyViewMinHeight);
			img.setMaxWidth(emptyViewMinHeight);
			img.setImageResource(R.drawable.list_empty_icon);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// The top margin is half of what is left of the screen height after 300 dip, e.g. a
			// 1920 high screen with dip2px giving 900 puts the icon 510 down.
			layoutParams.setMargins(
					0,
					(DeviceInfo.getScreenHeight() - DensityUtils.dip2px(
							BrothersApplication.getInstance().getApplicationContext(), 300.0f)) / 2,
					0, 0);
			img.setLayoutParams(layoutParams);
			TextView textView = (TextView) emptyView
					.findViewById(R.id.remote_task_empty_tiptext);
			textView.setTextColor(downloadListEmptyTextColorId);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,14.0f);
			textView.setText(R.string.channel_list_not_resource);
			ViewGroup.MarginLayoutParams textParams = (ViewGroup.MarginLayoutParams) textView
					.getLayoutParams();
			textParams.topMargin = DensityUtils
					.dip2px(mActivity, 3.0f);
			textView.setLayoutParams(textParams);
			TextView tipsToopText = (TextView) emptyView
					.findViewById(R.id.remote_task_empty_top_text);
			tipsToopText.setVisibility(View.GONE);
			
			listView.setOnScrollListener(this);
			
			// handleIntent
			if( getArguments()!=null ){
				Bundle bundle = getArguments();
				if( bundle!=null ) {
					categoryId = bundle.getInt("extra_key_category", -1);
					category = ChannelInfo.getCategoryCode(categoryId);
					String tempCategoryName = null;
					// Maps known category ids to the display name of the "code" filter item; an
					// unknown id, or the -1 read when none was passed, leaves it null.
					switch (categoryId) {
					case 5:
						tempCategoryName = "电视剧";
						break;
					case 4:
						tempCategoryName = "电影";
						break;
					case 30:
						tempCategoryName = "综艺";
						break;
					case 20:
						tempCategoryName = "动漫";
						break;
					case 2:
						tempCategoryName = "MV";
						break;
					case 7:
						tempCategoryName = "电子书";
						break;
					case 9:
						tempCategoryName = "短视频";
						break;

					default:
						break;
					}
					categoryName = tempCategoryName;
					String categoryCode = category;
					switchChannel(categoryCode);
				}
			}
		}
		// A reused mPageRoot may still hang on the container of an earlier call and must be
		// detached first, since Android refuses to add a view that already has a parent.
		ViewParent parent = mPageRoot.getParent();
		if (parent != null && (parent instanceof ViewGroup)) {
			((ViewGroup) parent).removeView(mPageRoot);
		}
		return mPageRoot;
	}

	final void showLoading(){
		progressView.setVisibility(View.VISIBLE);
		contentView.setVisibility(View.VISIBLE);
		errorView.setVisibility(View.GONE);
	}
	
	final void showContent() {
		contentView.setVisibility(View.VISIBLE);
		progressView.setVisibility(View.GONE);
		errorView.setVisibility(View.GONE);
	}
	
	final void showChannel(ChannelInfo channelInfo, boolean reload) {
		if( channelInfo==null ) {
			return;
		}
		this.channelInfo = channelInfo;
		// With reload, or on the first call, a new adapter gets the loading and end footers and
		// the load-more callback; otherwise the same adapter is just handed the updated info.
		if (reload) {
			adapter = null;
		}
		if (adapter==null) {
			adapter = new ChannelListAdapter(mActivity, this);
			channelInfo.categoryId = categoryId;
			adapter.setChannelInfo(channelInfo);
			listView.setAdapter(adapter);
			// add footer
			adapter.setLoadingFooter(footerView);
			adapter.setEndFooter(emptyView);
			// add event listener
			adapter.setLoadMoreCallback(eventListener);
		} else {
			channelInfo.categoryId = categoryId;
			adapter.setChannelInfo(channelInfo);
		}
		
		// A count of 0 or 1 counts as empty, e.g. a single row gives setNoMore(true).
		if (adapter.getCount() > 1) {
			empty = false;
			
		} else {
			empty = true;
		}
		
		// endReached is only set here, never cleared, e.g. page 5 of 5 sets it; the footer then
		// keeps whatever text it had.
		if (channelInfo.page >= channelInfo.pageCount) {
			endReached = true;

		} else {
			footerProgressBar.setVisibility(View.VISIBLE);
			footerTitle.setText(R.string.channel_list_add_more);
		}
		adapter.setNoMore(empty);
		adapter.setHasMore(!endReached);
	}
	
	void switchChannel(String category){
		this.category = category;
		
		// Starts the category over: earlier filters are dropped, only the "code" filter is kept
		// and the keyword is emptied before MSG_INIT is posted.
		if( filterItems==null ){
			filterItems = new HashMap<String,FilterItem>();
		}
		filterItems.clear();
		FilterItem item = new FilterItem();
		item.code = category;
		item.name = categoryName;
		filterItems.put("code", item);
		channelParams = new ChannelParams();
		channelParams.keyword = "";
		
		// The footer shows the not-more text until showChannel learns that more pages exist.
		footerProgressBar.setVisibility(View.GONE);
		footerTitle.setText(R.string.channel_list_not_more);
		handler.obtainMessage(MSG_INIT).sendToTarget();

		if (category != null && channelParams != null) {
			StatReporter3.reportChannelSort(category,channelParams.keyword);
		}
	}

	/**
	 * Asks for page 1 under MSG_INIT; if switchChannel has not yet set channelParams, the spinner
	 * shows but no request is sent.
	 */
	void loadData() {
		ChannelRequest request = new ChannelRequest(handler, MSG_INIT);
		showLoading();
		if (channelParams != null) {
			request.requestChannel(channelParams.keyword, filterItems, 1);
		}
	}

	/**
	 * Whole loads go to a fresh adapter and tell EntertainmentManager; only MSG_INIT and
	 * MSG_RELOAD results are cached. A null result on those codes still clears the spinner, and
	 * showChannel then leaves the list alone.
	 */
	void onChannelLoaded(Message msg) {
		ChannelInfo loaded = (ChannelInfo) msg.obj;
		if (msg.arg1 == MSG_INIT || msg.arg1 == MSG_RELOAD) {
			channelCache.put(category, loaded);
			showContent();
			showChannel(loaded, true);
			EntertainmentManager.getInstance().notifyChannelLoaded();
		} else if (msg.arg1 == 4) {
			// 4 is the code refresh uses: rebuilt like MSG_INIT but not cached.
			showContent();
			showChannel(loaded, true);
			EntertainmentManager.getInstance().notifyChannelLoaded();
		} else if (msg.arg1 == MSG_LOAD_MORE) {
			// Cleared before the null check, so even an empty answer lets loadMore ask again.
			loadingMore = false;
			if (loaded != null) {
				// append the next page to the channel already shown
				if (channelInfo != null) {
					// The next page joins the current ChannelInfo, which showChannel then hands
					// back to the same adapter.
					channelInfo.appendItems(loaded);
					showChannel(channelInfo, false);
				} else {
					showChannel(loaded, false);
				}
			}
		} else if (msg.arg1 == MSG_FILTER_RESULT) {
			showContent();
			showChannel(loaded, true);
			EntertainmentManager.getInstance().notifyChannelLoaded();
		}
	}

	/**
	 * Does nothing until a channel is shown; refetches page 1 with code 4 using the current
	 * keyword and filters, and rearms the end flags so paging can start over.
	 */
	void refresh() {
		if (channelInfo != null) {
			ChannelRequest request = new ChannelRequest(handler, 4);
			showLoading();
			request.requestChannel(channelParams.keyword, filterItems, 1);
			endReached = false;
			noMoreShown = false;
		}
	}

	/**
	 * Refresh (4) and filter failures only hide the spinner and keep the old list; a failed next
	 * page only clears loadingMore so a later scroll can retry. MSG_INIT, MSG_RELOAD and any other
	 * code fall through to the error page.
	 */
	void onChannelLoadFailed(Message msg) {
		if (msg.arg1 != MSG_INIT) {
			if (msg.arg1 == 4) {
				showContent();
				return;
			}
			if (msg.arg1 == MSG_LOAD_MORE) {
				loadingMore = false;
				return;
			}
			if (msg.arg1 == MSG_FILTER_RESULT) {
				showContent();
				return;
			}
		}
		// Text and icon depend on whether a network is available at the moment of failure.
		errorView.setVisibility(View.VISIBLE);
		if (NetworkHelper.isNetworkAvailable(BrothersApplication.getInstance().getApplicationContext())) {
			((TextView) errorView.findViewById(R.id.thunder_browser_error_page_title))
					.setText(R.string.thunder_browser_error_page_title_get_info_failed);
			((ImageView) errorView.findViewById(R.id.common_icon)).setImageResource(R.drawable.common_icon_error);
		} else {
			((TextView) errorView.findViewById(R.id.thunder_browser_error_page_title))
					.setText(R.string.thunder_browser_error_page_title_lost_network);
			((ImageView) errorView.findViewById(R.id.common_icon)).setImageResource(R.drawable.common_icon_net_error);
		}
		progressView.setVisibility(View.GONE);
		contentView.setVisibility(View.GONE);
	}

	/**
	 * On the last page, no request is sent; the end is only recorded so the adapter can show it,
	 * and once recorded it is said. Otherwise page + 1 is requested, e.g. page 2 of 5 asks for 3,
	 * unless a page is already on its way.
	 */
	void loadMore() {
		if (!endReached && channelInfo != null && !loadingMore) {
			ChannelRequest request = new ChannelRequest(handler, MSG_LOAD_MORE);
			if (channelInfo.page >= channelInfo.pageCount) {
				endReached = true;
				adapter.setHasMore(!endReached);
			} else {
				loadingMore = true;
				footerProgressBar.setVisibility(View.VISIBLE);
				footerTitle.setText(R.string.channel_list_add_more);
				request.requestChannel(channelParams.keyword, filterItems, channelInfo.page + 1);
			}
		} else if (endReached) {
			// The end is already recorded, so scrolling to the bottom only brings up the one-time
			// notice.
			showNoMore();
		}
	}

	/**
	 * Like refresh but needs no shown channel; it does need channelParams from switchChannel. A
	 * success is cached under the category.
	 */
	void reload() {
		ChannelRequest request = new ChannelRequest(handler, MSG_RELOAD);
		showLoading();
		request.requestChannel(channelParams.keyword, filterItems, 1);
		endReached = false;
		noMoreShown = false;
	}

	/**
	 * Runs at most once until a page-1 request resets noMoreShown; it drops the footer and toasts
	 * the no-more text.
	 */
	void showNoMore() {
		if (!noMoreShown) {
			noMoreShown = true;
			listView.removeFooterView(footerView);
			BrothersApplication application = BrothersApplication.sInstance;
			XLToastType toastType = XLToastType.XLTOAST_TYPE_ALARM;
			XLToast.showToast(application,
					BrothersApplication.getInstance().getString(R.string.resource_group_no_more));
		}
	}
	
	/**
	 * msg.obj must be a Bundle with a "key" string and a serializable FilterItem "item"; the item
	 * replaces any filter under that key and page 1 is fetched again. Ignored until a channel is
	 * shown.
	 */
	public final void handleFilterResult(Message msg){
		if( channelInfo==null ){
			return;
		}
		
		if( msg!=null && msg.obj!=null && msg.obj instanceof Bundle ){
			Bundle extras = (Bundle)msg.obj;
			String key = extras.getString("key");
			FilterItem newItem = (FilterItem) extras.getSerializable("item");
			
			filterItems.put(key, newItem);
			// the category code itself was changed
			if (key.equals("code")) {
				// A new category code also empties the keyword; categoryId and categoryName stay
				// as they were.
				category = newItem.code;
				channelParams.keyword = "";
			}
			ChannelRequest request = new ChannelRequest(handler, MSG_FILTER_RESULT);
			showLoading();
			request.requestChannel(channelParams.keyword, filterItems, 1);
			if (category != null) {
				StatReporter3.reportChannelFilter(category);
			}
			endReached = false;
			noMoreShown = false;
		}
	}

	public final int getCategory() {
		return categoryId;
	}

	/**
	 * True only when the shown ChannelInfo has endFlag 1; false before anything is shown.
	 */
	public final boolean isFinished() {
		if (channelInfo != null) {
			return (channelInfo.endFlag == 1);
		} else {
			return false;
		}

	}

	/**
	 * The key is a category code as stored by onChannelLoaded; null for a category never loaded by
	 * init or reload.
	 */
	public final ChannelInfo getChannel(String channelId) {
		return this.channelCache.get(channelId);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		 // The error page's retry button goes through the handler with MSG_RELOAD rather than
		 // calling reload itself.
		 case R.id.refreshBtn:
			 handler.obtainMessage(MSG_RELOAD).sendToTarget();
			 break;
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// When scrolling stops with the adapter's last row visible, a next page is posted, e.g. 21
		// rows put the last at position 20.
		if( adapter != null ){
			int count = adapter.getCount()-1;
			int endIndex = listView.getLastVisiblePosition();
			if( scrollState==SCROLL_STATE_IDLE ){
				if( endIndex==count ){
					handler.obtainMessage(MSG_LOAD_MORE).sendToTarget();
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
	
}
