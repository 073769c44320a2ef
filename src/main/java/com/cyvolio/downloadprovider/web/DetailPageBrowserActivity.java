/*
 * Hosts a detail page in a ThunderWebView under a custom title bar. onCreate reads key_url,
 * key_title and key_from. It then hands the page's messages, script calls, task results and clicks
 * to helper classes built around this activity. The package-visible methods here carry out the
 * page's actions: subscribe answers, opening a list of pages, sharing, and title display.
 */
package com.cyvolio.downloadprovider.web;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cyvolio.downloadprovider.commonview.DownloadEntranceView;
import com.cyvolio.downloadprovider.display.CallbackHandler;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.share.ShareInfo;
import com.cyvolio.downloadprovider.task.ThunderTask;
import com.cyvolio.downloadprovider.web.core.ThunderWebView;

/**
 * A resource's detail page: a titled page whose script adds tasks, opens pages and lists, shares
 * and subscribes; tasks carry the page's fromType.
 */
public class DetailPageBrowserActivity extends ThunderTask {
	static final String TAG = DetailPageBrowserActivity.class.getSimpleName();
	static final int MSG_SUBSCRIBE = 1050;

	/**
	 * Holds the title bar's views so they are looked up once, in onCreate.
	 */
	static final class TitleBar {
		TextView titleText;
		DownloadEntranceView downloadButton;
		TextView actionButton;
		View tipView;
	}

	TitleBar titleBar;
	ThunderWebView webView;
	PageStatusTip statusTip;
	CallbackHandler taskHandler;
	int fromType;
	String[] refers;
	boolean showPageTitle;
	boolean hideTipOnClick;
	private boolean titleExpanded;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_page_browser);
		String url = getIntent().getStringExtra("key_url");
		String title = getIntent().getStringExtra("key_title");
		// 0 when the caller passed no from type.
		fromType = getIntent().getIntExtra("key_from", 0);
		// One-element array holding the page address exactly as passed, without convertUrl.
		refers = new String[] { url };
		taskHandler = new CallbackHandler(new DetailTaskMessageHandler(this));
		titleBar = new TitleBar();
		titleBar.titleText = (TextView) findViewById(R.id.detail_title);
		titleBar.downloadButton = (DownloadEntranceView) findViewById(R.id.detail_download);
		titleBar.actionButton = (TextView) findViewById(R.id.detail_action);
		titleBar.tipView = findViewById(R.id.detail_title_tip);
		titleBar.titleText.setText(title);
		// showPageTitle records that no title was passed. A null or empty extra leaves the bar
		// blank until something sets it.
		showPageTitle = TextUtils.isEmpty(title);
		titleBar.titleText.setOnClickListener(new DetailToggleClickListener(this));
		titleBar.downloadButton.setOnClickListener(new DetailDownloadClickListener(this));
		// The action button carries its data in view tags: the page url, action 2, and the text to
		// show while subscribing. The click listener then needs only the view.
		titleBar.actionButton.setTag(R.id.tag_view_data, url);
		titleBar.actionButton.setTag(R.id.tag_view_action, Integer.valueOf(2));
		titleBar.actionButton.setTag(R.id.tag_view_progressing, Integer.valueOf(R.string.detail_subscribing));
		titleBar.actionButton.setOnClickListener(new DetailTagClickListener(this));
		findViewById(R.id.detail_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		statusTip = new PageStatusTip((TextView) findViewById(R.id.detail_status_tip));
		webView = (ThunderWebView) findViewById(R.id.detail_web_view);
		webView.setMessageCallback(new DetailMessageHandler(this));
		webView.setJsCallback(new DetailJsCallback(this));
		webView.loadUrl(url);
	}

	/** The page says whether its subscribe button applies: the answer to the subscribe request. */
	final void handleSubscribeResult(Message msg) {
		// Re-enables the button after the request. arg1 0 shows it as subscribed; any other value
		// shows the subscribe prompt again.
		titleBar.actionButton.setEnabled(true);
		titleBar.actionButton.setTextColor(getResources().getColor(android.R.color.white));
		titleBar.actionButton.setText(msg.arg1 == 0 ? R.string.detail_subscribed : R.string.detail_subscribe);
	}

	final void openPageList(WebPageList list) {
		// A null or empty list opens nothing.
		if (list.items == null || list.items.isEmpty()) {
			return;
		}
		// The first item is opened, and the whole list goes along as page_list so the list page
		// has the rest.
		WebPageItem first = list.items.get(0);
		Intent intent = new Intent(this, ListPageBrowserActivity.class);
		intent.putExtra("key_url", WebLauncher.convertUrl(first.url));
		intent.putExtra("key_title", first.title);
		intent.putExtra("key_list_type", first.type);
		intent.putExtra("page_list", list);
		startActivity(intent);
	}

	final void showShareDialog(ShareInfo info) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, info.title);
		send.putExtra(Intent.EXTRA_TEXT, info.title + " " + info.webUrl);
		startActivity(Intent.createChooser(send, info.title));
	}

	final boolean isTaskTipHidden() {
		// True exactly when isBatch reports true.
		return isBatch();
	}

	/** A page title that doesn't fit can be opened in full by a tap. */
	final void onTitleUpdated() {
		// A new page title starts collapsed to one line, and the tip view is shown.
		titleExpanded = false;
		titleBar.titleText.setSingleLine(true);
		hideTipOnClick = true;
		titleBar.tipView.setVisibility(View.VISIBLE);
	}

	final void onTitleClick() {
		// Each tap toggles between one line and the full title. The flag starts false, so the
		// first tap after onTitleUpdated expands it.
		titleExpanded = !titleExpanded;
		titleBar.titleText.setSingleLine(!titleExpanded);
	}

	@Override
	public void onBackPressed() {
		// Back walks the web view's history first; the activity closes only when there is no
		// history left.
		if (webView.canNavigateBack()) {
			webView.navigateBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		// The web view is released before the activity's own teardown.
		webView.release();
		super.onDestroy();
	}
}
