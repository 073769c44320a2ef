/*
 * Delivers the personal recommendation reply to the owner's handler under a fixed message code,
 * then records the request status.
 */
package com.cyvolio.downloadprovider.frame.thunder.parser;

import com.cyvolio.downloadprovider.poster.http.HttpRequest;
import com.cyvolio.downloadprovider.poster.http.ResponseCallback;

import java.util.List;
import java.util.Map;

/**
 * 下载记录自动推荐请求回调
 */
final class PersonalRecomCallback implements ResponseCallback {

	final RecommendRequest owner;
	final int messageWhat;

	PersonalRecomCallback(RecommendRequest request) {
		owner = request;
		messageWhat = 942891;
	}

	@Override
	public final void onResponse(int type, Object result, Map<String, List<String>> header,
			HttpRequest httpRequest) {
		int status;
		if (type == 0) {
			status = 3;
			// The cast requires the parser configured in submitPersonalRecom to produce a
			// SiteConfig; failure instead sends null as obj and sets status 4 rather than 3.
			SiteConfig requestResult = (SiteConfig) result;
			if (owner.handler != null)
				owner.handler.obtainMessage(messageWhat, -1, -1, requestResult).sendToTarget();
		} else {
			status = 4;
			if (owner.handler != null)
				owner.handler.obtainMessage(messageWhat, -1, -1, null).sendToTarget();
		}
		owner.setStatus(status);
	}

}
