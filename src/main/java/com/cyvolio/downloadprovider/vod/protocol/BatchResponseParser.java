/*
 * Parses the body of a batch request into a BatchResponse. parse decodes the bytes with the
 * platform charset, removes CRLF pairs and passes the text to parseBatchResponse. That method
 * reads ret, msg and the resp array into EpisodeInfo entries. Empty text or malformed JSON yields
 * null, which BatchRequestCallback reports as code -1.
 */
package com.cyvolio.downloadprovider.vod.protocol;

import android.text.TextUtils;

import com.cyvolio.downloadprovider.poster.http.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class BatchResponseParser extends ResponseParser {
	final VodBatchRequest request;

	private BatchResponseParser(VodBatchRequest request) {
		super();
		this.request = request;
	}

	/**
	 * The byte argument is ignored; this constructor only forwards to the private one so that
	 * VodBatchRequest can create the parser.
	 */
	BatchResponseParser(VodBatchRequest request, byte unused) {
		this(request);
	}

	private static BatchResponse parseBatchResponse(String jsonStr) {
		if (TextUtils.isEmpty(jsonStr)) {
			return null;
		}

		BatchResponse batchResult = new BatchResponse();
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			BatchResponse response = batchResult;
			response.ret = jsonObject.optInt("ret");
			response.msg = jsonObject.optString("msg");
			JSONArray respArray = jsonObject.optJSONArray("resp");
			// Without a resp array, episodes stays null rather than becoming an empty map.
			if (respArray != null) {
				response.episodes = new HashMap<Integer, EpisodeInfo>();
				JSONObject jsonObjectRoot = null;
				for (int i = 0; i < respArray.length(); ++i) {
					// getJSONObject throws when an element is not an object, so one bad element
					// makes the whole result null through the catch below.
					jsonObjectRoot = respArray.getJSONObject(i);
					if (jsonObjectRoot != null) {
						EpisodeInfo episode = new EpisodeInfo();
						episode.id = jsonObjectRoot.optInt("id");
						episode.result = jsonObjectRoot.optInt("result");
						episode.duration = jsonObjectRoot.optInt("duration");
						episode.screenShot = jsonObjectRoot.optString("screen_shot");
						JSONArray qualityArray = jsonObjectRoot.optJSONArray("qualitylist");
						if (qualityArray != null) {
							episode.qualities = new ArrayList<Integer>();
							for (int j = 0; j < qualityArray.length(); ++j) {
								// Entries that are not numbers read as -1 and are dropped; for
								// example, [1, "x", 3] gives qualities [1, 3].
								int quality = qualityArray.optInt(j, -1);
								if (quality != -1) {
									episode.qualities.add(Integer.valueOf(quality));
								}
							}
						}

						// Episodes are keyed by id, so a later element with the same id replaces
						// an earlier one, and elements without an id all share key 0.
						response.episodes.put(episode.id, episode);
					}
				}

			}
			return batchResult;
		} catch (JSONException e) {
			String logTag = VodBatchRequest.TAG;
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public final Object parse(byte[] responseContent) {
		String jsonStr = new String(responseContent);
		jsonStr = jsonStr.replace("\r\n", "");
		String logTag = VodBatchRequest.TAG;
		new StringBuilder("jsonStr = ").append(jsonStr);

		return parseBatchResponse(jsonStr);
	}
}
