/*
 * release forwards to cancel. Because the pending list is shared, it drops the requests of any
 * manager made under an equal tag, such as ExternalResourceManager's page addresses.
 */
package com.cyvolio.downloadprovider.util.task;

/**
 * util.collect.CollectionManager under the TaskManager name: release(url) drops the pending
 * requests for that resource address.
 */
public final class TaskManager extends com.cyvolio.downloadprovider.util.collect.CollectionManager {
	private static TaskManager instance;

	private TaskManager() {
	}

	public static synchronized TaskManager getInstance() {
		if (instance == null) {
			instance = new TaskManager();
		}
		return instance;
	}

	public final void release(String url) {
		cancel(url);
	}
}
