package com.cyvolio.downloadprovider.web;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvolio.downloadprovider.app.BrothersApplication;
import com.cyvolio.downloadprovider.display.NetworkUtil;
import com.cyvolio.downloadprovider.pad.R;

final class CopyrightWebViewClient extends WebViewClient {
   final CopyrightIntermediatePageActivity activity;
   
   CopyrightWebViewClient(CopyrightIntermediatePageActivity activity) {
	   this.activity = activity;
   }

	@Override	
	public final void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		// The instanceof test also fails when webView is null, so an error arriving before the
		// view is set does nothing.
		if(activity.webView instanceof WebView){
			// clearView drops the failed content from the web view before it is hidden.
			activity.webView.clearView();
			// with a connection the page itself failed, otherwise the network is gone
			if(NetworkUtil.isNetworkAvailable(BrothersApplication.getInstance().getApplicationContext())){
				activity.errorTitleText.setText(R.string.thunder_browser_error_page_title_get_info_failed);
				activity.errorIcon.setImageResource(R.drawable.common_icon_error);
			}else{
				activity.errorTitleText.setText(R.string.thunder_browser_error_page_title_lost_network);
				activity.errorIcon.setImageResource(R.drawable.common_icon_net_error);
			}
			activity.webView.setVisibility(View.GONE);
			activity.errorLayout.setVisibility(View.VISIBLE);
		}
	}
}
