/*
 * Immutable; data is whatever the request's parser returned, so the receiver casts it according to
 * the message's what code.
 */
package com.cyvolio.downloadprovider.task.util;

/**
 * The obj of a task-area request result: the requester's tag and the parsed data (null on error).
 */
public final class TaskMessage {
	public final String tag;
	public final Object data;

	public TaskMessage(String tag, Object data) {
		this.tag = tag;
		this.data = data;
	}
}
