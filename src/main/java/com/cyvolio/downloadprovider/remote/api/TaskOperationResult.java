/*
 * Records one task's id and its numeric result from a batch task operation.
 */
package com.cyvolio.downloadprovider.remote.api;

public final class TaskOperationResult {
	public long taskId = 0;
	public long result = 0;
	public String message = "";
}
