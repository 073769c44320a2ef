package com.cyvolio.downloadprovider.web;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvolio.downloadprovider.commonview.ToastUtil;
import com.cyvolio.downloadprovider.display.CallbackHandler;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.task.ThunderTask;
import com.cyvolio.downloadprovider.web.core.ThunderWebView;

/**
 * The page shown before a licensed resource: the owner's page in the app's web view, with a
 * progress bar and an error page with retry. Its handler takes the page's play (901) and download
 * list (902) calls and the task results.
 */
public class CopyrightIntermediatePageActivity extends ThunderTask {
	WebView webView;
	String url;
	View errorLayout;
	ProgressBar progressBar;
	ImageView errorIcon;
	TextView errorTitleText;
	TextView titleText;
	PageStatusTip statusTip;
	String[] refers;
	CallbackHandler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.copyright_intermediate_page);
		url = WebLauncher.convertUrl(getIntent().getStringExtra("key_url"));
		// One-element array holding the normalized page address.
		refers = new String[] { url };
		CopyrightMessageHandler messageHandler = new CopyrightMessageHandler(this);
		// The same handler instance is also given to the web view below, so script calls and task
		// results end in one place.
		handler = new CallbackHandler(messageHandler);
		titleText = (TextView) findViewById(R.id.copyright_title);
		progressBar = (ProgressBar) findViewById(R.id.copyright_progress);
		errorLayout = findViewById(R.id.copyright_error);
		errorIcon = (ImageView) findViewById(R.id.copyright_error_icon);
		errorTitleText = (TextView) findViewById(R.id.copyright_error_title);
		statusTip = new PageStatusTip((TextView) findViewById(R.id.copyright_status_tip));
		// A single listener serves both the back button and the retry button.
		CopyrightClickListener click = new CopyrightClickListener(this);
		findViewById(R.id.copyright_page_back_btn).setOnClickListener(click);
		findViewById(R.id.refreshBtn).setOnClickListener(click);
		// The layout's view must be a ThunderWebView, or this cast and the one below throw
		// ClassCastException.
		webView = (ThunderWebView) findViewById(R.id.copyright_web_view);
		// the page's script calls the app through the view's JsInterface: plays and downloads
		// reach the message handler
		((ThunderWebView) webView).setMessageCallback(messageHandler);
		// Script must be enabled for the page's calls into the app to run at all.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new CopyrightWebViewClient(this));
		webView.setWebChromeClient(new CopyrightWebChromeClient(this));
		webView.loadUrl(url);
	}

	final void showRequestError() {
		// Shows only a toast; the page and the error layout stay as they were.
		ToastUtil.show(this, getString(R.string.thunder_browser_error_page_title_get_info_failed));
	}

	final void hideLoading() {
		progressBar.setVisibility(View.GONE);
	}

	@Override
	protected void onDestroy() {
		// The web view is destroyed before the activity's own teardown, while it is still
		// attached.
		webView.destroy();
		super.onDestroy();
	}
}
