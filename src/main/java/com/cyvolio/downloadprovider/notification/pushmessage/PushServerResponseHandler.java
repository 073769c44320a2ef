/*
 * Turns the push front's HTTP reply into a PushServerInfo for the query's callback. onSuccess
 * parses the body and onFailure reports null, so whenever a listener is set it is called once per
 * reply.
 */
package com.cyvolio.downloadprovider.notification.pushmessage;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import com.cyvolio.downloadprovider.http.ResponseCallback;

final class PushServerResponseHandler extends ResponseCallback {

	final PushServerQuery query;

	PushServerResponseHandler(PushServerQuery pushServerQuery) {
		super();
		query = pushServerQuery;
	}

	@Override
	public final void onSuccess(int statusCode, Header[] headers,
			Object responsebody, Object obj) {

		if (query.listener != null) {
			PushServerInfo resultInfo = null;
			String infostr = responsebody.toString();
			// Only the text from the first '{' to the last '}' is parsed, so anything wrapped
			// around the JSON is ignored. For example, cb({"rtn":0}) yields the inner object. A
			// body with no such pair gives null.
			int i = infostr.indexOf("{");
			int j = infostr.lastIndexOf("}");
			if (i >= 0 && j >= 0 && i < j) {
				try {
					infostr = infostr.substring(i, j + 1);
					JSONObject jsonObject = new JSONObject(infostr);
					resultInfo = new PushServerInfo();
					// rtn, msg and serverAddr are required, and a missing one makes the result
					// null. keepAlive defaults to 300 seconds.
					resultInfo.rtn = jsonObject.getInt("rtn");
					resultInfo.msg = jsonObject.getString("msg");
					resultInfo.serverAddr = jsonObject.getString("serverAddr");
					resultInfo.keepAlive = jsonObject.optInt("keepAlive", 300);
					String.format("OnResponse, parse jason finish, rtn = %d",
							Integer.valueOf(resultInfo.rtn));

				} catch (JSONException e) {
					resultInfo = null;
				}
			}
			query.listener.onResponse(resultInfo);
		}
	}

	@Override
	public final void onFailure(Throwable throwable, Object obj) {

		if (query.listener != null) {
			query.listener.onResponse(null);
		}
	}

}
