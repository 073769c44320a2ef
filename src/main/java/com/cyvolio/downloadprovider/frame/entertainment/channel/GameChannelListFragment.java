/*
 * Shows the game list under a title bar whose download entrance follows the fragment's resume and
 * pause. onCreateView builds a new view tree on every call and posts MSG_INIT to a
 * ChannelHandler2. Requests built with that handler and a code fetch pages through requestGames,
 * and onChannelLoaded and onChannelLoadFailed branch on msg.arg1 against those codes. A load of
 * page 1 replaces the GameChannelAdapter, while a next page, asked for when the footer row scrolls
 * into view, is appended to the shown ChannelInfo. startDownload turns a list item into a download
 * task through the hosting ThunderTask activity.
 */
package com.cyvolio.downloadprovider.frame.entertainment.channel;

import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvolio.downloadprovider.app.BrothersApplication;
import com.cyvolio.downloadprovider.commonview.DownloadEntranceView;
import com.cyvolio.downloadprovider.display.DensityUtils;
import com.cyvolio.downloadprovider.display.NetworkHelper;
import com.cyvolio.downloadprovider.frame.BaseFragment;
import com.cyvolio.downloadprovider.frame.download.DownloadEntranceController;
import com.cyvolio.downloadprovider.frame.entertainment.EntertainmentManager;
import com.cyvolio.downloadprovider.model.TaskInfo2;
import com.cyvolio.downloadprovider.model.protocol.channel.ChannelInfo;
import com.cyvolio.downloadprovider.model.protocol.channel.ChannelRequest;
import com.cyvolio.downloadprovider.model.protocol.channel.ItemInfo;
import com.cyvolio.downloadprovider.model.protocol.stat.ProtocolContext;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.task.ThunderTask;
import com.cyvolio.downloadprovider.url.DownData;

public class GameChannelListFragment extends BaseFragment implements View.OnClickListener, AbsListView.OnScrollListener {

	public static final int MSG_INIT = 0;
	public static final int MSG_LOAD_MORE = 1;
	public static final int MSG_RELOAD = 6;

	/**
	 * Created in onCreateView only when the activity is non-null; registered in onResume and
	 * unregistered in onPause.
	 */
	private DownloadEntranceController downloadEntranceController;

	ChannelHandler2 handler;

	GameChannelAdapter adapter;

	DownloadEntranceView downloadEntranceView;
	
	private ListView listView;
	TextView footerTitle;
	private View footerView;
	private View emptyView;
	
	ChannelInfo channelInfo;
	
	View contentView;
	View progressView;
	View errorView;
	View footerProgressBar;
	
	/**
	 * Position of the last visible row, written by onScroll and read when scrolling stops.
	 */
	private int lastVisibleIndex;
	
	/**
	 * True while a next page is on its way; loadMore sends no other until its answer or failure
	 * arrives.
	 */
	private boolean loadingMore;
	
	ThunderTask thunderTask;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The hosting activity must be a ThunderTask or this cast fails; it serves as context and
		// as the creator of download tasks.
		thunderTask = (ThunderTask) getActivity();
		mPageRoot = (ViewGroup) LayoutInflater.from(thunderTask).inflate(R.layout.frame_game_channel_list, null);
		handler = new ChannelHandler2(this);

		ProtocolContext protocolContext = ProtocolContext.app;
		
		// 绑定顶部标题
		if(thunderTask != null) {
			ChannelClickListener channelClickListener = new ChannelClickListener(this);
			findViewById(R.id.thunder_title_left).setOnClickListener(channelClickListener);
			findViewById(R.id.title_right).setVisibility(View.GONE);
			
			/* 下载入口处理*/
			downloadEntranceView = (DownloadEntranceView) findViewById(R.id.title_download_entrance);
			downloadEntranceView.setVisibility(View.VISIBLE);
			downloadEntranceView.setOnClickListener(new DownloadEntryClickListener(this));
			downloadEntranceController = new DownloadEntranceController(downloadEntranceView);
		}
		
		// 设置标题
		((TextView)findViewById(R.id.thunder_title_title)).setText(R.string.frame_slide_game);
		
		listView = (ListView) findViewById(R.id.channel_listview);
		
		footerView = LayoutInflater.from(thunderTask).inflate(R.layout.frame_channel_list_footer, null);
		// The footer is added to the ListView itself, so it sits one position past the adapter's
		// last row.
		listView.addFooterView(footerView);
		
		footerTitle = (TextView) footerView.findViewById(R.id.footer_title);
		footerProgressBar = footerView.findViewById(R.id.footer_progress_bar);
		footerProgressBar.setVisibility(View.GONE);
		
		contentView = findViewById(R.id.channel_list_content);
		errorView = findViewById(R.id.errorView);
		findViewById(R.id.refreshBtn).setOnClickListener(this);
		progressView = findViewById(R.id.progress_load_root);
		
		int emptyViewMinHeight = DensityUtils.dip2px(thunderTask, 160.0f);
		int downloadListEmptyTextColorId = getResources().getColor(R.color.download_list_empty_bottom);
		
		// Here the empty view is part of the layout and showChannel shows or hides it.
		emptyView = findViewById(R.id.channel_list_empty_ly);
		emptyView.setBackgroundResource(R.drawable.default_bg);		
		ImageView img = (ImageView) emptyView.findViewById(R.id.img_remote_task_empty);
		img.setMaxHeight(emptyViewMinHeight);
		img.setMaxWidth(emptyViewMinHeight);
		img.setImageResource(R.drawable.list_empty_icon);
		TextView textView = (TextView) emptyView.findViewById(R.id.remote_task_empty_tiptext);
		textView.setTextColor(downloadListEmptyTextColorId);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,14.0f);
		textView.setText(R.string.channel_list_not_resource);
		ViewGroup.MarginLayoutParams textParams = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
		textParams.topMargin = DensityUtils.dip2px(thunderTask, 3.0f);
		textView.setLayoutParams(textParams);
		TextView tipsToopText = (TextView) emptyView.findViewById(R.id.remote_task_empty_top_text);
		tipsToopText.setVisibility(View.GONE);
		
		listView.setOnScrollListener(this);
		
		// The first load is posted through the handler instead of being started here.
		handler.obtainMessage(MSG_INIT).sendToTarget();
		
		return mPageRoot;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		 case R.id.refreshBtn:
			 handler.obtainMessage(MSG_RELOAD).sendToTarget();
			 break;
		}
	}
	
	// 加载进度
	final void showLoading(){
		progressView.setVisibility(View.VISIBLE);
		contentView.setVisibility(View.VISIBLE);
		errorView.setVisibility(View.GONE);
	}
	
	// 加载完成
	final void showContent() {
		contentView.setVisibility(View.VISIBLE);
		progressView.setVisibility(View.GONE);
		errorView.setVisibility(View.GONE);
	}
	
	// 显示内容
	final void showChannel(ChannelInfo channelInfo, boolean reload) {
		// Null info leaves the list as it is. Reload or a first call builds a new adapter;
		// otherwise the same adapter gets the updated info. The category is always set to 6, and
		// the footer follows page against pageCount, e.g. page 2 of 4 shows the loading text and 4
		// of 4 the not-more text.
		if( channelInfo==null ) {
			return;
		}
		this.channelInfo = channelInfo;
		if (reload) adapter = null;
		
		// 设置适配器
		if(adapter == null) {
			adapter = new GameChannelAdapter(thunderTask, GameChannelListFragment.this);
			channelInfo.categoryId = 6; // 设置游戏频道
			adapter.setChannelInfo(channelInfo);
			listView.setAdapter(adapter);
		} else {
			channelInfo.categoryId = 6; // 设置游戏频道
			adapter.setChannelInfo(channelInfo);
		}
		
		// Zero rows brings up the layout's empty view.
		if (adapter.getCount() > 0) {
			emptyView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.VISIBLE);
		}
		
		if (channelInfo.page >= channelInfo.pageCount) {
			footerProgressBar.setVisibility(View.GONE);
			footerTitle.setText(R.string.channel_list_not_more);
		} else {
			footerProgressBar.setVisibility(View.VISIBLE);
			footerTitle.setText(R.string.channel_list_add_more);
		}
	}

	/**
	 * MSG_INIT rebuilds the list and tells EntertainmentManager; MSG_LOAD_MORE appends; any other
	 * code, such as MSG_RELOAD, rebuilds without telling it.
	 */
	void onChannelLoaded(Message msg) {
		ChannelInfo loaded = (ChannelInfo) msg.obj;
		if (msg.arg1 == MSG_INIT) {
			showContent();
			showChannel(loaded, true);
			EntertainmentManager.getInstance().notifyChannelLoaded();
		} else if (msg.arg1 == MSG_LOAD_MORE) {
			// Cleared before the null check, so even an empty answer lets a later scroll ask
			// again.
			loadingMore = false;
			if (loaded != null) {
				// append the next page to the channel already shown
				if (channelInfo != null) {
					channelInfo.appendItems(loaded);
					showChannel(channelInfo, false);
				} else {
					showChannel(loaded, false);
				}
			}
		} else {
			showContent();
			showChannel(loaded, true);
		}
	}

	/**
	 * Page 1 goes out under MSG_INIT; no keyword or filters are sent for games.
	 */
	void loadData() {
		ChannelRequest request = new ChannelRequest(handler, MSG_INIT);
		showLoading();
		request.requestGames(1);
	}

	/**
	 * The second test comes down to arg1 != MSG_LOAD_MORE: every failure but a next page shows the
	 * error page, picked by network availability, while a failed next page only clears
	 * loadingMore.
	 */
	void onChannelLoadFailed(Message msg) {
		if (msg.arg1 == MSG_LOAD_MORE) loadingMore = false;
		if (msg.arg1 == MSG_INIT || msg.arg1 != MSG_LOAD_MORE) {
			errorView.setVisibility(View.VISIBLE);
			if (NetworkHelper.isNetworkAvailable(BrothersApplication.getInstance().getApplicationContext())) {
				((TextView) errorView.findViewById(R.id.thunder_browser_error_page_title))
						.setText(R.string.thunder_browser_error_page_title_get_info_failed);
				((ImageView) errorView.findViewById(R.id.common_icon)).setImageResource(R.drawable.common_icon_error);
			} else {
				((TextView) errorView.findViewById(R.id.thunder_browser_error_page_title))
						.setText(R.string.thunder_browser_error_page_title_lost_network);
				((ImageView) errorView.findViewById(R.id.common_icon))
						.setImageResource(R.drawable.common_icon_net_error);
			}
			progressView.setVisibility(View.GONE);
			contentView.setVisibility(View.GONE);
		}
	}

	/**
	 * With no end flag, the last page only resets the footer text and sends nothing, however often
	 * it is called; otherwise page + 1 is asked for, e.g. page 2 of 4 asks for 3.
	 */
	void loadMore() {
		if (channelInfo != null && !loadingMore) {
			ChannelRequest request = new ChannelRequest(handler, MSG_LOAD_MORE);
			if (channelInfo.page >= channelInfo.pageCount) {
				footerProgressBar.setVisibility(View.GONE);
				footerTitle.setText(R.string.channel_list_not_more);
			} else {
				footerProgressBar.setVisibility(View.VISIBLE);
				footerTitle.setText(R.string.channel_list_add_more);
				loadingMore = true;
				request.requestGames(channelInfo.page + 1);
			}
		}
	}

	/**
	 * Fetches page 1 again under MSG_RELOAD, which onChannelLoaded rebuilds like a first load.
	 */
	void reload() {
		ChannelRequest request = new ChannelRequest(handler, MSG_RELOAD);
		showLoading();
		request.requestGames(1);
	}
	
	// 开始下载
	public final void startDownload(ItemInfo itemInfo){
		// Null items are ignored; the file size is left at 0 and the activity creates the task
		// with this fragment's handler.
		if(itemInfo == null) return;
		
		// 构建下载参数
		DownData downData = new DownData();
		downData.url = itemInfo.downloadUrl;
		downData.title = itemInfo.title;
		downData.fileSize = 0L;
		downData.hash = itemInfo.hash;
		downData.cid = itemInfo.cid;
		
		TaskInfo2 taskInfo = new TaskInfo2(24, downData.url, downData.hash);
		thunderTask.createTask(downData, handler, taskInfo);
	}
	
	@Override
	public void onResume(){
		super.onResume();
		downloadEntranceController.register();
	}
	
	@Override
	public void onPause(){
		super.onPause();
		downloadEntranceController.unregister();
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// e.g. 20 game rows put the footer at 20; if onScroll saw first 12 with 9 visible,
		// lastVisibleIndex is 20 and a next page is posted.
		if( adapter != null ){
			// index of the footer row
			int count = adapter.getCount();
			if( scrollState==SCROLL_STATE_IDLE ){
				if( lastVisibleIndex==count ){ // 滚动完成
					handler.obtainMessage(MSG_LOAD_MORE).sendToTarget();
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The count of visible rows includes the footer, which is what lets this reach
		// adapter.getCount().
		lastVisibleIndex = firstVisibleItem+visibleItemCount-1; 
	}

}
