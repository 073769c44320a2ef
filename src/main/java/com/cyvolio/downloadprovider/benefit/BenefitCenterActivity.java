/*
 * Hosts a three-page benefit center: a ScrollLayout holds three ThunderWebView pages, each chosen
 * by a tab TextView or by scrolling. onCreate wires the title bar, tabs and views to small
 * listener classes that keep a reference to this activity and read or write its package-private
 * fields directly. Pages load on first selection, tracked by the three loaded flags. onResume
 * posts a delayed message that selects page 0 the first time. Web pages call back through the
 * shared BenefitMessageHandler, downloads go through WebDownloadListener, and login changes reach
 * LogoutListener, which is added in onResume and removed in onDestroy.
 */
package com.cyvolio.downloadprovider.benefit;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cyvolio.downloadprovider.app.ui.ScrollLayout;
import com.cyvolio.downloadprovider.commonview.TitleBarHolder;
import com.cyvolio.downloadprovider.commonview.ToastType;
import com.cyvolio.downloadprovider.commonview.ToastUtil;
import com.cyvolio.downloadprovider.display.CallbackHandler;
import com.cyvolio.downloadprovider.display.MessageCallback;
import com.cyvolio.downloadprovider.frame.download.DownloadEntranceController;
import com.cyvolio.downloadprovider.member.login.LoginManager;
import com.cyvolio.downloadprovider.member.login.ToggleListener;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.task.ThunderTask;
import com.cyvolio.downloadprovider.web.core.DownloadCallback;
import com.cyvolio.downloadprovider.web.core.ThunderWebView;

public class BenefitCenterActivity extends ThunderTask {
	ScrollLayout indexScrollLayout = null;
	TitleBarHolder titleBar = null;
	ThunderWebView promotionWebView = null;
	ThunderWebView recommendGameWebView = null;
	ThunderWebView recommendAppWebView = null;
	/**
	 * Index of the selected page, -1 until the first selection, so ScrollPageListener always
	 * treats the first onPageSelected call as a change.
	 */
	int currentTab = -1;
	/**
	 * The web view handleBack inspects; null until a page has been selected.
	 */
	ThunderWebView currentWebView = null;
	TextView benefitTab = null;
	TextView recommendAppTab = null;
	TextView recommendGameTab = null;
	/**
	 * Set once a page has been given its URL, so selecting the tab again does not reload it;
	 * onCreate sets activeLoaded when it loads an intent URL, which keeps page 0 from replacing
	 * that page.
	 */
	boolean activeLoaded = false;
	boolean appLoaded = false;
	boolean gameLoaded = false;
	private DownloadEntranceController windowHelper;
	private ToggleListener loginListener = new LogoutListener(this);
	/**
	 * Makes the delayed selection of page 0 in onResume happen only once per activity instance.
	 */
	private boolean hasScheduledLoad = false;
	/**
	 * The same callback serves both the web views' messages and the handler's delayed message
	 * 5000, so all codes pass through one switch.
	 */
	private MessageCallback messageHandler = new BenefitMessageHandler(this);
	private CallbackHandler handler = new CallbackHandler(messageHandler);
	private DownloadCallback webDownloadListener = new WebDownloadListener(this);

	/**
	 * hanldle the back clicking. we need manage the history
	 */
	final void handleBack() {
		// Only the promotion page gets in-page back handling: a shown custom view is closed first,
		// then its history steps back; any other page, or a promotion page with nothing to undo,
		// finishes the activity.
		if (currentWebView == promotionWebView) {
			if (currentWebView.isCustomViewShown()) {
				currentWebView.hideCustomView();
				return;
			} else if (currentWebView.canNavigateBack()) {
				currentWebView.navigateBack();
				return;
			}
		}
		finish();
	}

	/**
	 * Does nothing for a null web view, and shows a toast instead of loading when the URL is null
	 * or empty.
	 */
	final void loadUrl(String url, ThunderWebView webview) {
		if (webview != null) {
			if (TextUtils.isEmpty(url)) {
				ToastType toastType = ToastType.XLTOAST_TYPE_ALARM;
				ToastUtil.show(this, "链接地址不能为空");
			} else {
				webview.loadPage(url);
			}
		}

	}

	@Override
	public void onBackPressed() {
		handleBack();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.benefit_center_layout);
		this.titleBar = new TitleBarHolder(this);
		this.titleBar.titleText.setText(R.string.user_center_fuli_center);
		this.titleBar.backButton.setOnClickListener(new BackClickListener(this));
		this.titleBar.downloadEntranceView.setVisibility(View.VISIBLE);
		this.titleBar.downloadEntranceView.setOnClickListener(new DownloadListClickListener(this));
		// The controller drives the download entrance view; it is registered in onResume and
		// unregistered in onPause.
		this.windowHelper = new DownloadEntranceController(this.titleBar.downloadEntranceView);
		this.indexScrollLayout = (ScrollLayout) this
				.findViewById(R.id.benefit_center_idx_srcol_ly);
		// Page selection sets tab styling, currentWebView and the first load of each page; see
		// ScrollPageListener.
		indexScrollLayout.setPageSelectCallback(new ScrollPageListener(this));
		this.promotionWebView = (ThunderWebView) this
				.findViewById(R.id.benefit_promotion_browser_webview);
		// All three pages share one message callback and one download callback, so their web
		// content triggers the same actions.
		this.promotionWebView.setMessageCallback(messageHandler);
		this.promotionWebView.setDownloadCallback(webDownloadListener);
		this.recommendGameWebView = (ThunderWebView) this
				.findViewById(R.id.benefit_recommand_game_browser_webview);
		this.recommendGameWebView.setMessageCallback(messageHandler);
		this.recommendGameWebView.setDownloadCallback(webDownloadListener);
		this.recommendAppWebView = (ThunderWebView) this
				.findViewById(R.id.benefit_recommand_app_browser_webview);
		this.recommendAppWebView.setMessageCallback(messageHandler);
		this.recommendAppWebView.setDownloadCallback(webDownloadListener);
		this.benefitTab = (TextView) this
				.findViewById(R.id.benefit_center_tab_benefit);
		this.benefitTab.setOnClickListener(new BenefitTabClickListener(this));
		this.recommendAppTab = (TextView) this
				.findViewById(R.id.benefit_center_tab_recommand_app);
		this.recommendAppTab
				.setOnClickListener(new RecommendAppTabClickListener(this));
		this.recommendGameTab = (TextView) this
				.findViewById(R.id.benefit_center_tab_recommand_game);
		this.recommendGameTab
				.setOnClickListener(new RecommendGameTabClickListener(this));
		// An optional url extra opens page 0 on that address instead of the default list, and
		// activeLoaded stops ScrollPageListener from overwriting it.
		String url = getIntent().getStringExtra("url");
		if (!TextUtils.isEmpty(url)) {
			loadUrl(url, promotionWebView);
			activeLoaded = true;
		}
	}

	@Override
	protected void onDestroy() {
		// Pairs with addToggleListener in onResume; the web views are released before the
		// superclass teardown.
		LoginManager.getInstance().removeToggleListener(loginListener);
		if (promotionWebView != null) {
			promotionWebView.release();
		}
		if (recommendAppWebView != null) {
			recommendAppWebView.release();
		}
		if (recommendGameWebView != null) {
			recommendGameWebView.release();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Pairs with register in onResume, so the entrance only listens while the activity is in
		// the foreground.
		this.windowHelper.unregister();
	}

	@Override
	protected void onResume() {
		super.onResume();
		LoginManager.getInstance().addToggleListener(loginListener);
		this.windowHelper.register();
		// on the first resume, select the first page after a short delay
		if (!this.hasScheduledLoad) {
			Message msg = this.handler.obtainMessage();
			msg.what = 5000;
			this.handler.sendMessageDelayed(msg, 300L);
			this.hasScheduledLoad = true;
		}
	}
}
