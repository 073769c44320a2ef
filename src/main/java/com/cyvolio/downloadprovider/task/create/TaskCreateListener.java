/*
 * Both callbacks are empty defaults, so an implementer overrides only the one it needs.
 */
package com.cyvolio.downloadprovider.task.create;

/**
 * Told by the create-task dialog: a task was asked for (onTaskCreated), the dialog closed
 * (onComplete).
 */
public interface TaskCreateListener {
	default void onTaskCreated() {
	}

	default void onComplete() {
	}
}
