/*
 * Builds a GET query from a task's file name, cid, gcid and size, and submits itself to
 * RequestDispatcher. When the answer arrives, it posts the answer to the handler given at
 * construction. ResultParser turns the JSON body into the RelatedResourceResult that the callback
 * forwards. On any nonzero error code the message carries null data, so the receiver must check
 * TaskMessage.data. The tag travels with the message, so a handler serving several requesters can
 * tell the answers apart.
 */
package com.cyvolio.downloadprovider.task.util;

import android.os.Handler;

import com.cyvolio.downloadprovider.poster.BaseRequest;
import com.cyvolio.downloadprovider.poster.RequestDispatcher;
import com.cyvolio.downloadprovider.poster.http.HttpRequest;
import com.cyvolio.downloadprovider.poster.http.JsonResponseParser;
import com.cyvolio.downloadprovider.poster.http.ResponseCallback;
import com.cyvolio.downloadprovider.service.TaskInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * Asks the recommendation server for resources related to a task (by name, cid, gcid and size).
 * The handler gets message 0x22221000 with a TaskMessage{tag, RelatedResourceResult or null}.
 */
public final class RelatedResourceRequest extends BaseRequest {
	public static final int MSG_RESULT = 0x22221000;
	private static final String URL = "http://relres.example/related";

	private final String tag;

	public RelatedResourceRequest(Handler handler, String tag) {
		super(handler, tag);
		this.tag = tag;
	}

	/** The id to cancel the request with, or -1 when nothing was sent. */
	public int request(TaskInfo task) {
		if (task == null || task.mFileName == null) {
			return -1;
		}
		String url;
		try {
			// Only the name is URL-encoded, so a space becomes +. cid and gcid are appended as
			// given and become empty when null, and size is written as its decimal number. Every
			// Java platform must support UTF-8, so the catch is not expected to run.
			url = URL + "?name=" + URLEncoder.encode(task.mFileName, "UTF-8")
					+ "&cid=" + (task.cid == null ? "" : task.cid)
					+ "&gcid=" + (task.gcid == null ? "" : task.gcid)
					+ "&size=" + task.mFileSize;
		} catch (UnsupportedEncodingException e) {
			return -1;
		}
		httpRequest = new HttpRequest(url, "GET", null, new ResultParser());
		httpRequest.setCallback(new ResponseCallback() {
			@Override
			public void onResponse(int errorCode, Object result, Map<String, List<String>> headers, HttpRequest request) {
				if (getState() != 2 && handler != null) {
					handler.obtainMessage(MSG_RESULT, new TaskMessage(tag, errorCode == 0 ? result : null)).sendToTarget();
				}
			}
		});
		return RequestDispatcher.getInstance().submit(this);
	}

	/** {"resources":[{"image","url","name"}...],"more":{"type","url","title"}} */
	static final class ResultParser extends JsonResponseParser {
		@Override
		public Object parse(JSONObject json) throws JSONException {
			RelatedResourceResult result = new RelatedResourceResult();
			JSONArray array = json.optJSONArray("resources");
			// A missing resources array leaves the list empty. An element that is not an object
			// makes getJSONObject throw JSONException, which fails the whole parse.
			for (int i = 0; array != null && i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				RelatedResource resource = new RelatedResource();
				resource.imageUrl = item.optString("image", null);
				resource.url = item.optString("url", null);
				resource.name = item.optString("name", "");
				result.resources.add(resource);
			}
			// moreEntry stays null when there is no more object; a missing type reads as 0.
			JSONObject more = json.optJSONObject("more");
			if (more != null) {
				result.moreEntry = new ResourceMoreEntry();
				result.moreEntry.type = more.optInt("type");
				result.moreEntry.url = more.optString("url", null);
				result.moreEntry.title = more.optString("title", "");
			}
			return result;
		}
	}
}
