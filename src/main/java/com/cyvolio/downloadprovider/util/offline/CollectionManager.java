/*
 * Creates offline tasks on the server through XLLixianUtil rather than over HTTP, but still uses
 * the shared pending list. createTask registers the tag with begin, and the listener delivers only
 * if finish still finds the tag, so cancel(tag) through any manager silences the answer. Both
 * public calls go through createTask, and the play flag picks which callback gets the result.
 */
package com.cyvolio.downloadprovider.util.offline;

import android.content.Context;

import com.cyvolio.common.lixian.XLLX_NEWTASK;
import com.cyvolio.common.lixian.XLLixianListener;
import com.cyvolio.common.lixian.XLLixianTask;
import com.cyvolio.common.lixian.XLLixianUtil;
import com.cyvolio.downloadprovider.util.FileUtil;

/**
 * util.collect.CollectionManager for the offline server: both calls have it fetch the request's
 * url as an offline task; createOfflineTask answers the task's id, queryPlayUrl the address the
 * server serves the copy at. The caller's tag is what cancel takes.
 */
public final class CollectionManager extends com.cyvolio.downloadprovider.util.collect.CollectionManager {
	private static CollectionManager instance;

	private CollectionManager() {
	}

	public static synchronized CollectionManager getInstance() {
		if (instance == null) {
			instance = new CollectionManager();
		}
		return instance;
	}

	public final void createOfflineTask(String tag, Context context, DownloadRequest request, TaskCallbackAdapter callback) {
		createTask(tag, request, callback, false);
	}

	public final void queryPlayUrl(String tag, Context context, DownloadRequest request, TaskCallbackAdapter callback) {
		createTask(tag, request, callback, true);
	}

	private static void createTask(final String tag, DownloadRequest request, final TaskCallbackAdapter callback,
			final boolean play) {
		XLLX_NEWTASK task = new XLLX_NEWTASK();
		// A null url or title is sent as an empty string, but the callbacks get the original
		// title, which may be null.
		task.url = request.url == null ? "" : request.url;
		task.taskname = request.title == null ? "" : request.title;
		final String name = request.title;
		// The format comes from the title's extension when there is a title, otherwise from the
		// url's.
		final String format = FileUtil.getFileExtension(name != null ? name : request.url);
		// The tag is registered just before the call, so an answer delivered during
		// createLixianTask still finds it.
		begin(tag);
		XLLixianUtil.getInstance().createLixianTask(task, null, new XLLixianListener() {
			@Override
			public boolean OnCreateLixianTask(int errorcode, String errordesc, int taskid, XLLixianTask lixianTask,
					Object para) {
				if (!finish(tag)) {
					return true;
				}
				// A reported success without a task counts as -1, so the branches below only read
				// lixianTask when it exists.
				if (errorcode == 0 && lixianTask == null) {
					errorcode = -1;
				}
				if (play) {
					// cid and gcid are always empty here. The play address is the lixian_url of
					// the task's detail info.
					callback.onPlayUrlQueried(errorcode, "", "", name, format,
							errorcode == 0 ? lixianTask.getDetailInfo().lixian_url : null);
				} else {
					callback.onOfflineTaskCreated(errorcode, "", "", name, format,
							errorcode == 0 ? String.valueOf(lixianTask.getTaskId()) : null);
				}
				return true;
			}
		});
	}
}
