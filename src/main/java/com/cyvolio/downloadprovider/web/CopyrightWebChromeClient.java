/*
 * Mirrors WebView load progress into the activity's progress bar and hides the bar once progress
 * reaches 100. It also sets the title text from the page title, falling back to the activity's url
 * when the title is null or empty.
 */
package com.cyvolio.downloadprovider.web;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class CopyrightWebChromeClient extends WebChromeClient {
   final CopyrightIntermediatePageActivity activity; 
   
   CopyrightWebChromeClient(CopyrightIntermediatePageActivity activity) {
	   this.activity = activity;
   }
	
	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		// Any value below 100 keeps the bar visible. For example, 45 shows the bar filled to 45.
		if (newProgress == 100) {
			activity.progressBar.setProgress(100);
			activity.progressBar.setVisibility(View.GONE);
		}else{
			activity.progressBar.setProgress(newProgress);
			activity.progressBar.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public final void onReceivedTitle(WebView view, String title) {
		if(!TextUtils.isEmpty(title)){
			activity.titleText.setText(title);
		}else{
			activity.titleText.setText(activity.url);
		}
	}
}
