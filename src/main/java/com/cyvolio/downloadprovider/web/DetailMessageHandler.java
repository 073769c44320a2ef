/*
 * Dispatches messages from the detail page's JavaScript bridge. Codes 1018, 1019 and 1020 drive
 * the status tip's load states. Codes 1014, 1015, 1026 and 1035 open a url through WebLauncher:
 * in-app, in an external browser, as a local page or as a detail page. Code 1037 opens a page
 * list, 1042 shows a share dialog, and 1040 starts the promotion-code screen and closes this one.
 * Urls and share fields come from the message Bundle, except for 1035 and 1037, which carry a
 * String in msg.obj.
 */
package com.cyvolio.downloadprovider.web;

import android.os.Bundle;
import android.os.Message;

import com.cyvolio.downloadprovider.display.MessageCallback;
import com.cyvolio.downloadprovider.promotion.PromotionManager2;
import com.cyvolio.downloadprovider.share.ShareInfo;
import com.cyvolio.downloadprovider.web.core.WebUrlParser;

final class DetailMessageHandler implements MessageCallback {
	final DetailPageBrowserActivity activity;

	DetailMessageHandler(DetailPageBrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		String str = DetailPageBrowserActivity.TAG;
	    new StringBuilder("mJSMessageListener handle msg = ").append(msg.what);
		String url;
		switch (msg.what) {
		case 1018:
	          activity.statusTip.onLoadFinished();
	          break;
		case 1019:
	          activity.statusTip.onLoading();
	          break;
		case 1020:
	          activity.statusTip.onLoadStarted();
	          break;
		case 1014:
			url = msg.getData().getString("url_key");
			WebLauncher.getInstance().openUrl(activity, url, false, null);
			break;
		case 1026:
			Bundle data = msg.getData();
			url = data.getString("url_key");
			String className = data.getString("name_key");
			String param = data.getString("from_key");
			WebLauncher.getInstance().startLocalPage(activity, url, className, param);
			break;
		case 1015:
			url = msg.getData().getString("url_key");
			WebLauncher.getInstance().openBrowser(activity, url, "");
			break;
		case 1035:
			// A non-String payload is skipped silently. parseUrl turns the raw text into the page
			// url, which opens as a detail page with this activity's fromType.
			if (msg.obj instanceof String) {
				String urlTemp = (String) msg.obj;
				url = WebUrlParser.parseUrl(urlTemp);
				WebLauncher.getInstance().openPage(activity, activity.fromType, url, BrowserPageInfo.detail_page);
			}
			break;
		case 1037:
			str = DetailPageBrowserActivity.TAG;
			if(msg.obj instanceof String){
				String urlJson = (String) msg.obj;
				WebPageList webPageList = WebUrlParser.parsePageList(urlJson);
				// The instanceof test also rejects a null result from parsePageList, so nothing
				// opens in that case.
				if(webPageList instanceof WebPageList){
					activity.openPageList(webPageList);
				}
			}
			break;
		case 1042:
			Bundle shareData = msg.getData();
			String webUrl = shareData.getString("share_pageurl_key");
			String imgUrl = shareData.getString("share_imgurl_key");
			String title = shareData.getString("share_title_key");
			String name = shareData.getString("share_type_key");
			// The four Bundle values go straight into ShareInfo, so any missing key arrives there
			// as null.
			ShareInfo info = new ShareInfo(webUrl, imgUrl, title, name);
			activity.showShareDialog(info);
			break;
		case 1040:
			PromotionManager2.startPromotionCodeActivity(activity);
			// finish removes this page from the back stack, so returning from the promotion screen
			// does not come back here.
			activity.finish();
			break;
		}
	}
}
