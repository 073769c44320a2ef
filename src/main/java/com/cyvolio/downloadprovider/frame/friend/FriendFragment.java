/*
 * Shows friends' shared resources as a paged pull-to-refresh list and switches among loading,
 * login-prompt, permission-prompt, permission-failure, error and list panels. onResume and
 * refreshState decide the panel from login state first, then from whether FriendManager reports
 * the friend circle opened, and otherwise load pages through FriendResourceManager. Helper
 * listener classes hold this fragment and read or write its package-private fields:
 * ResponseListener advances pageIndex and merges pages into currentModel, MoreListener requests
 * further pages, and login listeners post messages to refreshHandler. The view hierarchy is built
 * once and reused, so its fields stay valid across repeated onCreateView calls.
 */
package com.cyvolio.downloadprovider.frame.friend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cyvolio.downloadprovider.app.BrothersApplication;
import com.cyvolio.downloadprovider.display.CallbackHandler;
import com.cyvolio.downloadprovider.display.DeviceInfo;
import com.cyvolio.downloadprovider.display.MessageCallback;
import com.cyvolio.downloadprovider.display.NetworkUtil;
import com.cyvolio.downloadprovider.frame.BaseFragment;
import com.cyvolio.downloadprovider.frame.MainTabActivity;
import com.cyvolio.downloadprovider.member.login.ConnectionStateListener;
import com.cyvolio.downloadprovider.member.login.LoginManager;
import com.cyvolio.downloadprovider.member.login.ToggleListener;
import com.cyvolio.downloadprovider.model.protocol.friendresource.FriendResourceManager;
import com.cyvolio.downloadprovider.model.protocol.friendresource.FriendResourcePage;
import com.cyvolio.downloadprovider.model.protocol.friendresource.FriendResourceTypedListener;
import com.cyvolio.downloadprovider.model.protocol.stat.StatReporter3;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.service.TaskInfo;
import com.cyvolio.downloadprovider.task.ThunderTask;

import java.util.List;

public class FriendFragment extends BaseFragment {
	final String tag = getClass().getSimpleName();
	/**
	 * Index of the next page to request; loadData and resetState set it to 0, ResponseListener
	 * adds 1 per non-null page, and MoreListener compares it with totalPageCount.
	 */
	int pageIndex = 0;
	/**
	 * Static, so the flag is shared by every FriendFragment instance.
	 */
	static boolean hasLoaded = false;
	/**
	 * Set by showLoadingView and subtracted from loadedTime to form the total-time log text.
	 */
	long loadingStartTime;
	long loadedTime;
	View progressLoadRoot;
	private View titleBarLeft;
	View permissionView;
	View needLoginButton;
	View permissionButton;
	View permissionFailView;
	PullToRefreshListView friendListView;
	FriendGroupAdapter friendAdapter;
	View errorView;
	private final int msgType1 = 1;
	private final int msgType2 = 2;
	private final int msgType3 = 3;
	private final int msgType4 = 4;
	private final int msgType5 = 5;
	private final int msgType6 = 6;
	private final int msgType7 = 7;
	private final int msgType8 = 8;
	ImageView permissionIcon;
	TextView permissionTitle;
	TextView permissionDetail;
	private TextView failTextView;
	/**
	 * Accumulated pages; null means nothing is loaded, which makes loadData show the loading
	 * panel, ResponseListener show the error view, and onResume trigger a reload.
	 */
	FriendResourcePage currentModel;
	private View.OnClickListener clickListener = new FriendClickListener(this);
	boolean hasPermission = false;
	private ConnectionStateListener loginStateListener;
	private ToggleListener loginCallback;
	LoadMoreListener moreListener = new MoreListener(this);
	FriendResourceTypedListener responseListener = new ResponseListener(this);

	private MessageCallback refreshListener = new FriendFragmentHandler(this);
	/**
	 * Messages sent by the listener classes go through this handler to FriendFragmentHandler,
	 * which is built with this fragment.
	 */
	CallbackHandler refreshHandler = new CallbackHandler(this.refreshListener);

	public FriendFragment() {
	}

	static void initFriendCircleOnce() {
		// The flag is set only when the network is up, so a call made offline leaves the init to a
		// later call.
		if (!hasLoaded && NetworkUtil.isNetworkAvailable(BrothersApplication.getInstance().getApplicationContext())) {
			hasLoaded = true;
			FriendManager.getInstance().initFriendCircle(BrothersApplication.getInstance().getApplicationContext(),
					"" + LoginManager.getInstance().getUserId());
		}
	}

	/**
	 * message.obj is cast before the activity check, so it must hold a TaskInfo; when the activity
	 * is not a ThunderTask the message is dropped.
	 */
	static void handleTaskMessage(FriendFragment fragment, Message message) {
		TaskInfo taskInfo = (TaskInfo) message.obj;
		if (fragment.mActivity instanceof ThunderTask) {
			((ThunderTask) fragment.mActivity).handleTaskOperator(message.what, message.arg1, taskInfo.mTaskId, taskInfo);
		}
	}

	// Merges a newly loaded page into the current model.
	static void appendPage(FriendFragment fragment, FriendResourcePage page) {
		// A null page is ignored. The first page becomes the model itself, so later pages are
		// added into its list; for example a 10-item model plus a 10-item page gives 20 items.
		if (page != null) {
			if (fragment.currentModel == null) {
				fragment.currentModel = page;
			} else if (fragment.currentModel.resources == null) {
				fragment.currentModel.resources = page.resources;
			} else {
				fragment.currentModel.resources.addAll(page.resources);
			}
		}
	}

	static void onContactsLoaded(FriendFragment fragment, List list) {
		String logTag = fragment.tag;
		// Nothing happens unless the friend tab of MainTabActivity is the one showing.
		if (fragment.mActivity instanceof MainTabActivity && ((MainTabActivity) fragment.mActivity).isFriendTabSelected()) {
			if (list != null && !list.isEmpty()) {
				String listLogTag = fragment.tag;
				new StringBuilder("contact list size=").append(list.size());
				StatReporter3.reportUserEvent12506(LoginManager.getInstance().getUserId());
				Intent intent = new Intent();
				intent.setClass(BrothersApplication.getInstance(), FriendListActivity.class);
				fragment.startActivity(intent);
			} else {
				String emptyLogTag = fragment.tag;
				String model = DeviceInfo.getModel();
				String modelLogTag = fragment.tag;
				new StringBuilder("isPad model=").append(model);
				// endsWith is case-sensitive, so a model ending in "Pad" takes the failure-panel
				// branch.
				if (model.endsWith("PAD")) {
					String padLogTag = fragment.tag;
					fragment.pageIndex = 0;
					fragment.currentModel = null;
					// Paging restarts at 0 with ProtocolListener, whose result reaches the UI only
					// through handler messages, not through appendPage.
					FriendResourceManager.requestFriendResources(fragment.pageIndex, new ProtocolListener(fragment));
				} else {
					fragment.progressLoadRoot.setVisibility(View.GONE);
					fragment.permissionFailView.setVisibility(View.VISIBLE);
					fragment.permissionView.setVisibility(View.GONE);
				}
				StatReporter3.reportUserEvent12507(LoginManager.getInstance().getUserId());
			}
		}
	}

	/**
	 * After this the next load starts from page 0 and onResume sees currentModel null and reloads.
	 */
	final void resetState() {
		currentModel = null;
		pageIndex = 0;
	}

	/**
	 * Always restarts from page 0.
	 */
	final void loadData() {
		String logTag = this.tag;
		pageIndex = 0;
		if (NetworkUtil
				.isNetworkAvailable(BrothersApplication.getInstance().getApplicationContext())) {
			// The loading panel is shown only when nothing is displayed yet, so a pull-to-refresh
			// over existing content keeps the list visible.
			if (currentModel == null)
				showLoadingView();
			// Cleared after the check so ResponseListener's first page replaces the old list
			// instead of being appended to it.
			currentModel = null;
			FriendResourceManager.requestFriendResources(pageIndex,
					responseListener);
		} else {
			currentModel = null;
			showErrorView();
		}
	}

	final void showLoadingView() {
		loadingStartTime = System.currentTimeMillis();
		String logTag = this.tag;
		new StringBuilder("showLoadingView time=").append(loadingStartTime);
		progressLoadRoot.setVisibility(View.VISIBLE);
		errorView.setVisibility(View.GONE);
		friendListView.setVisibility(View.GONE);
		permissionView.setVisibility(View.GONE);
	}

	/**
	 * Reuses the permission panel, showing the login button instead of the permission button, with
	 * login texts.
	 */
	final void showNeedLoginView() {
		String logTag = this.tag;
		new StringBuilder("showNeedLoginView time=").append(System.currentTimeMillis());
		permissionView.setVisibility(View.VISIBLE);
		permissionButton.setVisibility(View.GONE);
		needLoginButton.setVisibility(View.VISIBLE);
		progressLoadRoot.setVisibility(View.GONE);
		errorView.setVisibility(View.GONE);
		friendListView.setVisibility(View.GONE);
		permissionIcon.setImageDrawable(getResouceDrawable(R.drawable.look_friend_resource));
		permissionTitle.setText(getResouceString(R.string.get_contact_permission_detail_login_str1));
		permissionDetail.setText(getResouceString(R.string.get_contact_permission_detail_login_str2));
	}

	final void showPermissionView() {
		String logTag = this.tag;
		new StringBuilder("showPermissionView time=").append(System.currentTimeMillis());
		// hasPermission only decides whether the permission panel and its button appear; the
		// loading panel ends hidden either way.
		if (hasPermission) {
			progressLoadRoot.setVisibility(View.VISIBLE);
			permissionView.setVisibility(View.GONE);
			permissionButton.setVisibility(View.GONE);
		} else {
			progressLoadRoot.setVisibility(View.GONE);
			permissionView.setVisibility(View.VISIBLE);
			permissionButton.setVisibility(View.VISIBLE);
		}
		progressLoadRoot.setVisibility(View.GONE);
		needLoginButton.setVisibility(View.GONE);
		errorView.setVisibility(View.GONE);
		friendListView.setVisibility(View.GONE);
		permissionIcon.setImageDrawable(getResouceDrawable(R.drawable.look_friend_resource));
		permissionTitle.setText(getResouceString(R.string.get_contact_permission_detail_login_str1));
		permissionDetail.setText(getResouceString(R.string.get_contact_permission_detail_login_str2));
	}

	final void showErrorView() {
		loadedTime = System.currentTimeMillis();
		String logTag = this.tag;
		new StringBuilder("showError time=").append(loadedTime);
		long totalTime = loadedTime - loadingStartTime;
		String totalLogTag = this.tag;
		new StringBuilder("show total Time=").append(totalTime);
		errorView.setVisibility(View.VISIBLE);
		// Connectivity is checked again at display time to choose between the generic failure text
		// and icon and the lost-network ones.
		if (NetworkUtil.isNetworkAvailable(BrothersApplication.getInstance().getApplicationContext())) {
			((TextView) errorView.findViewById(R.id.thunder_browser_error_page_title)).setText(R.string.thunder_browser_error_page_title_get_info_failed);
			((ImageView) errorView.findViewById(R.id.common_icon)).setImageResource(R.drawable.common_icon_error);
		} else {
			((TextView) errorView.findViewById(R.id.thunder_browser_error_page_title)).setText(R.string.thunder_browser_error_page_title_lost_network);
			((ImageView) errorView.findViewById(R.id.common_icon)).setImageResource(R.drawable.common_icon_net_error);
		}
		progressLoadRoot.setVisibility(View.GONE);
		friendListView.setVisibility(View.GONE);
		permissionView.setVisibility(View.GONE);
	}

	static void showContentView(FriendFragment fragment) {
		fragment.loadedTime = System.currentTimeMillis();
		String logTag = fragment.tag;
		new StringBuilder("showContent time=").append(fragment.loadedTime);
		long totalTime = fragment.loadedTime - fragment.loadingStartTime;
		String totalLogTag = fragment.tag;
		new StringBuilder("show total Time=").append(totalTime);
		fragment.friendListView.setVisibility(View.VISIBLE);
		fragment.progressLoadRoot.setVisibility(View.GONE);
		fragment.errorView.setVisibility(View.GONE);
		fragment.permissionView.setVisibility(View.GONE);
	}

	/**
	 * Same decision order as onResume, but when the circle is open it always reloads and also
	 * queues message 2 after 300 ms.
	 */
	static void refreshState(FriendFragment fragment) {
		String logTag = fragment.tag;
		boolean opened = FriendManager.getInstance().isFriendCircleOpened(fragment.mActivity,
				"" + LoginManager.getInstance().getUserId());
		new StringBuilder("=").append(LoginManager.getInstance().isLogin());
		// Login is checked first, so a logged-out user sees the login panel even if the circle is
		// open.
		if (!LoginManager.getInstance().isLogin()) {
			fragment.showNeedLoginView();
			fragment.resetState();
		} else if (!opened) {
			fragment.showPermissionView();
			fragment.resetState();
		} else {
			fragment.loadData();
			fragment.refreshHandler.sendEmptyMessageDelayed(2, 300L);
		}
	}

	/**
	 * Permission panel with neither button shown, a QR-code icon and the contact-permission texts.
	 */
	static void showContactPermissionView(FriendFragment fragment) {
		String logTag = fragment.tag;
		new StringBuilder("showPermissionView time=").append(System.currentTimeMillis());
		fragment.permissionView.setVisibility(View.VISIBLE);
		fragment.progressLoadRoot.setVisibility(View.GONE);
		fragment.permissionButton.setVisibility(View.GONE);
		fragment.needLoginButton.setVisibility(View.GONE);
		fragment.errorView.setVisibility(View.GONE);
		fragment.friendListView.setVisibility(View.GONE);
		fragment.permissionIcon.setImageDrawable(fragment.getResouceDrawable(R.drawable.thunder_download_qrcode));
		fragment.permissionTitle.setText(fragment.getResouceString(R.string.get_contact_permission_detail_str1));
		fragment.permissionDetail.setText(fragment.getResouceString(R.string.get_contact_permission_detail_str2));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Views are inflated and wired only on the first call; later calls return the same
		// mPageRoot.
		if (mPageRoot == null) {
			mPageRoot = ((ViewGroup) inflater.inflate(R.layout.friend_group_activity, container, false));
			progressLoadRoot = findViewById(R.id.progress_load_root);
			View titleBar = findViewById(R.id.friend_group_title_bar);
			titleBarLeft = titleBar.findViewById(R.id.titlebar_left);
			permissionView = findViewById(R.id.get_contact_permission_ly);
			permissionButton = this.permissionView.findViewById(R.id.get_contact_permission_btn);
			needLoginButton = this.permissionView.findViewById(R.id.get_contact_need_login_btn);
			permissionFailView = findViewById(R.id.get_contact_permission_fail_ly);
			failTextView = ((TextView) this.permissionFailView.findViewById(R.id.get_fail_tv));
			SpannableStringBuilder failText = new SpannableStringBuilder(BrothersApplication.getInstance().getString(R.string.get_contact_permission_fail_detail_str1));
			int failColor = BrothersApplication.getInstance().getResources().getColor(R.color.get_contact_fail_color);
			// Colours characters 5–9 and 11–14 of the failure string, so that resource must be at
			// least 14 characters long or setSpan throws.
			failText.setSpan(new ForegroundColorSpan(failColor), 5, 9, 33);
			failText.setSpan(new ForegroundColorSpan(failColor), 11, 14, 33);
			failTextView.setText(failText);
			titleBarLeft.setOnClickListener(clickListener);
			titleBarLeft.setVisibility(View.GONE);
			((TextView) titleBar.findViewById(R.id.titlebar_title)).setText(R.string.square_friend_group_resource);
			needLoginButton.setOnClickListener(clickListener);
			permissionButton.setOnClickListener(clickListener);
			progressLoadRoot.setOnClickListener(clickListener);
			permissionIcon = ((ImageView) permissionView.findViewById(R.id.common_icon));
			permissionTitle = ((TextView) permissionView.findViewById(R.id.common_error_text_detail));
			permissionDetail = ((TextView) permissionView.findViewById(R.id.common_error_text_detail2));
			friendListView = ((PullToRefreshListView) findViewById(R.id.friend_group_lv));
			errorView = findViewById(R.id.errorView);
			findViewById(R.id.refreshBtn).setOnClickListener(clickListener);
			// The adapter gets refreshHandler so it can post messages back into
			// FriendFragmentHandler.
			friendAdapter = new FriendGroupAdapter(mActivity, refreshHandler);
			((FriendGroupAdapter) this.friendAdapter).setLoadMoreListener(moreListener);
			friendListView.setAdapter(friendAdapter);
			friendListView.setOnRefreshListener(new RefreshListener(this));
			// Only pull-down refresh is enabled; further pages come from MoreListener through the
			// adapter.
			friendListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			ILoadingLayout loadingLayout = friendListView.getLoadingLayoutProxy();
			
			loadingLayout.setReleaseLabel(getString(R.string.res_group_dyn_release));
			loadingLayout.setPullLabel(getString(R.string.res_group_dyn_pulldown_refresh));
			loadingLayout.setRefreshingLabel(getString(R.string.res_group_dyn_refreshing));
		}
		// A view cannot be added to a second parent, so the reused root is detached from any
		// previous container first.
		ViewParent parent = mPageRoot.getParent();
		if ((parent != null) && ((parent instanceof ViewGroup))) {
			((ViewGroup) parent).removeView(this.mPageRoot);
		}
		// Listeners are created and registered once, on the first call to onCreateView.
		if (this.loginStateListener == null) {
			this.loginStateListener = new LoginStateListener(this);
			this.loginCallback = new LoginCallback(this);
			LoginManager.getInstance().addConnectionStateListener(loginStateListener);
			LoginManager.getInstance().addToggleListener(loginCallback);
		}
		// Removing before sending leaves at most one message 4 queued; LoginStateListener does the
		// same.
		refreshHandler.removeMessages(this.msgType4);
		refreshHandler.sendEmptyMessage(this.msgType4);
		return this.mPageRoot;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		String logTag = this.tag;
		super.onResume();
		FriendManager friendManager = FriendManager.getInstance();
		Context context = this.mActivity;
		StringBuilder userIdBuilder = new StringBuilder();
		userIdBuilder.append(LoginManager.getInstance().getUserId());
		// The user id is turned into a string by appending it to a StringBuilder.
		boolean opened = friendManager.isFriendCircleOpened(context, userIdBuilder.toString());
		if (!LoginManager.getInstance().isLogin()) {
			showNeedLoginView();
			resetState();
		} else if (!opened) {
			showPermissionView();
			resetState();
		} else if (currentModel == null) {
			String loadLogTag = this.tag;
			loadData();
		}
	}
}
