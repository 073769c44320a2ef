/*
 * Runs in the background to find an APK's icon and app name, save the icon to iconPath, and ask a
 * query service whether an icon is already known for this cid and name. It uploads the saved file
 * by POST only when the reply's iconurl is empty. Each outcome is posted to owner's handler as
 * what 0 (HTTP 200), 1 (failure) or 2 (skipped or unrecognised reply), with the task id and APK
 * path. The returned string is a status text. It reads owner's context, downloadService, handler
 * and cancelled flag.
 */
package com.cyvolio.downloadprovider.model.protocol;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;

import com.cyvolio.downloadprovider.display.ApkInfo;
import com.cyvolio.downloadprovider.display.ApkInfoLoader;
import com.cyvolio.downloadprovider.display.DeviceInfo;
import com.cyvolio.downloadprovider.member.login.LoginManager;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

final class IconUploadTask extends AsyncTask<String, Integer, String> {
	final IconManager owner;
	private int taskId;
	private String apkPath;
	private String iconPath;
	
	public IconUploadTask(IconManager owner, int taskId, String apkPath, String iconPath) {
		this.owner = owner;
		this.taskId = taskId;
		this.apkPath = apkPath;
		this.iconPath = iconPath;
	}

	/**
	 * Sends nothing when owner has no handler, so then only the return string shows the outcome.
	 */
	private void sendResult(int what) {
		if (owner.handler != null) {
			Bundle data = new Bundle();
			data.putInt("id", taskId);
			data.putString("apkPath", apkPath);
			Message msg = owner.handler.obtainMessage();
			msg.what = what;
			msg.setData(data);
			msg.sendToTarget();
		}
	}

	@Override
	protected String doInBackground(String... params) {
		String ret = "";
		Drawable icon = null;
		// A null ApkInfo leaves icon null, so that case takes the icon error branch and apkInfo is
		// never dereferenced at the name lookup.
		ApkInfo apkInfo = ApkInfoLoader.load(owner.context, apkPath);
		if (apkInfo != null) {
			icon = apkInfo.getIcon();
		}
		if (icon == null) {
			sendResult(1);
			ret = "upload error in get apk icon";
		} else {
			String apkName = apkInfo.getAppName();
			String cid = owner.downloadService.getCid(apkPath);
			// Null name and cid become empty strings, so the check below covers both null and
			// empty names, and a missing cid is sent as an empty parameter.
			apkName = (apkName == null) ? "" : apkName;
			cid = (cid == null) ? "" : cid;
			if (apkName == null || apkName.equals("")) {
				sendResult(1);
				ret = "upload error in get apk name";
			} else {
				try {
					// The icon is written first because the upload later streams this file; a
					// write failure returns at once with code 1.
					IconManager.saveDrawable(iconPath, icon);
				} catch (IOException e) {
					e.printStackTrace();
					sendResult(1);
					return "upload error in write icon file";
				}
				try {
					URL url = new URL("http://query.apkimg.example/cgi-bin/query" + String.format("?cid=%s&appname=%s", cid, URLEncoder.encode(apkName, "UTF-8")));
					URLConnection connection = url.openConnection();
					connection.connect();
					InputStream is = connection.getInputStream();
					String retString = owner.readStream(is);
					is.close();
					// the query reply is wrapped as Result(<json>)
					if (retString.contains("Result(")) {
						// substring(7, length - 1) drops the 7-character "Result(" prefix and the
						// last character; for example Result({"iconurl":""}) becomes
						// {"iconurl":""}. getString throws JSONException when the key is absent,
						// which is reported as code 1.
						JSONObject retJSON = new JSONObject(retString.substring(7, retString.length() - 1));
						String iconUrl = retJSON.getString("iconurl");
						// A non-empty iconurl means the service already has an icon, so the upload
						// is skipped with code 2.
						if (iconUrl == null || iconUrl.equals("")) {
							try {
								LoginManager loginMgr = LoginManager.getInstance();
								String userid = "" + loginMgr.getUserId();
								String peerid = DeviceInfo.getPeerId();
								File file = new File(iconPath);
								FileInputStream fis = new FileInputStream(file);
								URL pUrl = new URL("http://up.apkimg.example/cgi-bin/upload");
								HttpURLConnection conn = (HttpURLConnection) pUrl.openConnection();
								conn.setConnectTimeout(30 * 1000);
								conn.setDoInput(true);
								conn.setDoOutput(true);
								conn.setUseCaches(false);

								conn.setRequestMethod("POST");
								conn.setRequestProperty("Charset", "UTF-8");
								conn.setRequestProperty("Content-Type", "application/octet-stream");
								conn.setRequestProperty("User-Agent", "Mozilla/4.0");
								conn.setRequestProperty("Keep-alive", "true");
								// The declared length is the file's size on disk when the request
								// is built.
								conn.setRequestProperty("Content-Length", file.length() + "");
								conn.setRequestProperty("Cookie",
									String.format("userid=%s;peerid=%s;cid=%s;appname=%s", userid, peerid, cid, URLEncoder.encode(apkName, "UTF-8")));
								conn.connect();

								DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
								byte[] buffer = new byte[1024];
								int count = 0;
								// cancelled is checked before each 1 KB read, so cancelling stops
								// further writes, but the response code is still read and
								// reported.
								while (!owner.cancelled && (count = fis.read(buffer)) != -1) {
									dos.write(buffer, 0, count);
								}
								dos.flush();
								dos.close();
								fis.close();
								int responseCode = conn.getResponseCode();
								conn.disconnect();
								// Only 200 counts as success; ret holds the numeric code either
								// way.
								if (HttpURLConnection.HTTP_OK == responseCode) {
									sendResult(0);
								} else {
									sendResult(1);
								}
								ret = responseCode + "";
							} catch (IOException e) {
								e.printStackTrace();
								sendResult(1);
								ret = "upload exception";
							}
						} else {
							sendResult(2);
							ret = "upload skip";
						}
					} else {
						sendResult(2);
						ret = "upload exception in query";
					}
				} catch (IOException e) {
					e.printStackTrace();
					sendResult(1);
					ret = "upload exception in query";
				} catch (JSONException e) {
					e.printStackTrace();
					sendResult(1);
					ret = "upload exception in json";
				}
			}
		}
		return ret;
	}
}
