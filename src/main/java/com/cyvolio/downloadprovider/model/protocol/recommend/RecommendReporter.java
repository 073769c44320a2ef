/*
 * Sends one download task's details, together with device and login identifiers, as a JSON POST to
 * a recommendation service and has the reply cached as recommended items. report builds the task
 * entry, wraps it in the request envelope, attaches TypedRecommendParser in mode 3 and
 * ReportCallbackListener, then submits this object to RequestDispatcher. The static helpers read
 * and write long values in the recommened_res preferences file, which TypedRecommendParser also
 * uses to store server times.
 */
package com.cyvolio.downloadprovider.model.protocol.recommend;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.cyvolio.downloadprovider.app.BrothersApplication;
import com.cyvolio.downloadprovider.net.BaseRequest;
import com.cyvolio.downloadprovider.net.RequestDispatcher;
import com.cyvolio.downloadprovider.net.http.HttpRequest;
import com.cyvolio.downloadprovider.display.DeviceInfo;
import com.cyvolio.downloadprovider.member.login.LoginManager;
import com.cyvolio.downloadprovider.service.TaskInfo;
import com.cyvolio.downloadprovider.util.FileUtil;
import com.cyvolio.downloadprovider.util.VersionUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RecommendReporter extends BaseRequest {
	/**
	 * Shared by all instances and sent as refurl; nothing in this class assigns it, and null is
	 * sent as an empty string.
	 */
	public static String refUrl;
	
	public RecommendReporter(Handler handler) {
		super(handler, null);
	}
	
	/**
	 * Returns 0 when the key has never been stored.
	 */
	public static long getPrefLong(String k) {
		return BrothersApplication.getInstance().getSharedPreferences("recommened_res", Context.MODE_PRIVATE)
				.getLong(k, 0);
	}

	/**
	 * Mode 0 is the same as MODE_PRIVATE used by getPrefLong, and commit writes synchronously, so
	 * the caller waits until the file is saved.
	 */
	public static void putPrefLong(String k, long v) {
		SharedPreferences.Editor ep = BrothersApplication.getInstance().getSharedPreferences("recommened_res",
				0).edit();
		ep.putLong(k, v);
		ep.commit();
	}
	
	/**
	 * Yields an empty string when nobody is logged in, so the payload still carries a userid
	 * field.
	 */
	public static String getUserId() {
		LoginManager loginManager = LoginManager.getInstance();
		return loginManager.isLoggedIn() ? String.valueOf(loginManager.getUserId()) : "";
	}
	
	public final void report(TaskInfo taskInfo) {
		// A null task sends nothing and leaves the request state unchanged.
		if (taskInfo == null) {
			return;
		}
		
		// Task states 0 and 1 report status 0 and every other state reports 1, e.g. state 2 gives
		// 1.
		int status = (taskInfo.mTaskState == 1) || (taskInfo.mTaskState == 0) ? 0
				: 1;
		JSONArray downTaskJsonArray = new JSONArray();
		try {
			// Null fields become empty strings so every key is present; filesize is sent as text,
			// e.g. 1048576 becomes "1048576", and suffix falls back to an empty string.
			Object reportObj = new JSONObject()
					.put("status", status)
					.put("url", (taskInfo.mUrl == null ? "" : taskInfo.mUrl))
					.put("refurl", (refUrl == null ? "" : refUrl))
					.put("cid", (taskInfo.cid == null ? "" : taskInfo.cid))
					.put("gcid", (taskInfo.gcid == null ? "" : taskInfo.gcid))
					.put("filesize", String.valueOf(taskInfo.mFileSize))
					.put("name",
							(taskInfo.mFileName == null ? "" : taskInfo.mFileName))
					.put("suffix",
							FileUtil.getExtensionOrDefault(taskInfo.mFileName, ""));
			downTaskJsonArray.put(reportObj);
		} catch (Exception e) {
			// 构造失败时上报空的任务列表
		}
		// The envelope always holds the downtask array, possibly empty, plus empty del, site and
		// update arrays beside fixed version 1.4 and getmore 1.
		JSONObject json = new JSONObject();
		try {
			json.put("version", "1.4").put("client_version", DeviceInfo.getClientVersion())
					.put("client_version_int", VersionUtil.getVersionCode())
					.put("peerid", DeviceInfo.getPeerId())
					.put("imei", DeviceInfo.getImei())
					.put("userid", getUserId())
					.put("downtask", downTaskJsonArray).put("getmore", 1)
					.put("del", new JSONArray()).put("site", new JSONArray())
					.put("update", new JSONArray());
		} catch (JSONException e) {
			// If the envelope cannot be built nothing is submitted and the state stays as it was.
			return;
		}
		
		String reqParam = json.toString();
		String reqUrl = "http://m.assistant.example/cgi-bin/PersonalRecom";
		
		// 设置回调
		TypedRecommendParser parser = new TypedRecommendParser(3);
		ReportCallbackListener requestListener = new ReportCallbackListener(this);
		HttpRequest httpRequest = new HttpRequest(reqUrl, "POST", reqParam,
				parser);
		httpRequest.setResponseCallback(requestListener);
		// submit receives this BaseRequest rather than the HttpRequest, so the request has to be
		// stored on the instance first.
		this.httpRequest = httpRequest;
		RequestDispatcher.getInstance().submit(this);
	}
}
