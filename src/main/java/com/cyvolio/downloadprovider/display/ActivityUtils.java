/*
 * Answers questions about running screens and processes by asking the ActivityManager system
 * service. The screen checks compare class names with the top and base activities of up to 32
 * running tasks. The foreground check looks for this package's process at foreground importance.
 * Every check returns false when the service or its list is missing.
 */
package com.cyvolio.downloadprovider.display;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

/**
 * Whether the app, or one of its screens, is open or in front.
 */
public class ActivityUtils {

	private static List<ActivityManager.RunningTaskInfo> tasks(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Asks for at most 32 tasks, most recent first; on newer Android versions getRunningTasks
		// reports only the caller's own tasks.
		return am == null ? null : am.getRunningTasks(32);
	}

	/** True when the screen of the given class is the top one of a task. */
	public static boolean isActivityOnTop(Context context, Class<?> cls) {
		List<ActivityManager.RunningTaskInfo> tasks = tasks(context);
		if (tasks == null || tasks.isEmpty()) {
			return false;
		}
		// Only the most recent task is checked, so a screen on top of an older task does not
		// count.
		ComponentName top = tasks.get(0).topActivity;
		return top != null && cls.getName().equals(top.getClassName());
	}

	/** True when a screen of the given class is anywhere in the app's tasks. */
	public static boolean isActivityOpen(Context context, Class<?> cls) {
		List<ActivityManager.RunningTaskInfo> tasks = tasks(context);
		if (tasks == null) {
			return false;
		}
		for (ActivityManager.RunningTaskInfo task : tasks) {
			// Matches a task's top or base screen by full class name; screens in the middle of a
			// task's stack are not seen.
			if ((task.topActivity != null && cls.getName().equals(task.topActivity.getClassName()))
					|| (task.baseActivity != null && cls.getName().equals(task.baseActivity.getClassName()))) {
				return true;
			}
		}
		return false;
	}

	public static boolean isActivityRunning(Context context, Class<?> cls) {
		return isActivityOpen(context, cls);
	}

	/** True when the app's process is the one the user sees. */
	public static boolean isAppOnForeground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
		if (processes == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			// The process name must equal the package name exactly, so a process whose name adds a
			// suffix to the package does not match.
			if (process.processName.equals(context.getPackageName())
					&& process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}
}
