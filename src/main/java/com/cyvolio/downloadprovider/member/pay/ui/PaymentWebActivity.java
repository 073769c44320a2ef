/*
 * Hosts the web pay page and turns its final status URL into an activity result. onCreate hands
 * this activity to a PaymentWebViewClient, and the static helpers act on it: they toggle the
 * loading view and end the screen when the status URL arrives.
 */
package com.cyvolio.downloadprovider.member.pay.ui;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.cyvolio.downloadprovider.app.BaseActivity;
import com.cyvolio.downloadprovider.pad.R;

/**
 * The web pay page of an order (extra orderUrl). The page ends on a status URL: status=paid
 * returns RESULT_OK, any other status returns 10 (not paid, the order screen stays).
 */
public class PaymentWebActivity extends BaseActivity implements View.OnClickListener {

	WebView webView;
	private View loadingView;

	/** Set once the status URL came; later pages no longer show loading. */
	boolean finished;

	static void showLoading(PaymentWebActivity activity) {
		activity.loadingView.setVisibility(View.VISIBLE);
	}

	static void hideLoading(PaymentWebActivity activity) {
		activity.loadingView.setVisibility(View.GONE);
	}

	static void handleStatusUrl(PaymentWebActivity activity, String url) {
		// A second status URL after the first is ignored, so the result is set and finish is
		// called only once.
		if (activity.finished) {
			return;
		}
		activity.finished = true;
		// A URL ending in ?status=paid gives RESULT_OK; status=failed, or no status parameter at
		// all (null), gives 10.
		activity.setResult("paid".equals(Uri.parse(url).getQueryParameter("status")) ? RESULT_OK : 10);
		activity.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payment_web);
		findViewById(R.id.titlebar_left).setOnClickListener(this);
		((TextView) findViewById(R.id.titlebar_title)).setText(R.string.payment_web_title);
		loadingView = findViewById(R.id.payment_web_loading);
		webView = (WebView) findViewById(R.id.payment_web_view);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new PaymentWebViewClient(this));
		webView.loadUrl(getIntent().getStringExtra("orderUrl"));
	}

	@Override
	public void onClick(View v) {
		// Leaving by the title bar sets no result, so the caller gets the default RESULT_CANCELED.
		finish();
	}
}
