/*
 * Builds and submits the batch query that asks the server about several sources at once.
 * getVodBatchInfo puts section type, peer id, client version, platform, screen width and app id in
 * the query string. It writes the items as a JSON body and dispatches a POST with a
 * BatchResponseParser and a BatchRequestCallback. The callback later sets the request state and
 * sends the outcome to the handler.
 */
package com.cyvolio.downloadprovider.vod.protocol;

import android.os.Handler;
import android.text.TextUtils;

import com.cyvolio.downloadprovider.app.BrothersApplication;
import com.cyvolio.downloadprovider.display.DeviceInfo;
import com.cyvolio.downloadprovider.poster.BaseRequest;
import com.cyvolio.downloadprovider.poster.RequestDispatcher;
import com.cyvolio.downloadprovider.poster.http.HttpRequest;
import com.cyvolio.downloadprovider.poster.http.ResponseCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class VodBatchRequest extends BaseRequest {
	static final String TAG = VodBatchRequest.class.getSimpleName();

	protected VodBatchRequest(Handler handler, Object tag) {
		super(handler, tag);
	}

	final int getVodBatchInfo(BatchQuery query) {
		int totalSize;

		// A query without items returns -1 and submits nothing.
		if (!(query instanceof BatchQuery) ||
				((BatchQuery) query).list == null ||
				((BatchQuery) query).list.size() <= 0) {
			return -1;
		}

		StringBuilder reqBuilder = new StringBuilder(
				"http://vod.example/getVodInfo?");
		reqBuilder.append("section_type=");
		// The section is fixed to tel, so section_type is always 0; totalSize is reused here as a
		// scratch value and does not hold a size.
		switch (SectionType.tel) {
		case cnc:
			totalSize = 1;
			break;
		case small_sp:
			totalSize = 10;
			break;
		case tel:
			totalSize = 0;
			break;
		default:
			totalSize = 0;
			break;
		}

		reqBuilder.append(String.valueOf(totalSize)).append("&");
		reqBuilder.append("peerid=").append(DeviceInfo.getPeerId()).append("&");
		reqBuilder.append("clientversion=").append(
				BrothersApplication.getInstance().getClientVersion()).append("&");
		reqBuilder.append("platform=");
		// The platform follows the format: mp4 sends 2, while flv, null or any other format sends
		// 0.
		if (((BatchQuery) query).format == null) {
			totalSize = 0;
		} else {
			switch (((BatchQuery) query).format) {
			case flv:
				totalSize = 0;
				break;
			case mp4:
				totalSize = 2;
				break;
			default:
				totalSize = 0;
				break;
			}
		}

		reqBuilder.
				append(String.valueOf(totalSize)).append("&").
				append("screenw=").
				append(String.valueOf(DeviceInfo.getScreenWidth())).
				append("&");
		reqBuilder.append("appid=").append(0);

		int requestIndex = 0;

		StringBuilder contentBuilder = new StringBuilder();
		contentBuilder.append("{\"list\":[");
		// Each item with a non-empty source URL becomes one JSON object with the id quoted as a
		// string. For example, id 7 with src_url "a b", no gcid or cid and filesize 0 gives
		// {"id":"7","src_url":"a%2520b","gcid":"","cid":"","filesize":0}.
		for (BatchItem batchItem : ((BatchQuery) query).list) {
			if (TextUtils.isEmpty(batchItem.srcUrl)) {
				continue;
			}

			// Spaces become %20 before URL encoding, and the encoder then turns each % into %25,
			// so a space reaches the server as %2520.
			String url = batchItem.srcUrl.replaceAll(" ", "%20");
			try {
				url = URLEncoder.encode(url, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				String encodeLogTag = TAG;
				e.printStackTrace();
			}
			// Items are joined by commas; a skipped item leaves none behind.
			if (contentBuilder.charAt(contentBuilder.length() - 1) == '}')
				contentBuilder.append(",");
			contentBuilder.append("{\"id\":\"");
			contentBuilder.append(batchItem.id);
			contentBuilder.append("\",\"src_url\":\"");
			contentBuilder.append(url);
			contentBuilder.append("\",\"gcid\":\"");
			if (!TextUtils.isEmpty(batchItem.gcid)) {
				contentBuilder.append(batchItem.gcid);
			}
			contentBuilder.append("\",\"cid\":\"");
			if (!TextUtils.isEmpty(batchItem.cid)) {
				contentBuilder.append(batchItem.cid);
			}
			contentBuilder.append("\",\"filesize\":");
			contentBuilder.append(batchItem.fileSize);
			contentBuilder.append("}");

		}

		contentBuilder.append("]}");

		String requestLogTag = TAG;
		new StringBuilder("func getVodBatchInfo : reqBuilder.toString() = ")
				.append(contentBuilder.toString());

		String requestUrl = reqBuilder.toString();
		String content = contentBuilder.toString();
		VideoFormat format = ((BatchQuery) query).format;
		Map<String, String> headers = new HashMap<String, String>();

		// The POST carries the JSON body and an empty header map, and the parser is built through
		// its package-level constructor with the ignored byte.
		HttpRequest httpRequest = new HttpRequest(requestUrl,
				"POST", content, null,
				headers, new BatchResponseParser(this, (byte) 0),
				30000, 30000);

		ResponseCallback callback = new BatchRequestCallback(this);

		httpRequest.setCallback(callback);

		// currentRequest must be set before submit, because the dispatcher receives this request
		// object rather than the HttpRequest itself.
		this.currentRequest = httpRequest;

		// The value returned to the caller is whatever index the dispatcher gives this submission.
		requestIndex = RequestDispatcher.getInstance().submit(this);

		return requestIndex;
	}
}
