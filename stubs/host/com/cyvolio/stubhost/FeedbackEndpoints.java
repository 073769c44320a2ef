package com.cyvolio.stubhost;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the feedback servers: accord.pad.feedback.example/accordServer takes a user report
 * (c=Base64 of "request=userreport&qq=..&desc=..&peerid=.."), keeps it under its peerid and
 * answers it with the reply of stubs/data/feedback/reply.txt, unread; m.appserver.example's
 * report_reply lists a peerid's reports with their replies, and a POST of {"peerid", "readed": [ids]}
 * to report_reply (the tel./cnc. hosts) marks those replies read.
 */
final class FeedbackEndpoints {

	private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
	/** peerid to its reports, in the report_reply list form (id, time, content, replys). */
	private static final Map<String, JSONArray> MESSAGES = new ConcurrentHashMap<String, JSONArray>();

	private FeedbackEndpoints() {
	}

	static void register(StubServer server) {
		server.route("accord.pad.feedback.example", "/accordServer", FeedbackEndpoints::submit);
		server.route("m.appserver.example", "/cgi-bin/report_reply", FeedbackEndpoints::replies);
		server.route("tel.m.appserver.example", "/cgi-bin/report_reply", FeedbackEndpoints::replies);
		server.route("cnc.m.appserver.example", "/cgi-bin/report_reply", FeedbackEndpoints::replies);
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static StubServer.Response submit(StubServer.Request request) throws Exception {
		String body = request.bodyText().trim();
		if (!body.startsWith("c=")) {
			return StubServer.Response.error(400);
		}
		// The fields are sent as they are, '&' in the text having become '#'.
		Map<String, String> fields = new HashMap<String, String>();
		for (String pair : new String(Base64.getMimeDecoder().decode(body.substring(2)), StandardCharsets.UTF_8).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				fields.put(pair.substring(0, eq), pair.substring(eq + 1));
			}
		}
		String peerid = fields.get("peerid");
		String desc = fields.get("desc");
		if (!"userreport".equals(fields.get("request")) || peerid == null || desc == null) {
			return StubServer.Response.error(400);
		}
		String template = new String(Files.readAllBytes(StubServer.data("feedback/reply.txt")), StandardCharsets.UTF_8).trim();
		JSONObject reply = new JSONObject().put("id", NEXT_ID.getAndIncrement()).put("time", now())
				.put("content", String.format(template, desc)).put("readed", 0);
		JSONObject message = new JSONObject().put("id", NEXT_ID.getAndIncrement()).put("time", now())
				.put("content", desc).put("replys", new JSONArray().put(reply));
		synchronized (MESSAGES) {
			MESSAGES.computeIfAbsent(peerid, k -> new JSONArray()).put(message);
		}
		return StubServer.Response.json(new JSONObject().put("result", 0).toString());
	}

	private static StubServer.Response replies(StubServer.Request request) throws Exception {
		String peerid = request.param("peerid");
		if (peerid == null) {
			return StubServer.Response.error(400);
		}
		synchronized (MESSAGES) {
			JSONArray messages = MESSAGES.getOrDefault(peerid, new JSONArray());
			if ("POST".equals(request.method)) {
				JSONArray readed = new JSONObject(request.bodyText()).getJSONArray("readed");
				for (int i = 0; i < messages.length(); i++) {
					JSONArray replys = messages.getJSONObject(i).getJSONArray("replys");
					for (int j = 0; j < replys.length(); j++) {
						for (int k = 0; k < readed.length(); k++) {
							if (replys.getJSONObject(j).getInt("id") == readed.getInt(k)) {
								replys.getJSONObject(j).put("readed", 1);
							}
						}
					}
				}
				return StubServer.Response.json(new JSONObject().put("result", 0).toString());
			}
			return StubServer.Response.json(new JSONObject().put("messages", messages).toString());
		}
	}
}
