/*
 * Relays a request's outcome to a ResponseCallback with the handler's tag. When a ResponseType is
 * set, the body is first parsed with JsonParser. The only constructor leaves it null, so the raw
 * string is passed on.
 */
package com.cyvolio.downloadprovider.http;

import com.cyvolio.downloadprovider.parser.ResponseParser;
import com.cyvolio.downloadprovider.parser.ResponseType;
import com.cyvolio.downloadprovider.parser.json.JsonParser;
import com.cyvolio.downloadprovider.http.handler.AbstractResponseHandler;

import org.apache.http.Header;

final class JsonResponseHandler extends AbstractResponseHandler {

	final ResponseType parser;
	final ResponseCallback callback;
	
	final HttpClient2 client;
	
	JsonResponseHandler(HttpClient2 client, ResponseCallback callback) {
		this.client = client;
		this.parser = null;
		this.callback = callback;
	}
	
	@Override
	public final void onSuccess(int statusCode, Header[] headers,
			String response) {
		// Here and in onFailure the callback is dereferenced without a null check, so callers must
		// supply one.
		if(parser == null){
			callback.onSuccess(statusCode, headers, response, getTag());
			return;
		}
		
		ResponseParser parser = new JsonParser();
		try{
			Object obj = parser.parse(response, this.parser);
			callback.onSuccess(statusCode, headers, obj, getTag());
		}catch(Exception e){
			onFailure(e);
			e.printStackTrace();
		}
	}

	@Override
	public final void onFailure(Throwable e) {
		callback.onFailure(e, getTag());
	}
	
}
