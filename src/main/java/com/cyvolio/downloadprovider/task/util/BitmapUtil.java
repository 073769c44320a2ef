/*
 * Static helpers shared by the task screens: the preferences named download_list, and the full
 * path of a task's file, built from its folder and name. They also check that the path exists,
 * test whether the storage a task writes to is writable, and scale bitmaps. getTaskFilePath,
 * isBtFileExists and scale are plain aliases of another helper and give the same result.
 */
package com.cyvolio.downloadprovider.task.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.cyvolio.downloadprovider.config.FileConfig;
import com.cyvolio.downloadprovider.service.TaskInfo;

import java.io.File;
import java.io.IOException;

/**
 * Helpers of the task screens: where a task's file lies, whether its storage is there, the
 * screens' preferences, and bitmap scaling.
 */
public class BitmapUtil {

	public static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences("download_list", Context.MODE_PRIVATE);
	}

	/** The task's file (a BT task's folder); its path ends with a separator. */
	public static String getFilePath(TaskInfo task) {
		// Returns null when the task or either part is missing, so taskFileExists answers false
		// instead of failing.
		if (task == null || task.mFilePath == null || task.mFileName == null) {
			return null;
		}
		return task.mFilePath + task.mFileName;
	}

	public static String getTaskFilePath(TaskInfo task) {
		return getFilePath(task);
	}

	public static boolean taskFileExists(TaskInfo task) {
		String path = getFilePath(task);
		return path != null && new File(path).exists();
	}

	public static boolean isBtFileExists(TaskInfo task) {
		return taskFileExists(task);
	}

	/** 1 when the storage the task's file goes to can be written, else 0. */
	public static int getStorageState(TaskInfo task) {
		if (!FileConfig.isStorageAvailable()) {
			return 0;
		}
		// The task's folder may not exist yet, so the loop climbs to the nearest existing ancestor
		// and tests that. A folder two levels below an existing writable directory gives 1. With
		// no task or no folder, only the general storage check counts.
		if (task != null && task.mFilePath != null) {
			File dir = new File(task.mFilePath);
			while (dir != null && !dir.exists()) {
				dir = dir.getParentFile();
			}
			return dir != null && dir.canWrite() ? 1 : 0;
		}
		return 1;
	}

	public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) throws IOException {
		// A null bitmap or a size of zero or less returns the input unscaled instead of throwing.
		if (bitmap == null || width <= 0 || height <= 0) {
			return bitmap;
		}
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	public static Bitmap scale(Bitmap bitmap, int width, int height) throws IOException {
		return scaleBitmap(bitmap, width, height);
	}
}
