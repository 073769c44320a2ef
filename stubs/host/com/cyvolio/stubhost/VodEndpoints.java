package com.cyvolio.stubhost;

import java.io.File;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import com.cyvolio.stubhost.engine.Torrent;

/**
 * Stands in for the play server (vod.example: getVodInfo for a batch of sources, canVod for one)
 * and the play history service (api.example: a signed-in user's history from
 * stubs/data/vod_history.json, paged; a BT entry's sub-files from the .torrent in stubs/data
 * with that info hash). A source can be played when it is a file the download hosts serve
 * (http://<host>.example/files/<name> with stubs/data/<name> present) or a known torrent.
 */
final class VodEndpoints {
	private static final Pattern HISTORY = Pattern.compile("/req_history_play_list/req_num/(\\d+)/req_offset/(\\d+)");
	private static final Pattern SUB_BT = Pattern.compile("/req_subBT/info_hash/([0-9A-Za-z]+)/req_num/(\\d+)/req_offset/(\\d+)");
	private static final Pattern USER = Pattern.compile("userid=(\\d+)");

	private VodEndpoints() {
	}

	static void register(StubServer server) {
		server.route("vod.example", "/getVodInfo", VodEndpoints::vodInfo);
		server.route("vod.example", "/canVod", VodEndpoints::canVod);
		server.route("api.example", "/req_history_play_list", VodEndpoints::history);
		server.route("api.example", "/req_subBT", VodEndpoints::subBt);
	}

	private static boolean playable(String srcUrl) {
		if (srcUrl == null || srcUrl.isEmpty()) {
			return false;
		}
		if (srcUrl.startsWith("bt://")) {
			return torrent(srcUrl.substring(5).split("/")[0]) != null;
		}
		try {
			URI uri = URI.create(srcUrl.replace(" ", "%20"));
			String path = uri.getPath();
			return uri.getHost() != null && uri.getHost().endsWith(".example") && path != null
					&& path.startsWith("/files/") && !path.contains("..")
					&& Files.isRegularFile(StubServer.data(path.substring("/files/".length())));
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

	private static Torrent torrent(String infoHash) {
		File[] files = StubServer.data("").toFile().listFiles((dir, name) -> name.endsWith(".torrent"));
		for (int i = 0; files != null && i < files.length; i++) {
			try {
				Torrent t = Torrent.read(files[i]);
				if (t.infoHash.equalsIgnoreCase(infoHash)) {
					return t;
				}
			} catch (java.io.IOException e) {
				// not a torrent we can read
			}
		}
		return null;
	}

	private static StubServer.Response vodInfo(StubServer.Request request) throws Exception {
		JSONArray list = new JSONObject(request.bodyText()).optJSONArray("list");
		JSONArray resp = new JSONArray();
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject item = list.getJSONObject(i);
			boolean ok = playable(URLDecoder.decode(item.optString("src_url"), "UTF-8"));
			JSONObject out = new JSONObject();
			out.put("id", item.optInt("id"));
			out.put("result", ok ? 0 : 1);
			out.put("duration", 0);
			out.put("screen_shot", "");
			out.put("qualitylist", ok ? new JSONArray().put(1) : new JSONArray());
			resp.put(out);
		}
		return StubServer.Response.json(new JSONObject().put("ret", 0).put("msg", "ok").put("resp", resp).toString());
	}

	private static StubServer.Response canVod(StubServer.Request request) throws Exception {
		boolean ok = playable(request.param("src_url"));
		return StubServer.Response.json(new JSONObject().put("ret", ok ? 0 : 1)
				.put("msg", ok ? "ok" : "source cannot be played").toString());
	}

	private static boolean signedIn(StubServer.Request request) {
		String cookie = request.header("Cookie");
		Matcher m = cookie == null ? null : USER.matcher(cookie);
		return m != null && m.find() && Long.parseLong(m.group(1)) > 0;
	}

	private static StubServer.Response history(StubServer.Request request) throws Exception {
		Matcher m = HISTORY.matcher(request.path);
		if (!m.matches()) {
			return StubServer.Response.error(404);
		}
		if (!signedIn(request)) {
			return StubServer.Response.error(401);
		}
		int num = Integer.parseInt(m.group(1));
		int offset = Integer.parseInt(m.group(2));
		Path file = StubServer.data("vod_history.json");
		JSONArray all = new JSONArray(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
		JSONArray page = new JSONArray();
		for (int i = offset; i < all.length() && i < offset + num; i++) {
			JSONObject record = new JSONObject(all.getJSONObject(i).toString());
			record.put("file_name", java.net.URLEncoder.encode(record.optString("file_name"), "UTF-8"));
			page.put(record);
		}
		JSONObject resp = new JSONObject().put("ret", 0).put("record_num", all.length())
				.put("type", request.param("type")).put("history_play_list", page);
		return StubServer.Response.json(new JSONObject().put("resp", resp).toString());
	}

	private static StubServer.Response subBt(StubServer.Request request) throws Exception {
		Matcher m = SUB_BT.matcher(request.path);
		if (!m.matches()) {
			return StubServer.Response.error(404);
		}
		if (!signedIn(request)) {
			return StubServer.Response.error(401);
		}
		Torrent t = torrent(m.group(1));
		if (t == null) {
			return StubServer.Response.json(new JSONObject().put("resp", new JSONObject().put("ret", 1)
					.put("record_num", 0).put("info_hash", m.group(1)).put("subfile_list", new JSONArray())).toString());
		}
		int num = Integer.parseInt(m.group(2));
		int offset = Integer.parseInt(m.group(3));
		JSONArray files = new JSONArray();
		for (int i = offset; i < t.files.size() && i < offset + num; i++) {
			Torrent.Entry e = t.files.get(i);
			files.put(new JSONObject().put("name", java.net.URLEncoder.encode(e.fileName, "UTF-8"))
					.put("file_size", e.size).put("src_url", "bt://" + t.infoHash + "/" + e.index)
					.put("url_hash", t.infoHash + "_" + e.index).put("gcid", "").put("cid", "").put("duration", 0));
		}
		JSONObject resp = new JSONObject().put("ret", 0).put("record_num", t.files.size())
				.put("info_hash", m.group(1)).put("subfile_list", files);
		return StubServer.Response.json(new JSONObject().put("resp", resp).toString());
	}
}
