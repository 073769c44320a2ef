package com.cyvolio.stubhost;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the remote download server (remote.example): it keeps, per account, the devices
 * running the desktop client and their task lists (seeded from stubs/data/remote_devices.json) and
 * answers listPeer, login/logout, list, createOne (a link, or a torrent posted as multipart),
 * pause/start/del, boxSpace and the member-only openVipChannel/openLixianChannel, as JSONP with an
 * empty callback: "({...})". The account comes from the Cookie's userid and sessionid; the
 * acceleration channels are gated on the account's "vip" flag in accounts.json (the stand-in
 * accounts have none). rtn: 0 ok, 104 not logged in, 201 bad link, 202 task exists, 207 bad
 * torrent, 301 no such task, 401 the device is offline or the account is not a member, 500 no such
 * device.
 */
final class RemoteEndpoints {

	private static final Map<String, JSONArray> DEVICES = new HashMap<String, JSONArray>();
	private static final String BOUNDARY_KEY = "boundary=";

	private RemoteEndpoints() {
	}

	static void register(StubServer server) {
		server.route("remote.example", "/", RemoteEndpoints::answer);
	}

	private static synchronized StubServer.Response answer(StubServer.Request request) throws Exception {
		String action = request.path.substring(1);
		JSONObject out = new JSONObject();
		Map<String, String> cookie = cookie(request.header("Cookie"));
		JSONArray devices = devices(cookie.get("userid"), cookie.get("sessionid"));
		if (devices == null) {
			return jsonp(out.put("rtn", 104));
		}
		if ("listPeer".equals(action)) {
			JSONArray list = new JSONArray();
			for (int i = 0; i < devices.length(); i++) {
				JSONObject d = devices.getJSONObject(i);
				list.put(new JSONObject().put("pid", d.getString("pid")).put("type", d.getInt("type"))
						.put("name", enc(d.getString("name"))).put("path_list", enc(paths(d, ";")))
						.put("localIP", d.getString("localIP")).put("vodPort", d.getInt("vodPort"))
						.put("online", d.getInt("online")).put("status", d.getInt("status"))
						.put("lastLoginTime", d.getString("lastLoginTime")));
			}
			return jsonp(out.put("rtn", 0).put("peerList", list));
		}
		JSONObject device = find(devices, request.param("pid"));
		if (device == null) {
			return jsonp(out.put("rtn", 500));
		}
		if (device.getInt("online") != 1) {
			return jsonp(out.put("rtn", 401));
		}
		JSONArray tasks = device.getJSONArray("tasks");
		if ("login".equals(action)) {
			JSONArray paths = new JSONArray();
			for (String path : paths(device, ";").split(";")) {
				paths.put(enc(path));
			}
			return jsonp(out.put("rtn", 0).put("clientVersion", device.getString("clientVersion")).put("pathList", paths));
		} else if ("logout".equals(action)) {
			return jsonp(out.put("rtn", 0));
		} else if ("list".equals(action)) {
			JSONArray list = new JSONArray();
			for (int i = 0; i < tasks.length(); i++) {
				list.put(task(tasks.getJSONObject(i)));
			}
			return jsonp(out.put("rtn", 0).put("sync", 0).put("tasks", list));
		} else if ("createOne".equals(action)) {
			return jsonp(out.put("rtn", create(request, device, tasks)));
		} else if ("pause".equals(action) || "start".equals(action) || "del".equals(action)) {
			JSONArray results = new JSONArray();
			for (String item : request.param("tasks").split(",")) {
				long id = Long.parseLong(item.substring(0, item.indexOf('_')));
				int at = indexOf(tasks, id);
				int result = at < 0 ? 301 : 0;
				if (at >= 0 && "del".equals(action)) {
					tasks.remove(at);
				} else if (at >= 0) {
					JSONObject task = tasks.getJSONObject(at);
					int state = task.getInt("state");
					if ("pause".equals(action) && (state == 0 || state == 8)) {
						task.put("state", 9).put("speed", 0);
					} else if ("start".equals(action) && (state == 9 || state == 10 || state == 12 || state == 38)) {
						task.put("state", 0);
					} else {
						result = 302;
					}
				}
				results.put(new JSONObject().put("id", id).put("result", result));
			}
			return jsonp(out.put("rtn", 0).put("tasks", results));
		} else if ("openVipChannel".equals(action) || "openLixianChannel".equals(action)) {
			int at = indexOf(tasks, Long.parseLong(request.param("taskid")));
			if (!isVip(cookie.get("userid"))) {
				return jsonp(out.put("rtn", 401));
			} else if (at < 0) {
				return jsonp(out.put("rtn", 301));
			}
			JSONObject task = tasks.getJSONObject(at);
			if ("openVipChannel".equals(action)) {
				task.put("vip", 2);
			} else {
				task.put("lixian", 1);
			}
			return jsonp(out.put("rtn", 0));
		} else if ("boxSpace".equals(action)) {
			JSONArray space = new JSONArray();
			JSONArray drives = device.getJSONArray("drives");
			for (int i = 0; i < drives.length(); i++) {
				JSONObject drive = drives.getJSONObject(i);
				long used = 0;
				for (int j = 0; j < tasks.length(); j++) {
					JSONObject task = tasks.getJSONObject(j);
					if (task.getString("path").startsWith(drive.getString("path") + ":")) {
						used += task.getLong("size");
					}
				}
				space.put(new JSONObject().put("path", drive.getString("path"))
						.put("remain", Math.max(0, drive.getLong("remain") - used)));
			}
			return jsonp(out.put("rtn", 0).put("space", space));
		}
		return StubServer.Response.error(404);
	}

	/** A link task (GET) or a torrent uploaded as multipart/form-data (POST, upload=1). */
	private static int create(StubServer.Request request, JSONObject device, JSONArray tasks) throws Exception {
		String url = request.param("url");
		String name = request.param("name");
		int type = Integer.parseInt(request.param("type"));
		long size = 0;
		if ("1".equals(request.param("upload"))) {
			byte[] torrent = filePart(request);
			if (torrent == null || torrent.length == 0 || torrent[0] != 'd') {
				return 207;
			}
			size = torrent.length;
			url = "bt://" + Integer.toHexString(java.util.Arrays.hashCode(torrent)) + "/" + request.param("btSub");
		} else if (url == null || !url.matches("(?i)(https?|ftp|ed2k|magnet|thunder):.+")) {
			return 201;
		}
		for (int i = 0; i < tasks.length(); i++) {
			if (url.equals(tasks.getJSONObject(i).getString("url"))) {
				return 202;
			}
		}
		if (name == null || name.isEmpty()) {
			String tail = url.replaceAll("[?#].*$", "");
			// an ed2k link names its file in its file field: ed2k://|file|<name>|<size>|<hash>|/
			name = url.matches("(?i)ed2k://\\|file\\|[^|]+\\|.*") ? java.net.URLDecoder.decode(url.split("\\|")[2], "UTF-8")
					: tail.substring(tail.lastIndexOf('/') + 1);
		}
		String path = request.param("path");
		long id = 1;
		for (int i = 0; i < tasks.length(); i++) {
			id = Math.max(id, tasks.getJSONObject(i).getLong("id") + 1);
		}
		tasks.put(new JSONObject().put("id", id).put("type", type).put("name", name).put("url", url)
				.put("path", path == null || path.isEmpty() ? paths(device, ";").split(";")[0] : path)
				.put("size", size).put("progress", 0).put("speed", 0).put("state", 8));
		return 0;
	}

	/** The bytes of the form's file part, or null when the body does not close with the boundary. */
	private static byte[] filePart(StubServer.Request request) {
		String type = request.header("Content-Type");
		if (type == null || type.indexOf(BOUNDARY_KEY) < 0) {
			return null;
		}
		String body = new String(request.body, StandardCharsets.ISO_8859_1);
		String dash = "--" + type.substring(type.indexOf(BOUNDARY_KEY) + BOUNDARY_KEY.length());
		int head = body.indexOf("\r\n\r\n", body.indexOf(dash));
		int end = body.lastIndexOf("\r\n" + dash + "--");
		if (body.indexOf(dash) != 0 || head < 0 || end < head) {
			return null;
		}
		return body.substring(head + 4, end).getBytes(StandardCharsets.ISO_8859_1);
	}

	private static JSONObject task(JSONObject t) throws Exception {
		int vip = t.optInt("vip", 0);
		int lixian = t.optInt("lixian", 0);
		int running = t.getInt("state") == 0 ? 1 : 0;
		return new JSONObject().put("id", t.getLong("id")).put("type", t.getInt("type"))
				.put("name", enc(t.getString("name"))).put("url", enc(t.getString("url")))
				.put("path", enc(t.getString("path"))).put("size", t.getLong("size"))
				.put("progress", t.getInt("progress")).put("speed", t.getInt("speed")).put("state", t.getInt("state"))
				.put("createTime", 0).put("completeTime", 0).put("downTime", 0).put("remainTime", 0).put("failCode", 0)
				.put("vipChannel", new JSONObject().put("type", vip).put("dlBytes", 0).put("speed", vip == 2 ? running * t.getInt("speed") : 0)
						.put("opened", vip == 2 ? 1 : 0).put("available", 1).put("failCode", 0))
				.put("lixianChannel", new JSONObject().put("state", lixian).put("speed", 0).put("dlBytes", 0)
						.put("serverSpeed", 0).put("serverProgress", 0).put("failCode", 0));
	}

	private static JSONArray devices(String userId, String session) throws Exception {
		if (userId == null || session == null || session.isEmpty() || "null".equals(session) || account(userId) == null) {
			return null;
		}
		if (DEVICES.isEmpty()) {
			JSONObject seed = new JSONObject(new String(Files.readAllBytes(StubServer.data("remote_devices.json")),
					StandardCharsets.UTF_8));
			for (java.util.Iterator<String> it = seed.keys(); it.hasNext();) {
				String key = it.next();
				DEVICES.put(key, seed.getJSONArray(key));
			}
		}
		JSONArray devices = DEVICES.get(userId);
		return devices == null ? new JSONArray() : devices;
	}

	private static JSONObject account(String userId) throws Exception {
		JSONArray accounts = new JSONArray(
				new String(Files.readAllBytes(StubServer.data("accounts.json")), StandardCharsets.UTF_8));
		for (int i = 0; i < accounts.length(); i++) {
			if (String.valueOf(accounts.getJSONObject(i).getLong("UserID")).equals(userId)) {
				return accounts.getJSONObject(i);
			}
		}
		return null;
	}

	private static boolean isVip(String userId) throws Exception {
		JSONObject account = account(userId);
		return account != null && account.optBoolean("vip", false);
	}

	private static JSONObject find(JSONArray devices, String pid) throws Exception {
		for (int i = 0; i < devices.length(); i++) {
			if (devices.getJSONObject(i).getString("pid").equals(pid)) {
				return devices.getJSONObject(i);
			}
		}
		return null;
	}

	private static int indexOf(JSONArray tasks, long id) throws Exception {
		for (int i = 0; i < tasks.length(); i++) {
			if (tasks.getJSONObject(i).getLong("id") == id) {
				return i;
			}
		}
		return -1;
	}

	private static String paths(JSONObject device, String separator) throws Exception {
		StringBuilder paths = new StringBuilder();
		JSONArray drives = device.getJSONArray("drives");
		for (int i = 0; i < drives.length(); i++) {
			paths.append(i == 0 ? "" : separator).append(drives.getJSONObject(i).getString("path")).append(":/TDDOWNLOAD/");
		}
		return paths.toString();
	}

	private static Map<String, String> cookie(String header) throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		if (header != null) {
			for (String pair : header.split(";")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					map.put(pair.substring(0, eq).trim(), URLDecoder.decode(pair.substring(eq + 1).trim(), "UTF-8"));
				}
			}
		}
		return map;
	}

	private static String enc(String text) throws Exception {
		return URLEncoder.encode(text, "UTF-8");
	}

	private static StubServer.Response jsonp(JSONObject answer) {
		return StubServer.Response.text(200, "application/javascript", "(" + answer + ")");
	}
}
