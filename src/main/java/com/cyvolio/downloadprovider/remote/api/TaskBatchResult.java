/*
 * Pairs the requested task ids with per-task outcomes from pause, start or delete replies.
 */
package com.cyvolio.downloadprovider.remote.api;

import java.util.ArrayList;
import java.util.List;

public final class TaskBatchResult {
	public List<Long> taskIds = new ArrayList<Long>();
	public List<TaskOperationResult> results = new ArrayList<TaskOperationResult>();
}
