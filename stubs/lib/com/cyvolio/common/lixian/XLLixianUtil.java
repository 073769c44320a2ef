// Stands in for the offline-download SDK (com.cyvolio.common.lixian): each call posts one request
// to the offline server (http://lixian.example/...) on a worker thread and answers the listener on
// the main thread with the request's task id. A request that gets no answer reports errorcode -1.
package com.cyvolio.common.lixian;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

public final class XLLixianUtil {
	private static final String SERVER = "http://lixian.example";
	private static final XLLixianUtil instance = new XLLixianUtil();

	private final AtomicInteger nextTaskId = new AtomicInteger(1);
	private final Handler main = new Handler(Looper.getMainLooper());

	public static XLLixianUtil getInstance() {
		return instance;
	}

	/** Asks the offline server to fetch the task's resource and say where it serves it. */
	public int createLixianTask(XLLX_NEWTASK task, final Object para, final XLLixianListener listener) {
		final int taskId = nextTaskId.getAndIncrement();
		String form = "url=" + enc(task.url) + "&cookies=" + enc(task.cookies) + "&ref_url=" + enc(task.ref_url)
				+ "&cid=" + enc(task.cid) + "&gcid=" + enc(task.gcid) + "&taskname=" + enc(task.taskname)
				+ "&filesize=" + task.filesize;
		call(SERVER + "/create_task", form, json -> {
			if (json == null) {
				listener.OnCreateLixianTask(-1, "no answer", taskId, null, para);
				return;
			}
			JSONObject o = json.optJSONObject("task");
			listener.OnCreateLixianTask(json.optInt("result", -1), json.optString("desc"), taskId,
					o == null ? null : new XLLixianTask(detail(o)), para);
		});
		return taskId;
	}

	/** The same for the chosen files of the torrent at torrentPath. */
	public int createLixianBtTask(String torrentPath, String title, String cookies, int[] selectIndexes,
			final Object para, final XLLixianListener listener) {
		final int taskId = nextTaskId.getAndIncrement();
		final int[] selected = selectIndexes == null ? new int[0] : selectIndexes;
		StringBuilder indexes = new StringBuilder();
		for (int index : selected) {
			indexes.append(indexes.length() == 0 ? "" : ",").append(index);
		}
		final String name = torrentPath == null ? "" : new File(torrentPath).getName();
		String form = "torrent=" + enc(name) + "&title=" + enc(title) + "&cookies=" + enc(cookies)
				+ "&select=" + indexes;
		call(SERVER + "/create_bt_task", form, json -> {
			if (json == null) {
				listener.OnCreateLixianBtTask(-1, "no answer", taskId, 0, name, selected, null, para);
				return;
			}
			JSONArray list = json.optJSONArray("tasks");
			XLLixianTask[] tasks = new XLLixianTask[list == null ? 0 : list.length()];
			for (int i = 0; i < tasks.length; i++) {
				tasks[i] = new XLLixianTask(detail(list.optJSONObject(i)));
			}
			listener.OnCreateLixianBtTask(json.optInt("result", -1), json.optString("desc"), taskId,
					json.optLong("hashid"), name, selected, tasks, para);
		});
		return taskId;
	}

	/** A page (offset, count) of the offline tasks the server keeps, newest first. */
	public int obtainTaskList(int offset, int count, final Object para, final XLLixianListener listener) {
		call(SERVER + "/task_list", "offset=" + offset + "&count=" + count, json -> {
			JSONArray list = json == null ? null : json.optJSONArray("tasks");
			XLLX_TASKDETAIL[] tasks = new XLLX_TASKDETAIL[list == null ? 0 : list.length()];
			for (int i = 0; i < tasks.length; i++) {
				tasks[i] = detail(list.optJSONObject(i));
			}
			listener.OnObtainTaskList(json == null ? -1 : json.optInt("result", -1), tasks, json == null ? 0 : json.optInt("total"), para);
		});
		return nextTaskId.getAndIncrement();
	}

	/** Removes these offline tasks from the server. */
	public int deleteTasks(long[] taskIds, final Object para, final XLLixianListener listener) {
		StringBuilder ids = new StringBuilder();
		for (long id : taskIds) {
			ids.append(ids.length() == 0 ? "" : ",").append(id);
		}
		call(SERVER + "/delete_task", "ids=" + ids, json -> listener.OnDeleteTasks(json == null ? -1 : json.optInt("result", -1), para));
		return nextTaskId.getAndIncrement();
	}

	private static XLLX_TASKDETAIL detail(JSONObject o) {
		XLLX_TASKDETAIL detail = new XLLX_TASKDETAIL();
		detail.taskid = o.optLong("taskid");
		detail.lixian_url = o.optString("lixian_url");
		detail.ref_url = o.optString("ref_url");
		detail.cookies = o.optString("cookies");
		detail.taskname = o.optString("taskname");
		detail.filesize = o.optLong("filesize");
		return detail;
	}

	private static String enc(String s) {
		try {
			return URLEncoder.encode(s == null ? "" : s, "UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			return "";
		}
	}

	/** Posts the form on a worker thread and hands the JSON answer (or null) to the main thread. */
	private void call(final String url, final String form, final Consumer<JSONObject> answer) {
		Thread t = new Thread(() -> {
			JSONObject json = null;
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(10000);
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				try (OutputStream out = conn.getOutputStream()) {
					out.write(form.getBytes(StandardCharsets.UTF_8));
				}
				if (conn.getResponseCode() == 200) {
					try (InputStream in = conn.getInputStream()) {
						ByteArrayOutputStream body = new ByteArrayOutputStream();
						byte[] buf = new byte[8192];
						int n;
						while ((n = in.read(buf)) > 0) {
							body.write(buf, 0, n);
						}
						json = new JSONObject(body.toString("UTF-8"));
					}
				}
			} catch (Exception e) {
				json = null;
			}
			final JSONObject result = json;
			main.post(() -> answer.accept(result));
		}, "lixian");
		t.setDaemon(true);
		t.start();
	}
}
