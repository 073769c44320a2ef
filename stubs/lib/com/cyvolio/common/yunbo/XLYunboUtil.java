// Stands in for the cloud-play SDK (com.cyvolio.common.yunbo): each call makes one request to the
// cloud-play server (http://yunbo.example/...) on a worker thread and answers the listener on the
// main thread with the request's task id. A request that gets no answer reports result -1.
package com.cyvolio.common.yunbo;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

public final class XLYunboUtil {
	private static final String SERVER = "http://yunbo.example";
	private static final XLYunboUtil instance = new XLYunboUtil();

	private final AtomicInteger nextTaskId = new AtomicInteger(1);
	private final Handler main = new Handler(Looper.getMainLooper());

	public static XLYunboUtil getInstance() {
		return instance;
	}

	/** A page of the user's cloud-play records, newest first. */
	public int obtainVideoList(long userId, String sessionId, int offset, int count, final Object userData,
			final XLYunboListener listener) {
		final String taskId = String.valueOf(nextTaskId.getAndIncrement());
		final String url = SERVER + "/video_list?userid=" + userId + "&sessionid=" + enc(sessionId)
				+ "&offset=" + offset + "&count=" + count;
		call(url, null, json -> {
			if (json == null) {
				listener.OnObtainVideoList(-1, taskId, 0, null, 0, userData);
				return;
			}
			JSONArray list = json.optJSONArray("list");
			XLYB_VODINFO[] infos = new XLYB_VODINFO[list == null ? 0 : list.length()];
			for (int i = 0; i < infos.length; i++) {
				JSONObject o = list.optJSONObject(i);
				infos[i] = new XLYB_VODINFO();
				infos[i].src_url = o.optString("src_url");
				infos[i].url_hash = o.optString("url_hash");
				infos[i].createtime = o.optString("createtime");
				infos[i].file_name = o.optString("file_name");
				infos[i].file_size = o.optLong("file_size");
			}
			listener.OnObtainVideoList(json.optInt("result", -1), taskId, json.optInt("error_code"), infos,
					json.optInt("total"), userData);
		});
		return Integer.parseInt(taskId);
	}

	/** Deletes the user's records of these source URLs. */
	public int deleteVideo(long userId, String sessionId, String[] srcUrls, final Object userData,
			final XLYunboListener listener) {
		final String taskId = String.valueOf(nextTaskId.getAndIncrement());
		final String form = "userid=" + userId + "&sessionid=" + enc(sessionId) + "&urls=" + enc(String.join("\n", srcUrls));
		call(SERVER + "/delete_video", form, json -> {
			listener.OnDeleteVideo(json == null ? -1 : json.optInt("result", -1), taskId, 0, userData);
		});
		return Integer.parseInt(taskId);
	}

	/** A page of the files inside the BT video at url. */
	public int obtainBtSubfileList(final String url, int count, int offset, final Object userData,
			final XLYunboListener listener) {
		final String taskId = String.valueOf(nextTaskId.getAndIncrement());
		final String request = SERVER + "/bt_subfiles?url=" + enc(url) + "&offset=" + offset + "&count=" + count;
		call(request, null, json -> {
			if (json == null) {
				listener.OnObtainBtSubfileList(-1, "no answer", 0, url, null, 0, userData);
				return;
			}
			JSONArray list = json.optJSONArray("subfiles");
			XLYB_BTSUBFILE[] files = new XLYB_BTSUBFILE[list == null ? 0 : list.length()];
			for (int i = 0; i < files.length; i++) {
				JSONObject o = list.optJSONObject(i);
				files[i] = new XLYB_BTSUBFILE();
				files[i].filename = o.optString("filename");
				files[i].fileindex = o.optInt("fileindex");
				files[i].filesize = o.optLong("filesize");
				files[i].cid = o.optString("cid");
				files[i].gcid = o.optString("gcid");
			}
			listener.OnObtainBtSubfileList(json.optInt("result", -1), json.optString("message"),
					json.optInt("error_code"), url, files, json.optInt("total"), userData);
		});
		return Integer.parseInt(taskId);
	}

	/** Makes the request on a worker thread and hands its answer to the main thread. */
	private void call(final String url, final String form, final Consumer<JSONObject> answer) {
		Thread t = new Thread(() -> {
			final JSONObject json = request(url, form);
			main.post(() -> answer.accept(json));
		}, "yunbo");
		t.setDaemon(true);
		t.start();
	}

	private static String enc(String s) {
		try {
			return URLEncoder.encode(s == null ? "" : s, "UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			return "";
		}
	}

	/** GET url, or POST form to it; the answer's JSON, or null without one. */
	static JSONObject request(String url, String form) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (form != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				try (OutputStream out = conn.getOutputStream()) {
					out.write(form.getBytes(StandardCharsets.UTF_8));
				}
			}
			if (conn.getResponseCode() != 200) {
				return null;
			}
			try (InputStream in = conn.getInputStream()) {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) > 0) {
					body.write(buf, 0, n);
				}
				return new JSONObject(body.toString("UTF-8"));
			}
		} catch (Exception e) {
			return null;
		}
	}
}
