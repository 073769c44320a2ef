/*
 * Dispatches list-page bridge messages. Codes 1018 to 1020 update the status tip, 1014 opens a url
 * in-app, 1015 opens one in an external browser, 1026 starts a local page and 1035 opens a detail
 * page. Values come from the message Bundle, except for 1035, which carries a String in
 * message.obj.
 */
package com.cyvolio.downloadprovider.web;

import android.os.Bundle;
import android.os.Message;

import com.cyvolio.downloadprovider.display.MessageCallback;
import com.cyvolio.downloadprovider.model.protocol.stat.StatReporter3;
import com.cyvolio.downloadprovider.web.core.JsCallback;
import com.cyvolio.downloadprovider.web.core.WebUrlParser;

final class ListMessageHandler implements MessageCallback {
	final ListPageBrowserActivity activity;

	ListMessageHandler(ListPageBrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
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
			String str = message.getData().getString("url_key");
			WebLauncher launcher = WebLauncher.getInstance();
			launcher.openUrl(activity, str);
			break;
		case 1015:
			str = message.getData().getString("url_key");
			String tag = ListPageBrowserActivity.TAG;
			launcher = WebLauncher.getInstance();
			// Passes null as the third argument, where DetailMessageHandler passes an empty
			// string.
			launcher.openBrowser(activity, str, null);
			break;
		case 1026:
			Bundle bundle = message.getData();
			str = bundle.getString("url_key");
			String name = bundle.getString("name_key");
			String from = bundle.getString("from_key");
			launcher = WebLauncher.getInstance();
			launcher.startLocalPage(activity, str, name,
					from);
			// Only list type 1 reports an app-open event, with code "2004" and the activity's
			// listId.
			if (activity.listType == 1)
				StatReporter3.reportAppOpen("2004",
						activity.listId);
			break;
		case 1035:
			// Both the String payload and activity.jsCallback must be present. instanceof also
			// rejects null, so a missing callback drops the request.
			if ((message.obj instanceof String)
					&& ((activity.jsCallback instanceof JsCallback))) {
				str = (String) message.obj;
				launcher = WebLauncher.getInstance();
				String pageUrl = WebUrlParser.parseUrl(str);
				launcher.openPage(activity, pageUrl,
						BrowserPageInfo.detail_page);
			}
			break;
		}
	}
}
