/*
 * Caches a successful list result in RecommendResourceCache and then sets the reporter's state to
 * 3; an error sets state 4 without touching the cache or posting any message.
 */
package com.cyvolio.downloadprovider.model.protocol.recommend;

import com.cyvolio.downloadprovider.frame.resourcegroup.dynamiclist.ListItem;
import com.cyvolio.downloadprovider.net.http.HttpRequest;
import com.cyvolio.downloadprovider.net.http.ResponseCallback;
import com.cyvolio.downloadprovider.resourcegroup.cache.RecommendResourceCache;

import java.util.List;
import java.util.Map;

public final class ReportResultListener implements ResponseCallback {
	final RecommendReporter reporter;

	public ReportResultListener(RecommendReporter reporter) {
		this.reporter = reporter;
	}

	@Override
	public final void onResponse(int errNo, Object result,
			Map<String, List<String>> headers, HttpRequest httpRequest) {
		
		if (errNo == 0) {
			if (result instanceof List<?>) {
				// The unchecked cast trusts the parser to have produced ListItem elements.
				List<ListItem> list = (List<ListItem>) result;
				RecommendResourceCache.getInstance().saveResources(list);
			}
			// State 3 is set even when result is not a List.
			reporter.setState(3);
		} else {
			reporter.setState(4);
		}
	}

}
