package com.cyvolio.stubhost;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * Stand-ins for the share side's servers:
 * - stat1.example and stat2.example /cgi-bin/wx_share: take a WeChat share report (JSON with a
 *   cid), keep it and answer {"statu":0}; anything else gets {"statu":1};
 * - share.example/wx_share/index.html?cid=: the share page of a reported file (name, size and its
 *   link), 404 for a cid never reported;
 * - config.example/get_weibo_cfg: the weibo share templates of stubs/data/weibo_cfg.json;
 * - api.weibo.example (Sina Weibo) and open.t.qq.example (Tencent Weibo), other companies' sign-in
 *   and posting services: sign-in hands the app key a token; a post (form, or multipart with the
 *   picture as "pic") with a token they gave, text of 1 to 140 characters and not the same as that
 *   token's last post is kept in POSTS. Answers {"ret","errcode","msg"}: 0 kept; 3/36 unknown
 *   token; 4/13 the same text again; 4/67 empty or too long.
 */
public final class ShareEndpoints {

	/** One kept post. */
	public static final class Post {
		public final String service;
		public final String text;
		public final byte[] picture;

		Post(String service, String text, byte[] picture) {
			this.service = service;
			this.text = text;
			this.picture = picture;
		}
	}

	public static final List<Post> POSTS = new CopyOnWriteArrayList<Post>();
	private static final Map<String, JSONObject> REPORTS = new ConcurrentHashMap<String, JSONObject>();
	/** token: the text it last posted ("" before its first). */
	private static final Map<String, String> TOKENS = new ConcurrentHashMap<String, String>();
	private static final Set<String> REPORT_HOSTS = Set.of("stat1.example", "stat2.example");

	private ShareEndpoints() {
	}

	static void register(StubServer server) {
		for (String host : REPORT_HOSTS) {
			server.route(host, "/cgi-bin/wx_share", ShareEndpoints::report);
		}
		server.route("share.example", "/wx_share/index.html", ShareEndpoints::page);
		server.route("config.example", "/get_weibo_cfg", request -> StubServer.Response.json(
				new String(Files.readAllBytes(StubServer.data("weibo_cfg.json")), StandardCharsets.UTF_8)));
		server.route("api.weibo.example", "/oauth2/access_token", ShareEndpoints::token);
		server.route("api.weibo.example", "/2/statuses/", request -> post("sina", request));
		server.route("open.t.qq.example", "/cgi-bin/oauth2/access_token", ShareEndpoints::token);
		server.route("open.t.qq.example", "/api/t/add", request -> post("tencent", request));
	}

	private static StubServer.Response report(StubServer.Request request) {
		try {
			JSONObject report = new JSONObject(request.bodyText());
			REPORTS.put(report.getString("cid"), report);
			return StubServer.Response.json("{\"statu\":0}");
		} catch (Exception e) {
			return StubServer.Response.json("{\"statu\":1}");
		}
	}

	private static StubServer.Response page(StubServer.Request request) throws Exception {
		JSONObject report = request.param("cid") == null ? null : REPORTS.get(request.param("cid"));
		if (report == null) {
			return StubServer.Response.error(404);
		}
		String title = java.net.URLDecoder.decode(report.getString("title"), "UTF-8");
		String link = report.getString("extUrl").isEmpty() ? report.getString("url") : report.getString("extUrl");
		return StubServer.Response.text(200, "text/html; charset=utf-8", "<html><body><h1>" + title
				+ "</h1><p>" + report.getString("size") + "</p><a href=\"" + link + "\">下载</a></body></html>");
	}

	private static StubServer.Response token(StubServer.Request request) throws Exception {
		String app = request.form().get("client_id");
		if (app == null || app.isEmpty()) {
			return StubServer.Response.json("{\"ret\":1,\"errcode\":1,\"msg\":\"no app key\"}");
		}
		String token = Long.toHexString(Double.doubleToLongBits(Math.random())) + TOKENS.size();
		TOKENS.put(token, "");
		return StubServer.Response.json(new JSONObject().put("access_token", token).put("expires_in", "604800").toString());
	}

	private static StubServer.Response post(String service, StubServer.Request request) throws Exception {
		Map<String, byte[]> fields = fields(request);
		String token = text(fields.get("access_token"));
		String text = text(fields.get("sina".equals(service) ? "status" : "content"));
		String last = token == null ? null : TOKENS.get(token);
		if (last == null) {
			return answer(3, 36, "access token invalid");
		}
		if (text == null || text.isEmpty() || text.length() > 140) {
			return answer(4, 67, "text empty or over 140 characters");
		}
		if (text.equals(last)) {
			return answer(4, 13, "repeated");
		}
		TOKENS.put(token, text);
		POSTS.add(new Post(service, text, fields.get("pic")));
		return answer(0, 0, "ok");
	}

	private static StubServer.Response answer(int ret, int errcode, String msg) throws Exception {
		return StubServer.Response.json(new JSONObject().put("ret", ret).put("errcode", errcode).put("msg", msg).toString());
	}

	private static String text(byte[] value) {
		return value == null ? null : new String(value, StandardCharsets.UTF_8);
	}

	/** The fields of a form or multipart body, as bytes. */
	private static Map<String, byte[]> fields(StubServer.Request request) {
		Map<String, byte[]> fields = new HashMap<String, byte[]>();
		String type = request.header("Content-Type");
		if (type == null || !type.contains("boundary=")) {
			for (Map.Entry<String, String> e : request.form().entrySet()) {
				fields.put(e.getKey(), e.getValue().getBytes(StandardCharsets.UTF_8));
			}
			return fields;
		}
		String body = new String(request.body, StandardCharsets.ISO_8859_1);
		for (String part : body.split("--" + type.substring(type.indexOf("boundary=") + 9))) {
			int split = part.indexOf("\r\n\r\n");
			int name = part.indexOf("name=\"");
			if (split < 0 || name < 0 || name > split) {
				continue;
			}
			String value = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
			fields.put(part.substring(name + 6, part.indexOf('"', name + 6)), value.getBytes(StandardCharsets.ISO_8859_1));
		}
		return fields;
	}
}
