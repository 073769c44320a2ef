/*
 * Passes file-download events to an optional ResponseCallback, together with the handler's tag.
 * The base class receives the save path. With a null callback, every method does nothing.
 */
package com.cyvolio.downloadprovider.http;

import com.cyvolio.downloadprovider.http.handler.AbstractFileResponseHandler;

import org.apache.http.Header;

final class FileResponseHandler extends AbstractFileResponseHandler {

	final ResponseCallback callback;
	
	final HttpClient2 client;
	
	FileResponseHandler(HttpClient2 client, String fileName,
			ResponseCallback callback) {
		// fileName is the save path passed in by HttpClient2.download.
		super(fileName);
		this.client = client;
		this.callback = callback;
	}
	
	@Override
	public final void onStart() {
		if(callback != null){
		}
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
