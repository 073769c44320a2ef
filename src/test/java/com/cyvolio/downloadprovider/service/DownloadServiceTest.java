/*
 * Runs DownloadService inside Robolectric. Each test launches the app, plays the system's part in
 * creating and starting the service, and then talks to the service through createTask, pauseTask
 * and resumeTask with a main-looper handler whose replies are copied into a list. Tasks are
 * tracked by the id in the first reply's arg1 and polled through getTaskById until they reach a
 * state. The stub server serves the sample file, a ranged copy of it and a missing file, and speed
 * limits slow the transfer enough to pause part-way or to see a running task.
 */
package com.cyvolio.downloadprovider.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.cyvolio.downloadprovider.AppRunner.waitFor;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cyvolio.downloadprovider.AppRunner;
import com.cyvolio.downloadprovider.commonview.DownloadEntranceView;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.stubhost.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
	private static final String SAMPLE = "http://dl.example/files/sample.bin";
	private Activity main;
	private ServiceController<DownloadService> controller;
	private final List<Message> replies = new ArrayList<Message>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			Message copy = Message.obtain();
			// copyFrom keeps what, the args and obj after the looper recycles the original
			// message.
			copy.copyFrom(msg);
			replies.add(copy);
		}
	};

	@Before
	public void startApp() {
		main = AppRunner.launch();
		startService();
		// the main screen's other service (push) plays no part here
		shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
	}

	@After
	public void stop() {
		DownloadService.shutdown();
	}

	/** Plays the system's part: the service the app asked for is created and started. */
	private DownloadService startService() {
		controller = AppRunner.startDownloadService();
		// The controller is kept so that a test can destroy the service as the system would.
		return AppRunner.waitForDownloadService();
	}

	private int create(String url) {
		replies.clear();
		DownloadService.getInstance().createTask(url, null, 0, null, null, false, 0, null, 0, null, handler);
		// createTask answers through the handler. The first reply must have what 100 and carries
		// the task id in arg1.
		waitFor(() -> !replies.isEmpty());
		assertEquals(100, replies.get(0).what);
		return replies.get(0).arg1;
	}

	private static void waitForState(int taskId, int state) {
		waitFor(() -> DownloadService.getInstance().getTaskById(taskId).mTaskState == state);
	}

	private static byte[] fileOf(TaskInfo info) throws Exception {
		return Files.readAllBytes(new File(info.mFilePath + info.mFileName).toPath());
	}

	@Test
	public void urlTaskDownloadsTheWholeFile() throws Exception {
		int taskId = create(SAMPLE);
		waitForState(taskId, 3);
		TaskInfo info = DownloadService.getInstance().getTaskById(taskId);
		// The downloaded bytes must equal the stub's sample file, and the task must be among the
		// finished tasks.
		assertArrayEquals(Files.readAllBytes(StubServer.data("sample.bin")), fileOf(info));
		assertTrue(DownloadService.getInstance().getFinishedTasks().contains(info));
	}

	@Test
	public void resumeContinuesFromTheByteReached() throws Exception {
		final byte[] all = Files.readAllBytes(StubServer.data("sample.bin"));
		final List<String> ranges = new ArrayList<String>();
		AppRunner.server().route("resume.example", "/files/sample", request -> {
			String range = request.header("Range");
			ranges.add(range);
			// The first number of the Range header is the start byte, so "bytes=4096-" gives 4096.
			// Without the header the whole file is sent with 200. With it, the rest from that byte
			// is sent with 206 and a matching Content-Range.
			int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D*(\\d+)-.*", "$1"));
			return new StubServer.Response(from == 0 ? 200 : 206, "application/octet-stream",
					Arrays.copyOfRange(all, from, all.length))
					.header("Content-Range", "bytes " + from + "-" + (all.length - 1) + "/" + all.length);
		});
		DownloadService service = DownloadService.getInstance();
		// The 32 limit keeps the transfer slow enough for the pause to land after some bytes and
		// before the end. The limit is lifted before resuming.
		service.setSpeedLimit(32);
		int taskId = create("http://resume.example/files/sample.bin");
		waitFor(() -> service.getTaskById(taskId).mDownloadedSize > 0);
		replies.clear();
		service.pauseTask(taskId, handler);
		waitForState(taskId, 2);
		// The pause must be answered with what 104 and leave the task in state 2.
		assertEquals(104, replies.get(0).what);
		service.setSpeedLimit(0);
		service.resumeTask(taskId, handler);
		waitForState(taskId, 3);
		String resumed = ranges.get(ranges.size() - 1);
		long from = Long.parseLong(resumed.replaceAll("\\D*(\\d+)-.*", "$1"));
		// The last Range the stub saw must start inside the file, so the resume asked for the rest
		// rather than the whole. The file must still match byte for byte.
		assertTrue(resumed, from > 0 && from < all.length);
		assertArrayEquals(all, fileOf(service.getTaskById(taskId)));
	}

	@Test
	public void tasksSurviveAServiceRestart() {
		int taskId = create(SAMPLE);
		waitForState(taskId, 3);
		controller.destroy();
		// The instance is requested, with an empty callback, before the service is started again.
		// The new instance must then hold the finished task with its URL and state.
		DownloadService.requestInstance(service -> { });
		DownloadService service = startService();
		TaskInfo info = service.getTaskById(taskId);
		assertNotNull(info);
		assertEquals(SAMPLE, info.mUrl);
		assertEquals(3, info.mTaskState);
	}

	@Test
	public void theFirstTabsDownloadBadgeCountsARunningTask() {
		DownloadService.getInstance().setSpeedLimit(16);
		create(SAMPLE);
		DownloadEntranceView entrance = (DownloadEntranceView) main.findViewById(R.id.common_title_edit_sytle_download_entrance);
		// With the transfer slowed, the badge must become active and show a count of 1 for the
		// single running task.
		waitFor(() -> entrance.isActive() && "1".contentEquals(entrance.countView.getText()));
	}

	@Test
	public void stoppingTheServiceStopsTheEngineBeforeItsThreadEnds() throws Exception {
		DownloadService service = DownloadService.getInstance();
		service.setSpeedLimit(16);
		int taskId = create(SAMPLE);
		waitFor(() -> service.getTaskById(taskId).mDownloadedSize > 0);
		// The engine is taken before destroy so that its looper thread can be joined afterwards,
		// for at most 20 seconds.
		DownloadEngine engine = service.engine;
		controller.destroy();
		Thread engineThread = engine.engineLooper.getThread();
		engineThread.join(20000);
		assertFalse(engineThread.isAlive());
		// message 1001 ran on the engine thread: stopEngine cleared the flag and uninit the engine
		assertFalse(engine.networkReady);
	}

	@Test
	public void missingFileEndsFailed() {
		int taskId = create("http://dl.example/files/missing.bin");
		waitForState(taskId, 4);
		// The stub has no such file, so the task must end in state 4 with the server's 404 as its
		// failure code.
		assertEquals(404, DownloadService.getInstance().getTaskById(taskId).mTaskFailedCode);
	}
}
