/*
 * Builds the guess-like GET from the request type, cursor, login state, peer id and two id lists,
 * dispatches it, and turns the parsed card list into a handler message. ItemsParser and
 * getCachedItems both go through parseItems, so the network answer and the card cache stored by
 * saveItems share one item format. Callers set the type and the exclude ids before calling send,
 * which reads them at that moment.
 */
package com.cyvolio.downloadprovider.model.protocol.recommend;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import com.cyvolio.downloadprovider.app.BrothersApplication;
import com.cyvolio.downloadprovider.display.DeviceInfo;
import com.cyvolio.downloadprovider.member.login.LoginManager;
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
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 猜你喜欢请求. 类型 2 首次, 5 返回后刷新, 7 补一张, 8 摇一摇. 成功发 9110 (obj 为
 * List&lt;RecommendItem&gt;, arg1 为类型), 失败发 9120. 带上被丢弃/点击过的 id; 只上报时不回消息.
 * 登录后带 userid, 未登录时为空.
 */
public final class RecommendRequest extends BaseRequest {

	private static final String URL = "http://recommend.example/cgi-bin/guess_like";
	private static final String PREFS = "guess_like_cache";

	/**
	 * Defaults to 2. send copies it into type, so calling setRequestType later does not change the
	 * arg1 of a reply already in flight.
	 */
	private int requestType = 2;
	private String[] excludeIds;

	public RecommendRequest(Handler handler) {
		super(handler, null);
	}

	public void setRequestType(int type) {
		requestType = type;
	}

	public void setExcludeIds(String[] ids) {
		excludeIds = ids;
	}

	/**
	 * A reportOnly send puts type 0 in the url and gives the callback no handler, so the ids still
	 * reach the server but no message is posted. Every value is URL-encoded.
	 */
	public void send(String cursor, Object[] clickedIds, boolean reportOnly) {
		LoginManager login = LoginManager.getInstance();
		StringBuilder url = new StringBuilder(URL).append("?type=").append(reportOnly ? 0 : requestType)
				.append("&cursor=").append(encode(cursor))
				.append("&userid=").append(login.isLogin() ? String.valueOf(login.getUserId()) : "")
				.append("&peerid=").append(encode(DeviceInfo.getPeerId()))
				.append("&clicked=").append(encode(join(clickedIds)))
				.append("&exclude=").append(encode(join(excludeIds)));
		final int type = requestType;
		final Handler target = reportOnly ? null : handler;
		HttpRequest request = new HttpRequest(url.toString(), "GET", null, new ItemsParser());
		request.setResponseCallback(new ResponseCallback() {
			@Override
			public void onResponse(int code, Object result, Map<String, List<String>> header, HttpRequest httpRequest) {
				// Success needs both a zero code and a List result. ItemsParser returns null when
				// result is not 0, which arrives here as 9120 with a null obj. Result 0 with no
				// list gives an empty list, which still counts as success.
				boolean ok = code == 0 && result instanceof List;
				setStatus(ok ? 3 : 4);
				if (target != null) {
					target.obtainMessage(ok ? 9110 : 9120, type, 0, ok ? result : null).sendToTarget();
				}
			}
		});
		// The HttpRequest is stored on this object before dispatch, which is handed only this
		// object.
		httpRequest = request;
		RequestDispatcher.getInstance().dispatch(this);
	}

	/** 上次离开时屏幕上的卡片, 没有时为 null */
	public static List<RecommendItem> getCachedItems() {
		String json = prefs().getString("items", null);
		if (json == null) {
			return null;
		}
		try {
			// A stored value that is not a JSON array of objects yields null, as if nothing had
			// been cached.
			return parseItems(new JSONArray(json));
		} catch (JSONException e) {
			return null;
		}
	}

	public static void saveItems(List<RecommendItem> items) {
		JSONArray array = new JSONArray();
		if (items != null) {
			for (RecommendItem item : items) {
				// 占位的空卡片不保存
				if (item == null || item.id == null) {
					continue;
				}
				try {
					array.put(new JSONObject().put("id", item.id).put("title", item.title)
							.put("img", item.imageUrl).put("url", item.detailUrl));
				} catch (JSONException e) {
					// 跳过这一项
				}
			}
		}
		// A null list still writes "[]", so getCachedItems then returns an empty list, not null.
		prefs().edit().putString("items", array.toString()).commit();
	}

	private static SharedPreferences prefs() {
		return BrothersApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	static List<RecommendItem> parseItems(JSONArray list) throws JSONException {
		List<RecommendItem> items = new ArrayList<RecommendItem>();
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject o = list.getJSONObject(i);
			RecommendItem item = new RecommendItem();
			// id falls back to null rather than empty text; saveItems relies on this to drop
			// placeholder cards. The other fields fall back to empty text.
			item.id = o.optString("id", null);
			item.title = o.optString("title");
			item.imageUrl = o.optString("img");
			item.detailUrl = o.optString("url");
			items.add(item);
		}
		return items;
	}

	private static String join(Object[] ids) {
		if (ids == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (Object id : ids) {
			// Null and empty ids are skipped, and commas go only between the ids that are kept, so
			// {"a", null, "", "b"} joins to "a,b".
			if (id != null && !TextUtils.isEmpty(id.toString())) {
				sb.append(sb.length() > 0 ? "," : "").append(id);
			}
		}
		return sb.toString();
	}

	private static String encode(String s) {
		try {
			// Both null and an encoding failure give empty text, so a query value never reads as
			// null.
			return s == null ? "" : URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}

	static final class ItemsParser extends JsonResponseParser {
		@Override
		public Object parse(JSONObject json) throws JSONException {
			if (json.optInt("result", -1) != 0) {
				return null;
			}
			return parseItems(json.optJSONArray("list"));
		}
	}
}
