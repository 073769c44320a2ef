/*
 * Response callback that hands a package lookup's code and parsed result to its AppInfoBox as
 * MSG_PACKAGE_INFO.
 */
package com.cyvolio.downloadprovider.model.protocol.appinfo;

import com.cyvolio.downloadprovider.poster.http.HttpRequest;
import com.cyvolio.downloadprovider.poster.http.ResponseCallback;

import java.util.List;
import java.util.Map;

/** Posts the store's JSON answer. */
public final class PackageInfoResponseListener implements ResponseCallback {
	final AppInfoBox box;

	public PackageInfoResponseListener(AppInfoBox box) {
		this.box = box;
	}

	@Override
	public final void onResponse(int errorCode, Object result, Map<String, List<String>> headers, HttpRequest request) {
		// Code 0 sets state 3 and any other code state 4; the result is posted either way.
		box.post(AppInfoBox.MSG_PACKAGE_INFO, errorCode, result);
	}
}
