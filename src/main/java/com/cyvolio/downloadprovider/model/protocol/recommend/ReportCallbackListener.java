/*
 * Completes the POST that RecommendReporter.report attaches it to: on success the list produced by
 * TypedRecommendParser is saved to RecommendResourceCache, and the reporter's state becomes 3 for
 * errNo 0 or 4 otherwise.
 */
package com.cyvolio.downloadprovider.model.protocol.recommend;

import com.cyvolio.downloadprovider.frame.resourcegroup.dynamiclist.ListItem;
import com.cyvolio.downloadprovider.net.http.HttpRequest;
import com.cyvolio.downloadprovider.net.http.ResponseCallback;
import com.cyvolio.downloadprovider.resourcegroup.cache.RecommendResourceCache;

import java.util.List;
import java.util.Map;

final class ReportCallbackListener implements ResponseCallback {
	final RecommendReporter reporter;

	ReportCallbackListener(RecommendReporter reporter) {
		this.reporter = reporter;
	}

	@Override
	public final void onResponse(int errNo, Object result,
			Map<String, List<String>> headers, HttpRequest httpRequest) {
		
		// The state is chosen first and set in one call after any caching, so the cache is written
		// before the reporter's state changes.
		int state;
		
		if (errNo == 0) {
			if (result instanceof List<?>) {
				// TypedRecommendParser returns an empty list when parsing fails, so a malformed
				// reply that still arrives with errNo 0 passes an empty list to saveResources.
				List<ListItem> list = (List<ListItem>) result;
				RecommendResourceCache.getInstance().saveResources(list);
			}
			// State 3 applies even when result is not a List and nothing is cached.
			state = 3; 
		} else {
			state = 4;
		}
		
		reporter.setState(state);
	}

}
