/*
 * Turns a JSON MQTT payload into a PushMessage for PushMqttCallback. It returns null for null or
 * empty text and for text that is not a JSON object. Missing keys become empty strings because
 * optString is used, so callers can compare fields without null checks.
 */
package com.cyvolio.downloadprovider.notification.pushmessage;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class PushMessageParser {
	
	public static PushMessage parse(String msgJsonStr){
		PushMessage pushMessage = null;
		if (!TextUtils.isEmpty(msgJsonStr)) {
			try {
				JSONObject jsonObject = new JSONObject(msgJsonStr);

				pushMessage = new PushMessage();
				pushMessage.target = jsonObject.optString("target");
				pushMessage.tab = jsonObject.optString("tab");
				pushMessage.url = jsonObject.optString("url");
				pushMessage.searchKey = jsonObject.optString("searchKey");
				pushMessage.groupId = jsonObject.optString("groupId");
				pushMessage.groupResourceId = jsonObject
						.optString("groupResourceId");
				pushMessage.title = jsonObject.optString("title");
				pushMessage.icon = jsonObject.optString("icon");
				pushMessage.desc = jsonObject.optString("desc");
				pushMessage.resName = jsonObject.optString("resName");

			} catch (JSONException e) {

			}
		}
		return pushMessage;
	}
}
