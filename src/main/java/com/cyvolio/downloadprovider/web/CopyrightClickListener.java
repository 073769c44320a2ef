package com.cyvolio.downloadprovider.web;

import android.view.View;

import com.cyvolio.downloadprovider.pad.R;

final class CopyrightClickListener implements View.OnClickListener {
   final CopyrightIntermediatePageActivity activity;
   
   CopyrightClickListener(CopyrightIntermediatePageActivity activity) {
	   this.activity = activity;
   }
    
    @Override
    public final void onClick(View v) {
    	switch (v.getId()) {
		case R.id.copyright_page_back_btn:
			activity.finish();
			break;
		// Retry: reloads the original url and swaps the error layout back for the web view before
		// the load finishes.
		case R.id.refreshBtn:
			activity.webView.loadUrl(activity.url);
			activity.webView.setVisibility(View.VISIBLE);
			activity.errorLayout.setVisibility(View.GONE);
			break;
		}
    }
}
