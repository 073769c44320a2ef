package com.cyvolio.stubhost;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the statistics servers the reporters send to: the task stat server
 * (hubstat.example: POST / with a URL-encoded JSON array of task records, GET /report?u=... from
 * the stat platform), the error report server (errors.example/cgi-bin/error_report) and the click
 * counters (clicks.example, the short-video click hosts). It keeps every report it gets. The
 * feedback servers come with it (FeedbackEndpoints).
 */
public final class StatEndpoints {

	/** Task records posted to hubstat.example, each as sent. */
	private static final List<JSONObject> TASK_RECORDS = new CopyOnWriteArrayList<JSONObject>();
	/** Every other report: host, path, its query and form fields, and the body's size. */
	private static final List<JSONObject> REPORTS = new CopyOnWriteArrayList<JSONObject>();

	private StatEndpoints() {
	}

	static void register(StubServer server) {
		server.route("hubstat.example", "/", StatEndpoints::taskStat);
		server.route("hubstat.example", "/report", StatEndpoints::report);
		server.route("errors.example", "/cgi-bin/error_report", StatEndpoints::report);
		server.route("clicks.example", "/", StatEndpoints::report);
		server.route("cnc.videos.example", "/cgi-bin/rec_short_video", StatEndpoints::report);
		server.route("tel.videos.example", "/cgi-bin/rec_short_video", StatEndpoints::report);
		FeedbackEndpoints.register(server);
	}

	/** The task records received so far. */
	public static List<JSONObject> taskRecords() {
		return new ArrayList<JSONObject>(TASK_RECORDS);
	}

	private static StubServer.Response taskStat(StubServer.Request request) throws Exception {
		if (!"POST".equals(request.method)) {
			return StubServer.Response.error(405);
		}
		// The client turns spaces into %20 and then URL-encodes the whole text once more.
		String json = URLDecoder.decode(request.bodyText(), "UTF-8").replace("%20", " ");
		JSONArray records = new JSONArray(json);
		for (int i = 0; i < records.length(); i++) {
			TASK_RECORDS.add(records.getJSONObject(i));
		}
		return StubServer.Response.json(new JSONObject().put("result", 0).put("count", records.length()).toString());
	}

	private static StubServer.Response report(StubServer.Request request) throws Exception {
		JSONObject report = new JSONObject().put("host", request.host).put("path", request.path)
				.put("query", new JSONObject(request.query)).put("size", request.body.length);
		String type = request.header("Content-Type");
		if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
			report.put("form", new JSONObject(request.form()));
		}
		REPORTS.add(report);
		return StubServer.Response.text(200, "text/plain", "ok");
	}
}
