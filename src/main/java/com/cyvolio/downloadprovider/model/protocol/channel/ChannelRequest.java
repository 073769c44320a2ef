/*
 * Builds a GET url for the channel list, hands itself to RequestDispatcher, and turns the JSON
 * answer into a ChannelInfo through ChannelParser. The response callback sets the request status
 * and, when a handler exists, posts the page with the caller's request code. requestChannel and
 * requestGames differ only in how the query string is made.
 */
package com.cyvolio.downloadprovider.model.protocol.channel;

import android.os.Handler;

import com.cyvolio.downloadprovider.poster.BaseRequest;
import com.cyvolio.downloadprovider.poster.RequestDispatcher;
import com.cyvolio.downloadprovider.poster.http.HttpRequest;
import com.cyvolio.downloadprovider.poster.http.JsonResponseParser;
import com.cyvolio.downloadprovider.poster.http.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * 频道列表请求. 成功发 9210, 失败发 9220; arg1 为构造时给的请求码, obj 为 ChannelInfo.
 */
public final class ChannelRequest extends BaseRequest {

	private static final String CHANNEL_URL = "http://channel.example/cgi-bin/channel_list";

	/**
	 * Echoed in arg1 of every message, so a handler can tell several requests apart.
	 */
	private final int requestCode;

	public ChannelRequest(Handler handler, int requestCode) {
		super(handler, null);
		this.requestCode = requestCode;
	}

	/** filters 的每一项以 "键=分类码或取值" 附加在请求上, "code" 项决定频道 */
	public void requestChannel(String keyword, Map<String, FilterItem> filters, int page) {
		// Example: keyword "a b" and page 2 give "?page=2&keyword=a+b"; a null keyword becomes
		// "keyword=".
		StringBuilder url = new StringBuilder(CHANNEL_URL).append("?page=").append(page)
				.append("&keyword=").append(encode(keyword));
		if (filters != null) {
			for (Map.Entry<String, FilterItem> entry : filters.entrySet()) {
				FilterItem item = entry.getValue();
				// Under key "code" the item's code is sent, otherwise its value; a code absent
				// from the JSON is null and goes out empty. Entries follow the map's iteration
				// order.
				String value = "code".equals(entry.getKey()) ? item.code : item.value;
				url.append('&').append(encode(entry.getKey())).append('=').append(encode(value));
			}
		}
		send(url.toString());
	}

	public void requestGames(int page) {
		// Fixed code=game, with no keyword or filters.
		send(CHANNEL_URL + "?code=game&page=" + page);
	}

	private static String encode(String s) {
		try {
			// UTF-8 is always supported, so the empty fallback only satisfies the checked
			// exception.
			return s == null ? "" : URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}

	private void send(String url) {
		HttpRequest request = new HttpRequest(url, "GET", null, new ChannelParser());
		request.setResponseCallback(new ResponseCallback() {
			@Override
			public void onResponse(int type, Object result, Map<String, List<String>> header,
					HttpRequest httpRequest) {
				// Success needs both a zero type and a parsed ChannelInfo; anything else gives
				// status 4 and a null obj.
				boolean ok = type == 0 && result instanceof ChannelInfo;
				setStatus(ok ? 3 : 4);
				// Without a handler, only the status changes.
				if (handler != null) {
					handler.obtainMessage(ok ? 9210 : 9220, requestCode, 0, ok ? result : null)
							.sendToTarget();
				}
			}
		});
		// Set on the inherited field before dispatch(this), so the request is in place when the
		// dispatcher gets this object.
		httpRequest = request;
		RequestDispatcher.getInstance().dispatch(this);
	}

	static final class ChannelParser extends JsonResponseParser {
		@Override
		public Object parse(JSONObject json) throws JSONException {
			ChannelInfo info = new ChannelInfo();
			info.type = json.optInt("type");
			info.categoryId = json.optInt("category_id");
			// Missing paging fields default to page 1 of 1, not ended.
			info.page = json.optInt("page", 1);
			info.pageCount = json.optInt("page_count", 1);
			info.endFlag = json.optInt("end", 0);
			JSONArray filters = json.optJSONArray("filters");
			// A missing array leaves its list empty; an element that is not an object makes
			// getJSONObject throw JSONException.
			for (int i = 0; filters != null && i < filters.length(); i++) {
				JSONObject f = filters.getJSONObject(i);
				FilterCategory category = new FilterCategory();
				category.key = f.optString("key");
				category.title = f.optString("title");
				category.items = new java.util.ArrayList<FilterItem>();
				JSONArray values = f.optJSONArray("items");
				for (int j = 0; values != null && j < values.length(); j++) {
					JSONObject v = values.getJSONObject(j);
					FilterItem item = new FilterItem();
					item.name = v.optString("name");
					item.value = v.optString("value");
					// The null default yields null when the key is absent, while the one-argument
					// form yields "", so name and value are never null.
					item.code = v.optString("code", null);
					category.items.add(item);
				}
				info.filters.add(category);
			}
			JSONArray films = json.optJSONArray("films");
			for (int i = 0; films != null && i < films.length(); i++) {
				JSONObject f = films.getJSONObject(i);
				FilmInfo film = new FilmInfo();
				film.title = f.optString("title");
				film.imageUrl = f.optString("img");
				film.detailUrl = f.optString("url");
				film.scoreText = f.optString("score_text", null);
				film.score = f.optDouble("score", 0);
				film.cornerLabel = f.optString("label", null);
				film.category = f.optString("category", null);
				film.author = f.optString("author", null);
				film.wordCount = f.optString("words", null);
				film.recommendCount = f.optString("recommend", null);
				info.filmList.add(film);
			}
			JSONArray items = json.optJSONArray("items");
			for (int i = 0; items != null && i < items.length(); i++) {
				JSONObject g = items.getJSONObject(i);
				ItemInfo item = new ItemInfo();
				item.title = g.optString("title");
				item.iconUrl = g.optString("icon");
				item.downloadUrl = g.optString("url");
				item.hash = g.optString("hash", null);
				item.cid = g.optString("cid", null);
				item.size = g.optString("size", null);
				item.downloadCount = g.optLong("downloads");
				info.items.add(item);
			}
			return info;
		}
	}
}
