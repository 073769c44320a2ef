/*
 * Holds the square screen's channels, hot groups, recommended sites and section titles as one
 * process-wide instance, and keeps them in step with the server. On creation it takes titles from
 * preferences and lists from BusinessDataCenter, fills gaps from the bundled asset data, and
 * queues a request once the stored next-request time has passed. SquareRequestHandler runs that
 * request and passes a successful response to applyResponse, which stores it and notifies the
 * single registered listener. The requesting and failCount fields are shared with
 * SquareRequestHandler.
 */
package com.cyvolio.downloadprovider.frame.square;

import com.cyvolio.downloadprovider.display.CallbackHandler;
import com.cyvolio.downloadprovider.display.MessageCallback;
import com.cyvolio.downloadprovider.display.PreferenceHelper;
import com.cyvolio.downloadprovider.app.BrothersApplication;
import com.cyvolio.downloadprovider.model.BusinessDataCenter;
import com.cyvolio.downloadprovider.model.protocol.group.GroupInfo;
import com.cyvolio.downloadprovider.model.protocol.square.ChannelInfo;
import com.cyvolio.downloadprovider.model.protocol.square.SiteCategory;
import com.cyvolio.downloadprovider.model.protocol.square.SquareResponse;
import com.cyvolio.downloadprovider.pad.R;

import java.util.List;

/**
 * 该类作为数据代理，首先直接从{@link BusinessDataCenter}读取缓存到本地的数据，这里的数据会应用到{@link SquareView}中，如果缓存中的数据不能直接获取(如未曾请求过服务器)，则将其设置为默认值。
 * <p>
 * 该类会比较上次请求时间与下次请求时间，决定是否向服务器发出请求
 * <p>
 * 该类维持一个常驻的UI Handler，处理网络请求后的数据，然后回调{@link SquareDataListener#onSquareDataChanged()}方法通知对应的订阅方
 */
public final class SquareDataProxy {

	// 发送网络请求的Handler
	// 处理网络请求的响应
	private MessageCallback handler;

	/**
	 * Created lazily by getInstance, which checks again inside the lock so that concurrent first
	 * calls build only one proxy.
	 */
	private static SquareDataProxy instance = null;

	public static SquareDataProxy getInstance() {
		if (instance == null) {
			synchronized (SQUARE_DATA_PROXY_LOCK) {
				if (instance == null) {
					instance = new SquareDataProxy();
				}
			}
		}
		return instance;
	}

	/**
	 * 频道的List
	 */
	private List<ChannelInfo> channels;

	/**
	 * 热门小组的List
	 */
	private List<GroupInfo> hotGroups;

	/**
	 * 推荐站点的List
	 */
	private List<SiteCategory> sites;

	/**
	 * 频道标题
	 */
	private String channelTitle;

	/**
	 * 热门小组标题
	 */
	private String hotGroupTitle;

	/**
	 * 推荐站点标题
	 */
	private String siteTitle;

	private PreferenceHelper preferences;

	/**
	 * 在主线程中处理请求消息的Handler
	 */
	CallbackHandler uiHandler;

	private static final String SQUARE_DATA_PROXY_LOCK = "square_data_proxy_lock";

	private SquareDataListener listener;

	private SquareDataProxy() {
		// The handler must exist before uiHandler, which wraps it on the application's main
		// looper. The request queued at the end of the constructor goes through uiHandler.
		handler = new SquareRequestHandler(this);
		uiHandler = new CallbackHandler(BrothersApplication.instance.getMainLooper(),
				handler);
		
		StringBuilder sb = new StringBuilder();
		sb.append("begin time:");
		sb.append(System.currentTimeMillis());
		
		preferences = new PreferenceHelper(BrothersApplication.instance,
				"SquareDataProxy");
		channelTitle = preferences.getString("channel_title", BrothersApplication.instance
				.getString(R.string.square_channel_default_title));
		hotGroupTitle = preferences.getString("hot_group_title", BrothersApplication
				.instance.getString(R.string.square_hot_group_default_title));
		siteTitle = preferences.getString("site_title", BrothersApplication.instance
				.getString(R.string.square_recommend_site_default_title));

		long lastRequestTime = preferences.getLong(LAST_REQUEST_TIME);
		long nextRequestTime = preferences.getLong(NEXT_REQUEST_TIME);

		BrothersApplication application = BrothersApplication.instance;
		BusinessDataCenter store = BusinessDataCenter.getInstance();

		channels = store.getChannels();
		hotGroups = store.getHotGroups();
		sites = store.getSites();

		// Asset data is loaded only when some cached list is missing, and only the missing lists
		// are taken from it. Only channels fall back to createChannels, so hotGroups and sites
		// stay null when the asset cannot be read.
		if (channels == null || hotGroups == null || sites == null) {
			SquareResponse squareResponse = SquareDataLoader
					.loadLocalData();
			if (channels == null) {
				if (squareResponse != null) {
					channels = squareResponse.channels;
				} else {
					channels = SquareDataLoader.createChannels();
				}
			}
			if (hotGroups == null && squareResponse != null) {
				hotGroups = squareResponse.hotGroups;
			}

			if (sites == null && squareResponse != null) {
				sites = squareResponse.sites;
			}
		}

		// A request is queued unless the stored next-request time is still to come.
		// Removing first leaves at most one pending MSG_REQUEST.
		if (nextRequestTime <= System.currentTimeMillis()) {
			uiHandler.removeMessages(MSG_REQUEST);
			uiHandler.sendEmptyMessage(MSG_REQUEST);
		}
		
		sb.append("end time:");
		sb.append(System.currentTimeMillis());
	}

	/**
	 * SquareRequestHandler reads a message with this what as the request outcome. arg1 0 with a
	 * SquareResponse in obj counts as a reply; anything else counts as a failure.
	 */
	final static int MSG_REQUEST_RESPONSE = 10;

	final static int MSG_REQUEST = 100;

	private final static String LAST_REQUEST_TIME = "last_request_time";
	private final static String NEXT_REQUEST_TIME = "next_request_time";

	/** A successful answer is kept this long before the server is asked again. */
	private final static long REQUEST_INTERVAL = 24 * 3600 * 1000L;

	/**
	 * 请求失败的次数
	 */
	int failCount = 0;

	/**
	 * 是否可以发起请求，避免在一次请求没有结果前再次向服务器发送请求
	 */
	boolean requesting = true;

	/**
	 * 应用webrequest获取到的json数据
	 * 
	 * @param response
	 */
	synchronized void applyResponse(SquareResponse response) {
		int changeFlag = 0;
		long now = System.currentTimeMillis();
		// Both times are written before any field is checked, so even a response with every field
		// null pushes the next request a full interval ahead. For example, now = 1,000,000 ms
		// gives a next time of 87,400,000 ms.
		preferences.putLong(LAST_REQUEST_TIME, now);
		preferences.putLong(NEXT_REQUEST_TIME, now + REQUEST_INTERVAL);
		if (response.channelTitle != null) {
			channelTitle = response.channelTitle;
			preferences.putString("channel_title", channelTitle);
			changeFlag = changeFlag | CHANNEL_TITLE;
		}
		if (response.hotGroupTitle != null) {
			hotGroupTitle = response.hotGroupTitle;
			preferences.putString("hot_group_title", hotGroupTitle);
			changeFlag = changeFlag | HOT_GROUP_TITLE;
		}
		if (response.siteTitle != null) {
			siteTitle = response.siteTitle;
			preferences.putString("site_title", siteTitle);
			changeFlag = changeFlag | SITE_TITLE;
		}

		BrothersApplication application = BrothersApplication.instance;
		BusinessDataCenter store = BusinessDataCenter.getInstance();

		// Each non-null list replaces the held one and goes to BusinessDataCenter, which the
		// constructor reads first; a null list keeps the current value.
		if (response.channels != null) {
			channels = response.channels;
			store.setChannels(channels);
			changeFlag = changeFlag | CHANNELS;
		}
		if (response.hotGroups != null) {
			hotGroups = response.hotGroups;
			store.setHotGroups(hotGroups);
			changeFlag = changeFlag | HOT_GROUPS;
		}
		if (response.sites != null) {
			sites = response.sites;
			store.setSites(sites);
			changeFlag = changeFlag | SITES;
		}

		/**
		 * 只有在应用数据发生变化时，才进行回调
		 */
		if (changeFlag > 0) {
			// Each applied field sets its own bit, so changeFlag is positive whenever anything
			// changed; for example, channels and sites alone give 2 | 0x20 = 34. With no listener,
			// the data is stored but nobody is told.
			if (listener != null) {
				listener.onSquareDataChanged();
			}
		}

	}

	/**
	 * Bits are powers of two, so they combine without overlap.
	 */
	private final static int CHANNEL_TITLE = 1;

	private final static int CHANNELS = 2;

	private final static int HOT_GROUP_TITLE = 4;

	private final static int HOT_GROUPS = 8;

	private final static int SITE_TITLE = 0x10;

	private final static int SITES = 0x20;

	/**
	 * Only one listener is kept; a later call replaces the earlier one, and null detaches it.
	 */
	public final void setListener(SquareDataListener lis) {
		this.listener = lis;
	}

	public final synchronized String getHotGroupTitle() {
		return hotGroupTitle;
	}

	/**
	 * Returns the held list itself, which is null when neither the cache nor the asset supplied
	 * groups.
	 */
	public final synchronized List<GroupInfo> getHotGroups() {
		return hotGroups;
	}
}
