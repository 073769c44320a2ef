/*
 * Helpers for the single-source can-play check. getVodUrlInfo builds a GET URL from the peer id,
 * client version, screen width, app id, platform (chosen from the format), section type and the
 * source URL, plus optional gcid, cid and file size. It sends the URL through HttpClient2 with the
 * caller's tag and callback. parseCanVodResult turns the response text into a CanVodResult holding
 * ret and msg.
 */
package com.cyvolio.downloadprovider.vod.protocol;

import android.text.TextUtils;

import com.cyvolio.downloadprovider.app.BrothersApplication;
import com.cyvolio.downloadprovider.display.DeviceInfo;
import com.cyvolio.downloadprovider.http.HttpClient2;
import com.cyvolio.downloadprovider.http.client.ResponseCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class VodProtocolHelper {
	private static final String TAG = VodProtocolHelper.class.getSimpleName();

	public static CanVodResult parseCanVodResult(String jsonStr) {
		String logTag = TAG;
		new StringBuilder("func parseVodCanProtocolResult : jsonStr = ").append(jsonStr);
		// Empty text returns null, and so does malformed JSON through the catch; a missing ret or
		// msg reads as 0 or an empty string.
		if (TextUtils.isEmpty(jsonStr)) {
			return null;
		}

		CanVodResult result = new CanVodResult();

		try {
			JSONObject jsonObject = new JSONObject(jsonStr);

			int nVodCode = jsonObject.optInt("ret");
			String vodInfo = jsonObject.optString("msg");
			result.setCode(nVodCode);
			result.setMessage(vodInfo);

			return result;
		} catch (JSONException e) {
			e.printStackTrace();
			String errorLogTag = TAG;
		}

		return null;
	}

	static void getVodUrlInfo(String srcUrl, String cid, String gcid,
			long fileSize, VideoFormat videoFormat, Object requestTag,
			ResponseCallback callback) {
		SectionType sectionType = SectionType.tel;
		StringBuilder reqBuilder = new StringBuilder(
				"http://vod.example/canVod?");
		reqBuilder
				.append("peerid=")
				.append(DeviceInfo.getPeerId())
				.append("&")
				.append("clientversion=")
				.append(BrothersApplication.getInstance().getClientVersion())
				.append("&")
				.append("screenw=")
				.append(DeviceInfo.getScreenWidth())
				.append("&")
				.append("appid=")
				.append(0)
				.append("&")
				.append("platform=");

		// Only flv and mp4 add a value; any other format leaves platform= empty.
		switch (videoFormat) {
		case flv:
			reqBuilder.append(0);
			break;
		case mp4:
			reqBuilder.append(2);
			break;
		default:
			break;
		}

		reqBuilder.append("&");
		reqBuilder.append("section_type=");

		// sectionType is fixed to tel above, so section_type is always 0.
		switch (sectionType) {
		case cnc:
			reqBuilder.append(1);
			break;
		case small_sp:
			reqBuilder.append(10);
			break;
		case tel:
			reqBuilder.append(0);
			break;
		default:
			break;
		}

		// Trimming happens before the space replacement, so only inner spaces become %20, and URL
		// encoding then turns those into %2520. For example, " a b " is sent as a%2520b.
		String url = srcUrl.trim();
		url = url.replaceAll(" ", "%20");
		try {
			url = URLEncoder.encode(url, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			String encodeLogTag = TAG;
			e.printStackTrace();
		}

		reqBuilder.append("&src_url=").append(url);
		// Optional parameters are appended only when present: gcid and cid are added without
		// encoding, and a file size of 0 or less is left out.
		if (!TextUtils.isEmpty(gcid)) {
			reqBuilder.append("&gcid=").append(gcid);
		}
		if (!TextUtils.isEmpty(cid)) {
			reqBuilder.append("&cid=").append(cid);
		}
		if (fileSize > 0) {
			reqBuilder.append("&file_size=").append(fileSize);
		}

		String requestLogTag = VodProtocolHelper.TAG;
		new StringBuilder("func getVodUrlInfo requestUrl = ").append(
				reqBuilder.toString());

		HttpClient2.getInstance().doGet(reqBuilder.toString(), requestTag,
				callback);
	}
}
