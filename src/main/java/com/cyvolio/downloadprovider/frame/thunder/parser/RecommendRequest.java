/*
 * Builds and dispatches requests for teleplay and cinema subscriptions, cinema lists and personal
 * recommendations. Each method fills the inherited httpRequest with a url or JSON body, a parser
 * and one of the callback classes, then hands this instance to RequestDispatcher. The callback
 * later posts to the handler and sets status 3 or 4. Every call replaces httpRequest, and
 * subscribeAll creates a separate instance for each engine.
 */
package com.cyvolio.downloadprovider.frame.thunder.parser;

import android.os.Handler;

import com.cyvolio.downloadprovider.app.BrothersApplication;
import com.cyvolio.downloadprovider.display.DeviceInfo;
import com.cyvolio.downloadprovider.frame.thunder.RecommendInfo;
import com.cyvolio.downloadprovider.frame.thunder.RecordItem;
import com.cyvolio.downloadprovider.frame.thunder.SlideItem;
import com.cyvolio.downloadprovider.member.login.LoginManager;
import com.cyvolio.downloadprovider.member.login.net.TvDetailParser;
import com.cyvolio.downloadprovider.model.protocol.stat.StatReporter3;
import com.cyvolio.downloadprovider.movie.MovieInfo;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.poster.BaseRequest;
import com.cyvolio.downloadprovider.poster.RequestDispatcher;
import com.cyvolio.downloadprovider.poster.http.HttpRequest;
import com.cyvolio.downloadprovider.util.VersionUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐请求
 */
public final class RecommendRequest extends BaseRequest {

	private static final String[] PARTNER_PACKAGES = { "com.cyvolio.fastpass",
		"com.dewmobile.kuaiya", "com.lingdong.client.android" };

	/**
	 * A null handler is allowed; every callback checks it before posting, so such a request only
	 * updates its status.
	 */
	public RecommendRequest(Handler handler) {
		super(handler, null);
	}

	// engine 为 3 时解析结果并通知界面
	private void subscribeTeleplay(String movieId, int type, int msg, int engine) {
		String prefix;
		String subscribe;

		// Engines 1 and 2 select host prefixes; any other engine, including 3, uses the bare host.
		switch (engine) {
		case 1:
			prefix = "tel.";
			break;
		case 2:
			prefix = "cnc.";
			break;
		default:
			prefix = "";
			break;
		}
		// Type 2 subscribes; every other type, such as 3, unsubscribes.
		if (type == 2)
			subscribe = "add";
		else {
			subscribe = "del";
		}

		long userId = LoginManager.getInstance().getUid();
		// A uid of 0 is sent as an empty userid; this differs from getUserId, which checks login
		// state instead.
		String userIdStr = userId == 0 ? "" : String.valueOf(userId);
		String version = BrothersApplication.getInstance().getString(R.string.version);
		String url = String.format(
				"http://%sm.service.example/cgi-bin/TeleplayDeal?userid=%s&peer_id=%s&imei=%s&id=%s&op=%s&ver=3&appver=%s",
				prefix, userIdStr, DeviceInfo.getPeerId(), DeviceInfo.getImei(), movieId, subscribe, version);

		TeleplayCallback callback;
		TvDetailParser tvDerailParser;
		// Only engine 3 gets a TvDetailParser, matching TeleplayCallback, which reads a TvItem
		// result only for engine 3.
		if (engine == 3) {
			callback = new TeleplayCallback(this, engine, msg, type, movieId);
			tvDerailParser = new TvDetailParser();
		} else {
			callback = new TeleplayCallback(this, engine, msg, type, movieId);
			tvDerailParser = null;
		}

		HttpRequest httpRequest = new HttpRequest(url, "GET", null, tvDerailParser);
		httpRequest.setResponseCallback(callback);
		this.httpRequest = httpRequest;

		RequestDispatcher.getInstance().dispatch(this);
	}

	public static void subscribeAll(String movieId, int type, Handler handler, int msg,
			String category) {
		// Engines 1 and 2 run with no handler, so only the third request reports back to the
		// caller's handler with msg.
		RecommendRequest requestManager = new RecommendRequest(null);
		requestManager.subscribeTeleplay(movieId, type, msg, 1);

		RecommendRequest secondRequest = new RecommendRequest(null);
		secondRequest.subscribeTeleplay(movieId, type, msg, 2);

		RecommendRequest thirdRequest = new RecommendRequest(handler);
		thirdRequest.subscribeTeleplay(movieId, type, msg, 3);

		String preference;
		// The preference mirrors the subscribe mode for the statistics event; other types report
		// null.
		if (type == 3) {
			preference = "notbook";
		} else if (type == 2){
			preference = "book";
		} else {
			preference = null;
		}

		StatReporter3.reportQuadEvent(movieId, preference, category, String.valueOf(false));
	}

	/**
	 * Returns the uid as text only when logged in, otherwise an empty string.
	 */
	private static String getUserId() {
		String id = "";
		LoginManager loginManager = LoginManager.getInstance();
		if (loginManager.isLoggedIn()) {
			id = String.valueOf(loginManager.getUid());
		}
		return id;
	}

	/**
	 * Null cat, tab and top become empty parameters; from and len are sent unchanged as start and
	 * end. The reply goes through ResponseParser(9) to CinemaListCallback, which posts it with
	 * msg.
	 */
	public final void requestCinemaList(int msg, String cat, String tab, String top, int from,
			int len) {
		StringBuffer cinemaListUrlBuffer = new StringBuffer("http://m.service.example/cgi-bin/CinemasDeal");
		cinemaListUrlBuffer.append("?userid=");
		cinemaListUrlBuffer.append(getUserId());
		cinemaListUrlBuffer.append("&peer_id=");
		cinemaListUrlBuffer.append(DeviceInfo.getPeerId());
		cinemaListUrlBuffer.append("&imei=");
		cinemaListUrlBuffer.append(DeviceInfo.getImei());
		cinemaListUrlBuffer.append("&op=list");
		cinemaListUrlBuffer.append("&cat=");
		if (cat == null) {
			cat = "";
		}
		cinemaListUrlBuffer.append(cat);
		cinemaListUrlBuffer.append("&tab=");
		if (tab == null) {
			tab = "";
		}
		cinemaListUrlBuffer.append(tab);
		cinemaListUrlBuffer.append("&top=");
		if (top == null) {
			top = "";
		}
		cinemaListUrlBuffer.append(top);
		cinemaListUrlBuffer.append("&start=");
		cinemaListUrlBuffer.append(from);
		cinemaListUrlBuffer.append("&end=");
		cinemaListUrlBuffer.append(len);
		String reqStr = cinemaListUrlBuffer.toString();

		HttpRequest request = new HttpRequest(reqStr, "GET", null, null, null,
				new ResponseParser(9), 30000, 30000);
		CinemaListCallback callback = new CinemaListCallback(this, msg);
		request.setResponseCallback(callback);

		httpRequest = request;
		RequestDispatcher.getInstance().dispatch(this);
	}

	/**
	 * Sends an add (type 2) or del request for movie.id with the same host prefix rule as
	 * subscribeTeleplay but with no parser; CinemaOpCallback uses type as its mode.
	 */
	public final void updateCinemaSubscription(MovieInfo movie, int type, int engine) {
		String prefix;
		String subscribe;
		String url;

		switch (engine) {
		case 2:
			prefix = "cnc.";
			break;
		case 1:
			prefix = "tel.";
			break;
		default:
			prefix = "";
			break;
		}

		if (type == 2)
			subscribe = "add";
		else {
			subscribe = "del";
		}
		long userId = LoginManager.getInstance().getUid();
		String userIdStr = userId == 0 ? "" : String.valueOf(userId);

		url = String.format("http://%sm.service.example/cgi-bin/CinemasDeal?userid=%s&peer_id=%s&imei=%s"
				+ "&cinemas_id=%s&op=%s", prefix, userIdStr, DeviceInfo.getPeerId(),
				DeviceInfo.getImei(), movie.id, subscribe);

		HttpRequest httpRequest = new HttpRequest(url, "GET", null, null, null, null, 30000, 30000);
		CinemaOpCallback callback = new CinemaOpCallback(this, engine, type, movie);
		httpRequest.setResponseCallback(callback);

		this.httpRequest = httpRequest;
		RequestDispatcher.getInstance().dispatch(this);
	}

	/**
	 * Requests the first nine entries of the given top list with no category or tab, posting under
	 * a fixed message code.
	 */
	public final void requestTopList(String top) {
		requestCinemaList(6428520, null, null, top, 0, 9);
	}

	/**
	 * Builds one JSON body from three optional lists plus device and version data and posts it; a
	 * null list yields an empty array.
	 */
	public final void submitPersonalRecom(List<TaskItem> taskItems, List<SlideItem> slideItems,
			List<RecordItem> hideIds, int getmore) {
		JSONArray downtask = new JSONArray();
		if (taskItems != null) {
			for (TaskItem task : taskItems) {
				// An entry that fails to serialize is skipped and the rest are still sent.
				try {
					JSONObject json = new JSONObject();
					json.put("status", task.status);
					json.put("url", task.url);
					json.put("refurl", task.refUrl);
					json.put("cid", task.cid);
					json.put("gcid", task.gcid);
					json.put("filesize", task.fileSize);
					json.put("name", task.name);
					json.put("suffix", task.suffix);
					downtask.put(json);
				} catch (Exception e) {
				}
			}
		}

		JSONArray site = new JSONArray();
		if (slideItems != null) {
			for (SlideItem cardCrouselItem : slideItems) {
				try {
					// Only items whose data is a RecommendInfo contribute id and recom_time; any
					// other data throws on the cast and is skipped.
					RecommendInfo crouselItem = (RecommendInfo) cardCrouselItem.data;
					JSONObject json = new JSONObject();
					json.put("id", crouselItem.recordId);
					json.put("recom_time", crouselItem.recomTime);
					site.put(json);
				} catch (Exception e) {
				}
			}
		}

		JSONArray del = new JSONArray();
		if (hideIds != null) {
			for (RecordItem recordItem : hideIds) {
				try {
					JSONObject json = new JSONObject();
					// Hidden records send only their itemId.
					json.put("id", recordItem.itemId);
					del.put(json);
				} catch (Exception e) {
				}
			}
		}

		// update is always sent as an empty array.
		JSONArray update = new JSONArray();
		JSONObject json = new JSONObject();

		try {
			json.put("version", "1.3");
		
			json.put("client_version", BrothersApplication.getInstance().getString(R.string.version));
		
			json.put("client_version_int", VersionUtil.getVersionCode());
			
			json.put("peerid", DeviceInfo.getPeerId());
	
			json.put("imei", DeviceInfo.getImei());
		
			json.put("userid", getUserId());
			
			json.put("downtask", downtask);
		
			json.put("del", del);
		
			json.put("site", site);
		
			json.put("update", update);
		
			json.put("getmore", getmore);
		} catch (JSONException e) {
			// If any field fails, nothing is sent and no callback runs, so the handler receives no
			// message.
			return;
		}
		String body = json.toString();
		// ResponseParser(1) must produce a SiteConfig, which PersonalRecomCallback casts before
		// posting.
		HttpRequest request = new HttpRequest("http://m.service.example/cgi-bin/PersonalRecom",
				"POST", body, new ResponseParser(1));

		PersonalRecomCallback callback = new PersonalRecomCallback(this);
		request.setResponseCallback(callback);

		httpRequest = request;
		RequestDispatcher.getInstance().dispatch(this);
	}

}
