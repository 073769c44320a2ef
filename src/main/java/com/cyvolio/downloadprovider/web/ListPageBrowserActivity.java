/*
 * Hosts a list page in a ThunderWebView. onCreate reads key_url, key_title, key_param and
 * key_list_type, then builds a JsBridge around a ListJsCallback and adds its interface to the web
 * view. Messages and task results go to helper classes. A back press, from the key or from the
 * title bar's left button, goes through onBackClick: the script is told first, then the web view
 * history is walked.
 */
package com.cyvolio.downloadprovider.web;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import com.cyvolio.downloadprovider.commonview.TitleBarHolder;
import com.cyvolio.downloadprovider.display.CallbackHandler;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.task.ThunderTask;
import com.cyvolio.downloadprovider.web.core.JsBridge;
import com.cyvolio.downloadprovider.web.core.JsCallback;
import com.cyvolio.downloadprovider.web.core.ThunderWebView;

/**
 * A list page (a ranking, a channel's list): its script adds tasks and opens detail pages; back
 * goes to the page's script first. listType 1 is an app list, reported under listId.
 */
public class ListPageBrowserActivity extends ThunderTask {
	static final String TAG = ListPageBrowserActivity.class.getSimpleName();

	TitleBarHolder titleBar;
	ThunderWebView webView;
	PageStatusTip statusTip;
	JsCallback jsCallback;
	JsBridge jsBridge;
	CallbackHandler taskHandler;
	int listType;
	String listId;
	String[] refers;
	boolean showPageTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_page_browser);
		String url = getIntent().getStringExtra("key_url");
		String title = getIntent().getStringExtra("key_title");
		// key_param is what WebLauncher.startLocalPage passes as its param.
		listId = getIntent().getStringExtra("key_param");
		// An explicit key_list_type wins. Otherwise a passed key_param makes the type 1, and no
		// key_param makes it 0.
		listType = getIntent().getIntExtra("key_list_type", listId == null ? 0 : 1);
		refers = new String[] { url };
		taskHandler = new CallbackHandler(new ListPageResultListener(this));
		titleBar = new TitleBarHolder(this);
		titleBar.titleText.setText(title);
		showPageTitle = TextUtils.isEmpty(title);
		titleBar.leftButton.setOnClickListener(new ListPageClickListener(this));
		statusTip = new PageStatusTip((TextView) findViewById(R.id.list_status_tip));
		jsCallback = new ListJsCallback(this);
		jsBridge = new JsBridge(this, jsCallback);
		webView = (ThunderWebView) findViewById(R.id.list_web_view);
		webView.addJsInterface(jsBridge.jsInterface);
		webView.setMessageCallback(new ListMessageHandler(this));
		webView.loadUrl(url);
	}

	/** The page's script hears of the back press; without a page to go back to, the list closes. */
	final void onBackClick() {
		// The script is told of every back press, even the one that then closes the list.
		jsBridge.onBack();
		if (webView.canNavigateBack()) {
			webView.navigateBack();
		} else {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here, so it never reaches onBackPressed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackClick();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		webView.release();
		super.onDestroy();
	}
}
