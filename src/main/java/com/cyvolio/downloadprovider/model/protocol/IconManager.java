/*
 * Holds what the icon download and upload tasks share: the result handler, the context and
 * download service, a cancel flag checked while streaming, and a static lock around the final file
 * renames. startDownload and startUpload each build one AsyncTask bound to this manager and start
 * it. saveDrawable renders any drawable to a PNG file and is also called from IconCache.
 */
package com.cyvolio.downloadprovider.model.protocol;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.cyvolio.downloadprovider.service.DownloadService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class IconManager {
	/**
	 * The lock is static, so renames are serialised across all manager instances.
	 */
	static Object fileLock = new Object();
	/**
	 * The tasks check this between lines or buffers, so setting it ends reading early and they go
	 * on with whatever data they already have.
	 */
	boolean cancelled = false;
	Handler handler;
	Context context;
	DownloadService downloadService;
	private String iconPath;

	public IconManager(Context context, DownloadService downloadService, String iconPath, Handler handler) {
		this.handler = handler;
		this.context = context;
		this.downloadService = downloadService;
		this.iconPath = iconPath;
	}

	/**
	 * Lines are appended with no separator, so line breaks are dropped; an IOException ends
	 * reading and returns what was read so far.
	 */
	final String readStream(InputStream stream) {
		BufferedReader in = new BufferedReader(new InputStreamReader(stream));
		StringBuilder content = new StringBuilder();
		String line;
		try {
			while (!cancelled && (line = in.readLine()) != null) {
				content.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return content.toString();
	}

	public static void saveDrawable(String iconPath, Drawable d) throws IOException {
		Bitmap.Config config = Bitmap.Config.ARGB_8888;
		// Opaque drawables use RGB_565, half the bytes per pixel of ARGB_8888, since there is no
		// alpha channel to keep.
		if (d.getOpacity() == PixelFormat.OPAQUE) {
			config = Bitmap.Config.RGB_565;
		}
		// Renders at the drawable's intrinsic size; createBitmap throws when that width or height
		// is zero or -1.
		Bitmap bmp = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), config);
		Canvas canvas = new Canvas(bmp);
		d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		d.draw(canvas);
		File dir = new File(iconPath.substring(0, iconPath.lastIndexOf('/')));
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File tmp = new File(iconPath + ".utmp");
		FileOutputStream fos = new FileOutputStream(iconPath);
		bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
		fos.flush();
		fos.close();
		File icon = new File(iconPath);
		synchronized (fileLock) {
			tmp.renameTo(icon);
		}
	}
	
	/**
	 * Each call starts a new task and returns at once; the outcome arrives later as a handler
	 * message. AsyncTask requires execute to be called on the main thread.
	 */
	public final void startUpload(int id, String apkPath, String iconPath) {
		IconUploadTask task = new IconUploadTask(this, id, apkPath, iconPath);
		task.execute();
	}

	public final void startDownload(int id, String cid, String appName, String iconPath) {
		IconDownloadTask task = new IconDownloadTask(this, id, cid, appName, iconPath);
		task.execute();
	}
}
