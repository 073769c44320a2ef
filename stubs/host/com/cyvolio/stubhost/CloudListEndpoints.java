/*
 * Keeps each user's records in memory, read once from cloud_list.json, and serves every
 * api.cloudlist.example path through one synchronized handler. Any request gets rtn 1001 if its
 * sessionid cookie maps to no member session for that uid or its userid cookie differs. /get_list
 * answers rtn 2 until /init_list has opened the user's list.
 */
package com.cyvolio.stubhost;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the cloud list server (api.cloudlist.example:8060): each user's records, seeded
 * from stubs/data/cloud_list.json, newest first. /login tells whether the user has opened the list
 * (agreement), /init_list opens it, /get_list pages it, /delete_record and /batch_delete_record
 * (ids in the body) remove records. The Cookie's sessionid must be a session the member stand-in
 * handed out to that userid, else rtn 1001 (session expired).
 */
final class CloudListEndpoints {

	private final Map<String, List<JSONObject>> records = new HashMap<String, List<JSONObject>>();
	private final Set<String> opened = new HashSet<String>();

	private CloudListEndpoints() throws Exception {
		JSONObject seed = new JSONObject(new String(Files.readAllBytes(StubServer.data("cloud_list.json")), StandardCharsets.UTF_8));
		for (Iterator<String> it = seed.keys(); it.hasNext();) {
			String uid = it.next();
			JSONArray list = seed.getJSONArray(uid);
			List<JSONObject> own = new ArrayList<JSONObject>();
			for (int i = 0; i < list.length(); i++) {
				own.add(list.getJSONObject(i));
			}
			records.put(uid, own);
		}
	}

	static void register(StubServer server) {
		final CloudListEndpoints state;
		try {
			state = new CloudListEndpoints();
		} catch (Exception e) {
			throw new IllegalStateException("stubs/data/cloud_list.json", e);
		}
		server.route("api.cloudlist.example", "/", state::handle);
	}

	/** The cookie's value of name, or null. */
	private static String cookie(StubServer.Request request, String name) {
		String header = request.header("Cookie");
		if (header != null) {
			for (String part : header.split(";")) {
				String[] kv = part.trim().split("=", 2);
				if (kv.length == 2 && kv[0].equals(name)) {
					return kv[1];
				}
			}
		}
		return null;
	}

	private static int intParam(String value, int fallback) {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	private synchronized StubServer.Response handle(StubServer.Request request) throws Exception {
		String uid = request.param("uid");
		JSONObject account = MemberEndpoints.session(cookie(request, "sessionid"));
		if (account == null || uid == null || !uid.equals(String.valueOf(account.opt("UserID")))
				|| !uid.equals(cookie(request, "userid"))) {
			return StubServer.Response.json(new JSONObject().put("rtn", 1001).toString());
		}
		List<JSONObject> own = records.get(uid);
		if (own == null) {
			own = new ArrayList<JSONObject>();
			records.put(uid, own);
		}
		JSONObject data = new JSONObject().put("uid", Long.parseLong(uid));
		switch (request.path) {
		case "/login":
			data.put("agreement", opened.contains(uid)).put("guide", false).put("last_login_time", System.currentTimeMillis() / 1000)
					.put("private_mode", false).put("prload", false).put("open_sync", false).put("sync", false).put("stop_sync_time", 0);
			break;
		case "/init_list":
			opened.add(uid);
			data.put("count", own.size());
			break;
		case "/get_list": {
			if (!opened.contains(uid)) {
				return StubServer.Response.json(new JSONObject().put("rtn", 2).toString());
			}
			int start = Math.max(0, intParam(request.param("start_pos"), 0));
			int size = Math.max(0, intParam(request.param("query_size"), 20));
			JSONArray page = new JSONArray();
			for (int i = start; i < own.size() && i < start + size; i++) {
				page.put(own.get(i));
			}
			data.put("count", page.length()).put("records", page);
			break;
		}
		case "/delete_record":
		case "/batch_delete_record": {
			String ids = request.path.equals("/delete_record") ? request.param("id") : request.bodyText();
			List<String> wanted = Arrays.asList(String.valueOf(ids).split(","));
			int removed = 0;
			for (Iterator<JSONObject> it = own.iterator(); it.hasNext();) {
				if (wanted.contains(it.next().optString("id"))) {
					it.remove();
					removed++;
				}
			}
			if (removed == 0) {
				return StubServer.Response.json(new JSONObject().put("rtn", 3).toString());
			}
			break;
		}
		default:
			return StubServer.Response.error(404);
		}
		return StubServer.Response.json(new JSONObject().put("rtn", 0).put("data", data).toString());
	}
}
