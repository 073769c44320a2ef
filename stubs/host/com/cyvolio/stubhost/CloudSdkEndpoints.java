/*
 * Loads video records, BT subfile lists and torrent copies from cloud_sdk.json into memory and
 * routes yunbo.example and lixian.example paths to synchronized handlers. Each offline task takes
 * the next id from a counter starting at 1000, which /create_bt_task also advances for its hashid.
 * /file/<id> answers with a 302 to the source stored under that id until the task is deleted.
 */
package com.cyvolio.stubhost;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the cloud-play server (yunbo.example: a user's video records and the files inside
 * BT videos) and the offline-download server (lixian.example: offline tasks, each served at
 * /file/<taskid> by a redirect to the copy it holds). Records are kept in memory, seeded from
 * stubs/data/cloud_sdk.json.
 */
final class CloudSdkEndpoints {

	private final List<JSONObject> videos = new ArrayList<JSONObject>();
	private final JSONObject btSubfiles;
	private final JSONObject btCopies;
	/** Offline task id to the URL of the copy it serves. */
	private final Map<Long, String> offlineFiles = new HashMap<Long, String>();
	/** The offline tasks as listed, oldest first. */
	private final List<JSONObject> offlineTasks = new ArrayList<JSONObject>();
	private long nextOfflineId = 1000;

	private CloudSdkEndpoints() throws Exception {
		JSONObject seed = new JSONObject(new String(Files.readAllBytes(StubServer.data("cloud_sdk.json")), StandardCharsets.UTF_8));
		JSONArray list = seed.getJSONArray("videos");
		for (int i = 0; i < list.length(); i++) {
			videos.add(list.getJSONObject(i));
		}
		btSubfiles = seed.getJSONObject("bt_subfiles");
		btCopies = seed.getJSONObject("bt_copies");
	}

	static void register(StubServer server) {
		final CloudSdkEndpoints state;
		try {
			state = new CloudSdkEndpoints();
		} catch (Exception e) {
			throw new IllegalStateException("stubs/data/cloud_sdk.json", e);
		}
		server.route("yunbo.example", "/video_list", state::videoList);
		server.route("yunbo.example", "/delete_video", state::deleteVideo);
		server.route("yunbo.example", "/bt_subfiles", state::btSubfiles);
		server.route("lixian.example", "/create_task", state::createTask);
		server.route("lixian.example", "/create_bt_task", state::createBtTask);
		server.route("lixian.example", "/file/", state::offlineFile);
		server.route("lixian.example", "/task_list", state::taskList);
		server.route("lixian.example", "/delete_task", state::deleteTask);
	}

	private static int intParam(String value, int fallback) {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	/** A page (offset, count) of the records; result 2 without a session. */
	private synchronized StubServer.Response videoList(StubServer.Request request) throws Exception {
		if (request.param("sessionid") == null || request.param("sessionid").isEmpty()) {
			return StubServer.Response.json(new JSONObject().put("result", 2).put("error_code", 2).toString());
		}
		int offset = Math.max(0, intParam(request.param("offset"), 0));
		int count = Math.max(0, intParam(request.param("count"), 20));
		JSONArray page = new JSONArray();
		for (int i = offset; i < videos.size() && i < offset + count; i++) {
			page.put(videos.get(i));
		}
		return StubServer.Response.json(new JSONObject().put("result", 0).put("total", videos.size()).put("list", page).toString());
	}

	/** Removes the records of the given source URLs (one a line); result 1 when none was there. */
	private synchronized StubServer.Response deleteVideo(StubServer.Request request) throws Exception {
		Map<String, String> form = request.form();
		if (form.get("sessionid") == null || form.get("sessionid").isEmpty()) {
			return StubServer.Response.json(new JSONObject().put("result", 2).toString());
		}
		List<String> urls = Arrays.asList(form.getOrDefault("urls", "").split("\n"));
		int removed = 0;
		for (Iterator<JSONObject> it = videos.iterator(); it.hasNext();) {
			if (urls.contains(it.next().optString("src_url"))) {
				it.remove();
				removed++;
			}
		}
		return StubServer.Response.json(new JSONObject().put("result", removed > 0 ? 0 : 1).put("deleted", removed).toString());
	}

	private synchronized StubServer.Response btSubfiles(StubServer.Request request) throws Exception {
		JSONArray files = btSubfiles.optJSONArray(String.valueOf(request.param("url")));
		if (files == null) {
			return StubServer.Response.json(new JSONObject().put("result", 1).put("message", "not a BT video").toString());
		}
		int offset = Math.max(0, intParam(request.param("offset"), 0));
		int count = Math.max(0, intParam(request.param("count"), 20));
		JSONArray page = new JSONArray();
		for (int i = offset; i < files.length() && i < offset + count; i++) {
			page.put(files.get(i));
		}
		return StubServer.Response.json(new JSONObject().put("result", 0).put("total", files.length()).put("subfiles", page).toString());
	}

	private JSONObject newOfflineTask(String source, Map<String, String> form) throws Exception {
		long id = nextOfflineId++;
		offlineFiles.put(id, source);
		String name = form.getOrDefault("taskname", "");
		JSONObject task = new JSONObject().put("taskid", id).put("lixian_url", "http://lixian.example/file/" + id)
				.put("ref_url", form.getOrDefault("ref_url", "")).put("cookies", form.getOrDefault("cookies", ""))
				.put("taskname", name.isEmpty() ? source.substring(source.lastIndexOf('/') + 1) : name)
				.put("filesize", intParam(form.get("filesize"), 0));
		offlineTasks.add(task);
		return task;
	}

	/** Takes any resource with a URL: the copy it serves is the one at that URL. */
	private synchronized StubServer.Response createTask(StubServer.Request request) throws Exception {
		Map<String, String> form = request.form();
		String url = form.getOrDefault("url", "");
		if (url.isEmpty()) {
			return StubServer.Response.json(new JSONObject().put("result", 1).put("desc", "no url").toString());
		}
		return StubServer.Response.json(new JSONObject().put("result", 0).put("task", newOfflineTask(url, form)).toString());
	}

	/** Only torrents whose files the server holds copies of (bt_copies), and only existing indexes. */
	private synchronized StubServer.Response createBtTask(StubServer.Request request) throws Exception {
		Map<String, String> form = request.form();
		JSONArray copies = btCopies.optJSONArray(form.getOrDefault("torrent", ""));
		if (copies == null) {
			return StubServer.Response.json(new JSONObject().put("result", 1).put("desc", "no offline copy").toString());
		}
		JSONArray tasks = new JSONArray();
		for (String index : form.getOrDefault("select", "").split(",")) {
			int i = intParam(index.trim(), -1);
			if (i < 0 || i >= copies.length()) {
				return StubServer.Response.json(new JSONObject().put("result", 1).put("desc", "no file " + index).toString());
			}
			tasks.put(newOfflineTask(copies.getString(i), form));
		}
		return StubServer.Response.json(new JSONObject().put("result", 0).put("hashid", nextOfflineId++).put("tasks", tasks).toString());
	}

	/** A page (offset, count) of the offline tasks, newest first. */
	private synchronized StubServer.Response taskList(StubServer.Request request) throws Exception {
		Map<String, String> form = request.form();
		int offset = Math.max(0, intParam(form.get("offset"), 0));
		int count = Math.max(0, intParam(form.get("count"), 20));
		JSONArray page = new JSONArray();
		for (int i = offlineTasks.size() - 1 - offset; i >= 0 && page.length() < count; i--) {
			page.put(offlineTasks.get(i));
		}
		return StubServer.Response.json(new JSONObject().put("result", 0).put("total", offlineTasks.size()).put("tasks", page).toString());
	}

	/** Removes the offline tasks of the comma-joined ids; result 1 when none was there. */
	private synchronized StubServer.Response deleteTask(StubServer.Request request) throws Exception {
		List<String> ids = Arrays.asList(request.form().getOrDefault("ids", "").split(","));
		int removed = 0;
		for (Iterator<JSONObject> it = offlineTasks.iterator(); it.hasNext();) {
			long id = it.next().getLong("taskid");
			if (ids.contains(String.valueOf(id))) {
				it.remove();
				offlineFiles.remove(id);
				removed++;
			}
		}
		return StubServer.Response.json(new JSONObject().put("result", removed > 0 ? 0 : 1).toString());
	}

	private synchronized StubServer.Response offlineFile(StubServer.Request request) {
		String source = offlineFiles.get((long) intParam(request.path.substring("/file/".length()), -1));
		if (source == null) {
			return StubServer.Response.error(404);
		}
		return StubServer.Response.text(302, "text/plain", "").header("Location", source);
	}
}
