package com.cyvolio.downloadprovider.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.ListView;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import com.cyvolio.downloadprovider.AppRunner;
import com.cyvolio.downloadprovider.member.login.LoginManager;
import com.cyvolio.downloadprovider.member.pay.ui.PaymentOrderActivity;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.service.DownloadService;
import com.cyvolio.downloadprovider.service.TaskInfo;
import com.cyvolio.downloadprovider.task.bt.BtTaskItemFileInfo;
import com.cyvolio.downloadprovider.task.create.BtFileExplorerActivity;

@RunWith(RobolectricTestRunner.class)
public class TaskDetailTest {
	private Activity main;

	@Before
	public void startApp() {
		main = AppRunner.launch();
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);
		waitFor(() -> DownloadService.getInstance() != null);
	}

	@After
	public void stop() {
		DownloadService.shutdown();
	}

	@Test
	public void detailOfAFinishedTaskShowsItsNameAndSize() {
		TaskInfo task = DownloadService.getInstance().getTaskById(download("http://dl.example/files/sample.bin"));
		TaskDetailActivity detail = open(task.mTaskId);
		String screen = AppRunner.screenText(detail);
		assertTrue(screen, screen.contains("sample.bin"));
		assertTrue(screen, screen.contains(com.cyvolio.downloadprovider.util.SizeFormatter.format(task.mFileSize, false)));
	}

	@Test
	public void operateButtonPausesARunningTask() {
		int taskId = create("http://dl.example/files/sample.bin", true);
		DownloadService.getInstance().resumeTask(taskId);
		TaskDetailActivity detail = open(taskId);
		detail.findViewById(R.id.task_detail_new_operate_ly).performClick();
		waitFor(() -> DownloadService.getInstance().getTaskById(taskId).mTaskState == 2
				|| DownloadService.getInstance().getTaskById(taskId).mTaskState == 3);
	}

	@Test
	public void aServedTorrentMakesABtTaskOfThePickedFilesOnly() {
		int taskId = btTask(true);
		TaskInfo bt = DownloadService.getInstance().getTaskById(taskId);
		int[] picked = bt.mFileSelected;
		assertNotNull(picked);
		assertTrue(Arrays.stream(picked).noneMatch(i -> i == 0));
		assertTrue(picked.length > 0);
	}

	@Test
	public void aDeletedSubFileLeavesTheList() {
		// the list holds the picked files only: the task takes both of the torrent's
		int taskId = btTask(false);
		TaskDetailActivity detail = open(taskId);
		detail.findViewById(R.id.task_detail_group_bt_file_list).performClick();
		ListView list = (ListView) detail.findViewById(R.id.listview);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		int before = list.getAdapter().getCount();
		int index = ((BtTaskItemFileInfo) list.getAdapter().getItem(0)).mFileIndex;
		list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(0, null, list), 0, 0);
		detail.findViewById(R.id.downloadcontrol).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ui_dialog_right).performClick();
		waitFor(() -> list.getAdapter().getCount() == before - 1);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			assertTrue(((BtTaskItemFileInfo) list.getAdapter().getItem(i)).mFileIndex != index);
		}
	}

	@Test
	public void aNonVipAccelerationRequestShowsTheBuyDialogLeadingToPayment() {
		LoginManager.getInstance().login("tester@mail.example", "secret123");
		waitFor(() -> LoginManager.getInstance().isLoggedIn());
		int taskId = create("http://dl.example/files/sample.bin", true);
		TaskDetailActivity detail = open(taskId);
		detail.findViewById(R.id.accelerate_panel_btn_start).performClick();
		android.app.Dialog buy = ShadowDialog.getLatestDialog();
		assertNotNull(buy);
		assertTrue(buy.isShowing());
		assertEquals(0, DownloadService.getInstance().getTaskById(taskId).mHighSpeedChannelSpeed);
		buy.findViewById(R.id.ui_dialog_right).performClick();
		Intent pay = shadowOf(detail).getNextStartedActivityForResult().intent;
		assertEquals(PaymentOrderActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(2, pay.getIntExtra("paystyle", 0));
	}

	/** Downloads the served torrent, keeps all its files (or all but index 0) in the chooser, creates the task. */
	private int btTask(boolean dropFirst) {
		TaskInfo torrent = DownloadService.getInstance().getTaskById(download("http://dl.example/files/btsample.torrent"));
		String path = torrent.mFilePath + torrent.mFileName;
		BtFileExplorerActivity.startCreateBtTask(main, path, 9);
		BtFileExplorerActivity chooser = Robolectric.buildActivity(BtFileExplorerActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		ListView files = (ListView) chooser.findViewById(R.id.bt_file_list);
		waitFor(files::isShown);
		int before = DownloadService.getInstance().getAllTasks().size();
		if (dropFirst) {
			files.performItemClick(files.getAdapter().getView(0, null, files), 0, 0);
		}
		chooser.findViewById(R.id.bt_file_download).performClick();
		waitFor(() -> DownloadService.getInstance().getAllTasks().size() == before + 1);
		for (TaskInfo task : DownloadService.getInstance().getAllTasks()) {
			if (task.mTaskType == 1 && path.equals(task.mTorrentPath)) {
				return task.mTaskId;
			}
		}
		throw new AssertionError("no BT task");
	}

	private TaskDetailActivity open(int taskId) {
		TaskDetailActivity.start(main, taskId);
		return Robolectric.buildActivity(TaskDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	private int download(String url) {
		int taskId = create(url, false);
		waitFor(() -> DownloadService.getInstance().getTaskById(taskId).mTaskState == 3);
		return taskId;
	}

	private int create(String url, boolean manual) {
		final int[] id = {-1};
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(android.os.Message msg) {
				if (msg.what == 100) {
					id[0] = msg.arg1;
				}
			}
		};
		DownloadService.getInstance().createTask(url, null, 0, null, null, manual, 0, null, 0, null, handler);
		waitFor(() -> id[0] != -1);
		return id[0];
	}

	private static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
