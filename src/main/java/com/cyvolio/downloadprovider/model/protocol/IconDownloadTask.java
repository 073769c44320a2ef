/*
 * Fetches an icon for one app in the background. It queries a lookup service with the cid and
 * URL-encoded app name, follows the returned icon URL, re-encodes the image as PNG into a
 * temporary file and renames it onto the final icon path. Every outcome goes to the owning
 * IconManager's handler as a message whose what code is 3 for success, 4 for an error and 5 when
 * the service has no icon. Each message carries the task id, cid, app name and icon path.
 */
package com.cyvolio.downloadprovider.model.protocol;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import org.json.JSONObject;

final class IconDownloadTask extends AsyncTask<String, Integer, String> {
	/**
	 * The owner supplies the handler, readStream and the cancellation flag.
	 */
	final IconManager owner;
	private int taskId;
	private String cid;
	private String appName;
	private String iconPath;
	private String tempPath;

	public IconDownloadTask(IconManager owner, int taskId, String cid, String appName, String iconPath) {
		this.owner = owner;
		this.taskId = taskId;
		this.cid = cid;
		this.appName = appName;
		this.iconPath = iconPath;
		// Writing to "<iconPath>.dtmp" first means the final path only appears once the PNG has
		// been fully written.
		this.tempPath = this.iconPath + ".dtmp";
	}

	private void sendResult(int what) {
		// With no handler the outcome is only the string returned from doInBackground.
		if (owner.handler != null) {
			Bundle data = new Bundle();
			data.putInt("id", taskId);
			data.putString("cid", cid);
			data.putString("appName", appName);
			data.putString("iconPath", iconPath);
			
			Message msg = owner.handler.obtainMessage();
			msg.what = what;
			msg.setData(data);
			msg.sendToTarget();
		}
	}

	@Override
	protected String doInBackground(String... params) {
		String ret = "";
		try {
			URL url = new URL("http://query.apkimg.example/cgi-bin/query" + String.format("?cid=%s&appname=%s", cid, URLEncoder.encode(appName, "UTF-8")));
			URLConnection connection = url.openConnection();
			connection.connect();
			InputStream is = connection.getInputStream();
			String retString = owner.readStream(is);
			is.close();

			// the query reply is wrapped as Result(<json>)
			if (retString.contains("Result(")) {
				// Strips the 7-character "Result(" prefix and the final character, e.g.
				// Result({"iconurl":"x"}) becomes {"iconurl":"x"}; this assumes the wrapper starts
				// at index 0.
				JSONObject retJSON = new JSONObject(retString.substring(7, retString.length() - 1));
				// getString throws when the key is absent, which lands in the outer catch as an
				// error (4), not a skip (5).
				String iconUrl = retJSON.getString("iconurl");
				if (iconUrl == null || iconUrl.equals("")) {
					sendResult(5);
					ret = "download skip";
				} else {
					url = new URL(iconUrl);
					connection = url.openConnection();
					connection.connect();
					is = connection.getInputStream();
					Bitmap bitmap = BitmapFactory.decodeStream(is);
					is.close();
					if (bitmap != null) {
						try {
							// The parent directory is everything before the last '/' and is
							// created on demand.
							File dir = new File(tempPath.substring(0, tempPath.lastIndexOf('/')));
							if (!dir.exists()) {
								dir.mkdirs();
							}
							FileOutputStream fos = new FileOutputStream(tempPath);
							bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
							fos.flush();
							fos.close();
							File tmp = new File(tempPath);
							File icon = new File(iconPath);
							// The shared static IconManager.fileLock serialises this rename with
							// the one in saveDrawable.
							synchronized (IconManager.fileLock) {
								tmp.renameTo(icon);
							}
							// Success is judged by whether a regular file now exists at iconPath,
							// not by what renameTo returned.
							icon = new File(iconPath);
							if (icon.exists() && icon.isFile()) {
								sendResult(3);
								ret = "download success";
							} else {
								sendResult(4);
								ret = "download error in rename icon file";
							}
						} catch (IOException e) {
							e.printStackTrace();
							sendResult(4);
							ret = "download error in write icon file";
						}
					} else {
						sendResult(4);
						ret = "download error in convert bitmap";
					}
				}
			} else {
				sendResult(5);
				ret = "download exception in query";
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any other failure, such as a malformed URL, a network error or unparsable JSON, is
			// reported as an error (4).
			sendResult(4);
			ret = "download exception";
		}
		return ret;
	}
}
