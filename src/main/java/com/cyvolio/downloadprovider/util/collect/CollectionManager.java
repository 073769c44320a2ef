/*
 * Base of the managers that wait on an answer under a caller's tag. resolve adds the tag to the
 * pending list, sends a GET through RequestDispatcher, and posts the answer to the main thread,
 * where finish(tag) decides whether Resolved is called. The pending list is static and shared by
 * every subclass, so a cancel through any manager drops that tag for all of them.
 */
package com.cyvolio.downloadprovider.util.collect;

import android.os.Handler;
import android.os.Looper;

import com.cyvolio.downloadprovider.poster.BaseRequest;
import com.cyvolio.downloadprovider.poster.RequestDispatcher;
import com.cyvolio.downloadprovider.poster.http.HttpRequest;
import com.cyvolio.downloadprovider.poster.http.JsonResponseParser;
import com.cyvolio.downloadprovider.poster.http.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Fetches resources from other sites: the collection service (http://collect.example/resolve)
 * resolves a resource page into the address to play it at and the addresses to download it
 * from. A request stays pending under its caller's tag until answered; cancel(tag) drops the
 * pending requests of that tag, whose answers are then not delivered. Answers arrive on the main
 * thread. The util.collection, util.crack and util.offline managers and TaskManager and
 * ExternalResourceManager are this one under their callers' names.
 */
public class CollectionManager {
	/** What the service answered for a page; result 0 is success, any other value a failure. */
	public interface Resolved {
		void onResolved(int result, String id, String title, String playUrl, String downloadUrls);
	}

	private static final String RESOLVE_URL = "http://collect.example/resolve?url=";
	/**
	 * Holds one entry per outstanding request, compared with equals, so two requests under an
	 * equal tag add two entries.
	 */
	private static final List<Object> pending = new ArrayList<Object>();
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());
	private static CollectionManager instance;

	protected CollectionManager() {
	}

	public static synchronized CollectionManager getInstance() {
		if (instance == null) {
			instance = new CollectionManager();
		}
		return instance;
	}

	public final void cancel(Object tag) {
		synchronized (pending) {
			// remove drops one occurrence per call, so the loop runs until every request under the
			// tag is gone.
			while (pending.remove(tag)) {
			}
		}
	}

	protected static void begin(Object tag) {
		synchronized (pending) {
			pending.add(tag);
		}
	}

	/** True when the request under tag is still wanted; it is no longer pending afterwards. */
	protected static boolean finish(Object tag) {
		synchronized (pending) {
			return pending.remove(tag);
		}
	}

	/** Asks the service about pageUrl; the answer goes to resolved unless tag is cancelled first. */
	protected static void resolve(final Object tag, String pageUrl, final Resolved resolved) {
		// The tag is registered before submitting, so a cancel made while the request is in flight
		// already takes effect.
		begin(tag);
		String url;
		try {
			// A null page is sent as an empty url parameter.
			url = RESOLVE_URL + URLEncoder.encode(pageUrl == null ? "" : pageUrl, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			url = RESOLVE_URL;
		}
		HttpRequest http = new HttpRequest(url, "GET", null, new JsonResponseParser() {
			@Override
			public Object parse(JSONObject json) {
				return json;
			}
		});
		http.setCallback(new ResponseCallback() {
			@Override
			public void onResponse(int errorCode, Object result, Map<String, List<String>> headers, HttpRequest request) {
				final JSONObject json = errorCode == 0 ? (JSONObject) result : null;
				// A transport error keeps its errorCode. A success that parsed to nothing gives
				// -1. Otherwise the code is the answer's "result", or -1 when that is absent;
				// errorCode 0 with {"result":0} gives 0.
				final int code = json == null ? (errorCode == 0 ? -1 : errorCode) : json.optInt("result", -1);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// This check runs on the main thread, so a cancel made there before the
						// runnable runs drops the answer silently.
						if (!finish(tag)) {
							return;
						}
						if (code != 0) {
							resolved.onResolved(code, null, null, null, null);
							return;
						}
						StringBuilder links = new StringBuilder();
						JSONArray list = json.optJSONArray("download_urls");
						for (int i = 0; list != null && i < list.length(); i++) {
							// Addresses are joined with newlines: ["a","b"] gives "a\nb", and no
							// array gives an empty string.
							links.append(i == 0 ? "" : "\n").append(list.optString(i));
						}
						// A missing id or title becomes "", never null, while a missing play_url
						// stays null.
						resolved.onResolved(0, json.optString("id"), json.optString("title"),
								json.optString("play_url", null), links.toString());
					}
				});
			}
		});
		BaseRequest request = new BaseRequest(mainHandler, tag);
		request.httpRequest = http;
		// -1 means the request was not queued. The entry is cleared and -1 is delivered at once on
		// the calling thread, not through the handler.
		if (RequestDispatcher.getInstance().submit(request) == -1) {
			finish(tag);
			resolved.onResolved(-1, null, null, null, null);
		}
	}
}
