/*
 * Starts the app and its download service, creates a task for this test's own URL, and checks that
 * the finished task is reported to the stat stub with the data the service holds for it.
 * createTask replies through a main-looper handler, and the first reply carries the new task id in
 * arg1. finishRecord then polls the stub's kept records for that id. The service is shut down
 * after each test, so the next test starts a fresh one.
 */
package com.cyvolio.downloadprovider.model.protocol.stat;

import static org.junit.Assert.assertEquals;
import static com.cyvolio.downloadprovider.AppRunner.waitFor;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cyvolio.downloadprovider.AppRunner;
import com.cyvolio.downloadprovider.service.DownloadService;
import com.cyvolio.downloadprovider.service.TaskInfo;
import com.cyvolio.stubhost.StatEndpoints;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TaskStatReportTest {
	// a URL of this test's own: task ids repeat between tests, whose reports the stub keeps
	private static final String SAMPLE = "http://dl.example/files/sample.bin?from=TaskStatReportTest";

	@After
	public void stop() {
		DownloadService.shutdown();
	}

	/**
	 * Returns the first stub record with this task id, action 4 and this test's URL, or null until
	 * one has arrived. The URL check leaves out records from other tests that used the same id.
	 */
	private static JSONObject finishRecord(int taskId) {
		for (JSONObject record : StatEndpoints.taskRecords()) {
			if (record.optInt("id") == taskId && record.optInt("actionID") == 4 && SAMPLE.equals(record.optString("url"))) {
				return record;
			}
		}
		return null;
	}

	@Test
	public void finishedDownloadIsReportedWithTheTaskData() throws Exception {
		AppRunner.launch();
		AppRunner.startDownloadService();
		AppRunner.waitForDownloadService();
		final Message[] created = new Message[1];
		DownloadService.getInstance().createTask(SAMPLE, null, 0, null, null, false, 0, null, 0, null,
				new Handler(Looper.getMainLooper()) {
					@Override
					public void handleMessage(Message msg) {
						// The message is copied because the looper recycles the original once
						// handleMessage returns.
						created[0] = Message.obtain(msg);
					}
				});
		waitFor(() -> created[0] != null);
		final int taskId = created[0].arg1;
		// The record is polled for because it reaches the stub some time after the task is
		// created. The assertions then compare its size, type and product fields with the task the
		// service holds.
		waitFor(() -> finishRecord(taskId) != null);
		JSONObject record = finishRecord(taskId);
		TaskInfo task = DownloadService.getInstance().getTaskById(taskId);
		assertEquals(3, task.mTaskState);
		assertEquals(1000, record.getInt("commandID"));
		assertEquals(SAMPLE, record.getString("url"));
		assertEquals(task.mFileSize, record.getLong("fs"));
		assertEquals(task.mTaskType, record.getInt("taskType"));
		assertEquals(RuntimeEnvironment.getApplication().getString(com.cyvolio.downloadprovider.pad.R.string.product_id),
				record.getString("productID"));
	}
}
