/*
 * Opens a page in a bare WebView: start() puts the address in the "url" extra and launches the
 * screen, and onCreate makes a WebView in code, sets it as the whole content and loads that extra.
 */
package com.cyvolio.downloadprovider.frame.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.cyvolio.downloadprovider.app.BaseActivity;

/**
 * Shows a help page (a local asset page or a web page).
 */
public class HelpActivity extends BaseActivity {

	public static void start(Context context, String url) {
		Intent intent = new Intent(context, HelpActivity.class);
		intent.putExtra("url", url);
		// Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an
		// Activity.
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
