/*
 * The empty defaults let a listener override one method. From ExternalResourceManager, filePath
 * and gcid are always null, and the final address is null after a failure.
 */
package com.cyvolio.downloadprovider.util.task;

/**
 * Hears how an ExternalResourceManager request ended: errorCode 0 is success; key is the
 * resource's source id, name its title; the last argument is the download addresses (one a line)
 * for onTaskResult, the play address for onPlayResult. Subclasses override the one they wait for.
 */
public abstract class TaskCallbackAdapter {
	public void onPlayResult(int errorCode, String key, String filePath, String gcid, String name, String url) {
	}

	public void onTaskResult(int errorCode, String key, String filePath, String gcid, String name, String magnet) {
	}
}
