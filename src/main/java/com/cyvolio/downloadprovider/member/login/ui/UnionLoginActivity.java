/*
 * Shows one union login entry's page in a web view. onCreate reads the entry from the intent,
 * titles the screen with it, wires back and refresh, sets up the web view and calls refresh.
 * refresh shows the progress view and loads the entry's url, and the static hideProgress hides the
 * progress view again.
 */
package com.cyvolio.downloadprovider.member.login.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.cyvolio.downloadprovider.app.BaseActivity;
import com.cyvolio.downloadprovider.member.login.net.UnionLoginInfo;
import com.cyvolio.downloadprovider.pad.R;

/**
 * A third-party login page: the entry's url (extra "unioninfo_data") in a web view titled
 * "<name>登录", with back and refresh in the title bar.
 */
public class UnionLoginActivity extends BaseActivity {
	WebView webView;
	View progressView;
	TextView titleText;
	UnionLoginInfo unionLoginInfo;

	static void hideProgress(UnionLoginActivity activity) {
		activity.progressView.setVisibility(View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.union_login);
		// The extra must be present: without it, the next line fails when the title is read.
		unionLoginInfo = (UnionLoginInfo) getIntent().getParcelableExtra("unioninfo_data");
		titleText = (TextView) findViewById(R.id.titlebar_title);
		titleText.setText(unionLoginInfo.title + "登录");
		findViewById(R.id.titlebar_left).setOnClickListener(new UnionLoginBackClickListener(this));
		findViewById(R.id.titlebar_right).setOnClickListener(new UnionLoginRefreshClickListener(this));
		progressView = findViewById(R.id.union_login_progress);
		webView = (WebView) findViewById(R.id.union_login_web);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps links the page opens inside this web view instead of handing
		// them to another app.
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new UnionLoginWebChromeClient(this));
		refresh();
	}

	final void refresh() {
		progressView.setVisibility(View.VISIBLE);
		webView.loadUrl(unionLoginInfo.url);
	}
}
