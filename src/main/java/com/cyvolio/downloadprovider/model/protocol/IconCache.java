/*
 * Resolves a per-task icon, first from an in-memory map of soft references keyed by task id, then
 * from a PNG file in the icon directory. For tasks in state 3 it falls back to reading the icon
 * out of the downloaded APK and writing it back to that file. getDrawable is the entry point,
 * loadDrawable does the disk and APK work, and buildIconPath names the file that both steps share.
 */
package com.cyvolio.downloadprovider.model.protocol;

import android.annotation.SuppressLint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.cyvolio.downloadprovider.app.BrothersApplication;
import com.cyvolio.downloadprovider.config.FileConfig;
import com.cyvolio.downloadprovider.display.ApkInfo;
import com.cyvolio.downloadprovider.display.ApkInfoLoader;
import com.cyvolio.downloadprovider.service.TaskInfo;
import com.cyvolio.downloadprovider.util.FileUtil;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public final class IconCache {
	/**
	 * Soft references let the garbage collector drop icons under memory pressure; a cleared entry
	 * is reloaded on its next lookup rather than removed from the map.
	 */
	private Map<Integer, SoftReference<Drawable>> drawableCache;

	private static IconCache instance = new IconCache();

	private IconCache() {
		drawableCache = new HashMap<Integer, SoftReference<Drawable>>(8);
	}

	public static IconCache getInstance() {
		return instance;
	}

	/**
	 * The path is the icon directory plus start time, an underscore and task id, e.g. start time
	 * 1700 and id 5 give "<iconDir>1700_5", so two tasks with the same id but different start
	 * times get separate files.
	 */
	public static String buildIconPath(TaskInfo task) {
		return FileConfig.getIconDir() + task.mStartTime + "_" +
			task.mTaskId;
	}

	private static Drawable loadDrawable(TaskInfo task) {
		String iconPath = buildIconPath(task);
		Drawable drawable = null;
		if (FileUtil.exists2(iconPath)) {
			BitmapDrawable bitmapDrawable = new BitmapDrawable(iconPath);
			drawable = bitmapDrawable;
			// A file that exists but does not decode gives a null bitmap; treating that as missing
			// lets the APK fallback below run.
			if (bitmapDrawable.getBitmap() == null) {
				drawable = null;
			}
		}
		// Only tasks in state 3 are read from the APK at mFilePath + mFileName; in any other state
		// a missing icon file means null is returned.
		if (drawable == null && 3 == task.mTaskState) {
			ApkInfo apkInfo = ApkInfoLoader.load(BrothersApplication.instance, task.mFilePath + task.mFileName);
			if (apkInfo != null) {
				drawable = apkInfo.getIcon();
				try {
					IconManager.saveDrawable(buildIconPath(task), drawable);
				} catch (Exception e) {
					
				}
			}
		}
		return drawable;
	}
	
	public final Drawable getDrawable(TaskInfo task) {
		Drawable drawable = null;
		// A null reference means nothing was ever stored for this id; failed loads store nothing,
		// so they are retried on every call.
		SoftReference<Drawable> softRef = drawableCache.get(task.mTaskId);
		if (softRef == null) {
			drawable = loadDrawable(task);
			if (drawable != null) {
				softRef = new SoftReference<Drawable>(drawable);
				drawableCache.put(task.mTaskId, softRef);
			}
		} else {
			// The referent may have been collected, in which case the icon is reloaded and a fresh
			// reference replaces the old one.
			drawable = (Drawable)softRef.get();
			String msg = task.mFileName + ": " + drawable + ", ";
			if (drawable == null) {
				msg += "false";
				drawable = loadDrawable(task);
				if (drawable != null) {
					softRef = new SoftReference<Drawable>(drawable);
					drawableCache.put(task.mTaskId, softRef);
				}
			} else {
				msg += "false";
			}
		}
		return drawable;
	}
}
