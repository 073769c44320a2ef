/*
 * Forwards a request's text body or failure, plus the handler's tag, to the ResponseCallback
 * unchanged, and does nothing when the callback is null. HttpClient2 uses it for getWithTag, doGet
 * and post.
 */
package com.cyvolio.downloadprovider.http;

import com.cyvolio.downloadprovider.http.handler.AbstractResponseHandler;

import org.apache.http.Header;

final class TextResponseHandler extends AbstractResponseHandler {

	final ResponseCallback callback;
	
	final HttpClient2 client;
	
	TextResponseHandler(HttpClient2 client, ResponseCallback callback) {
		this.client = client;
		this.callback = callback;
	}
	
	@Override
	public final void onSuccess(int statusCode, Header[] headers,
			String response) {
		if(callback != null){
			callback.onSuccess(statusCode, headers, response, getTag());
		}
	}

	@Override
	public final void onFailure(Throwable e) {
		if(callback != null){
			callback.onFailure(e, getTag());
		}
	}

}
