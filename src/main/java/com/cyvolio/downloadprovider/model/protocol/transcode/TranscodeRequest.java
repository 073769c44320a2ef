/*
 * Sends the page url, URL-encoded, as the only query value of a GET to the transcoding service,
 * parses the JSON answer with TranscodeParser, and wraps the outcome in a PosterInfo for the
 * handler. request builds the GET, attaches the callback, stores the GET on this object and
 * submits this object to the dispatcher, returning what submit returns.
 */
package com.cyvolio.downloadprovider.model.protocol.transcode;

import android.os.Handler;

import com.cyvolio.downloadprovider.poster.BaseRequest;
import com.cyvolio.downloadprovider.poster.PosterInfo;
import com.cyvolio.downloadprovider.poster.RequestDispatcher;
import com.cyvolio.downloadprovider.poster.http.HttpRequest;
import com.cyvolio.downloadprovider.poster.http.JsonResponseParser;
import com.cyvolio.downloadprovider.poster.http.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * Asks the transcoding service for a page. The answer goes to the handler as message 10008: arg1
 * the error code (0 for an answer), obj a PosterInfo whose result is the TranscodeInfo and whose
 * userData is the page url.
 */
public final class TranscodeRequest extends BaseRequest {
	public static final int MSG_TRANSCODE = 10008;
	private static final String URL = "http://transcode.example/cgi-bin/query_transcode?url=";

	public TranscodeRequest(Handler handler, String pageUrl) {
		super(handler, pageUrl);
	}

	public final int request() {
		HttpRequest http;
		try {
			// param must be the page url String given to the constructor. If encoding fails,
			// request returns -1 and submits nothing.
			http = new HttpRequest(URL + URLEncoder.encode((String) param, "UTF-8"), "GET", null, new TranscodeParser());
		} catch (java.io.UnsupportedEncodingException e) {
			return -1;
		}
		http.setCallback(new ResponseCallback() {
			@Override
			public void onResponse(int errorCode, Object result, Map<String, List<String>> headers, HttpRequest request) {
				setState(errorCode == 0 ? 3 : 4);
				// Without a handler, only the state is set. The PosterInfo also copies
				// requestInfo's id into requestId and its url into key.
				if (handler != null) {
					PosterInfo info = new PosterInfo();
					info.errorCode = errorCode;
					info.requestId = requestInfo.id;
					info.result = result;
					info.key = requestInfo.url;
					info.userData = param;
					handler.obtainMessage(MSG_TRANSCODE, errorCode, 0, info).sendToTarget();
				}
			}
		});
		httpRequest = http;
		return RequestDispatcher.getInstance().submit(this);
	}

	/** {"status":..,"original_url":..,"transcode_url":..,"request_type":..,"black_list":..} */
	static final class TranscodeParser extends JsonResponseParser {
		@Override
		public Object parse(JSONObject json) throws JSONException {
			TranscodeInfo info = new TranscodeInfo();
			// status is read with getInt, so an answer without it throws and no TranscodeInfo is
			// produced. The other keys are optional and give null urls or zero ints.
			info.status = json.getInt("status");
			info.originalUrl = json.optString("original_url", null);
			info.transcodeUrl = json.optString("transcode_url", null);
			info.requestType = json.optInt("request_type");
			info.blackList = json.optInt("black_list");
			return info;
		}
	}
}
