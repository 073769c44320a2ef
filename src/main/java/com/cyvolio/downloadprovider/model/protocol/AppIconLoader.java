/*
 * Eager singleton that forwards icon lookups for an apk task to IconCache's singleton and keeps no
 * state of its own.
 */
package com.cyvolio.downloadprovider.model.protocol;

import android.graphics.drawable.Drawable;

import com.cyvolio.downloadprovider.service.TaskInfo;

/**
 * IconCache under the AppIconLoader name: an apk task's icon, from its saved icon file or, once
 * finished, from the apk itself.
 */
public final class AppIconLoader {
	private static final AppIconLoader instance = new AppIconLoader();

	private AppIconLoader() {
	}

	public static AppIconLoader getInstance() {
		return instance;
	}

	public final Drawable getApkIcon(TaskInfo task) {
		// Returns whatever IconCache gives for the task.
		return IconCache.getInstance().getDrawable(task);
	}
}
