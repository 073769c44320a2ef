/*
 * Holds the parsed remote tasks and the server's sync flag from a list reply.
 */
package com.cyvolio.downloadprovider.remote.api;

import com.cyvolio.downloadprovider.remote.task.RemoteTaskInfo;

import java.util.List;

public final class TaskListResult {
	public boolean sync = false;
	public List<RemoteTaskInfo> tasks = null;
}
