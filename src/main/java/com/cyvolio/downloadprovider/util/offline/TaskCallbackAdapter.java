/*
 * The empty defaults let a listener override one method. From the offline CollectionManager, cid
 * and gcid arrive empty, and task_id or video_url is null on failure.
 */
package com.cyvolio.downloadprovider.util.offline;

/**
 * Hears how an offline request ended: error_code 0 is success; then task_id is the offline task's
 * id, video_url the address the offline server plays it at. Subclasses override the one they wait
 * for.
 */
public abstract class TaskCallbackAdapter {
	public void onOfflineTaskCreated(int error_code, String cid, String gcid, String file_name, String file_format,
			String task_id) {
	}

	public void onPlayUrlQueried(int error_code, String cid, String gcid, String file_name, String file_format,
			String video_url) {
	}
}
