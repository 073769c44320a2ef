package com.cyvolio.downloadprovider.task;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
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
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import com.cyvolio.downloadprovider.AppRunner;
import com.cyvolio.downloadprovider.config.ConfigManager;
import com.cyvolio.downloadprovider.config.FileConfig;
import com.cyvolio.downloadprovider.frame.MainTabActivity;
import com.cyvolio.downloadprovider.frame.settings.TaskSettingActivity;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.service.DownloadService;
import com.cyvolio.downloadprovider.service.TaskInfo;
import com.cyvolio.stubhost.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadListTest {
	private static final String SAMPLE = "http://dl.example/files/sample.bin";
	private MainTabActivity main;

	@Before
	public void startApp() {
		main = (MainTabActivity) AppRunner.launch();
		// the device's storage: 4 GB, 1 GB free
		ShadowStatFs.registerStats(FileConfig.getBasePath(), 1 << 20, 1 << 18, 1 << 18);
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);
		boolean[] ready = new boolean[1];
		DownloadService.requestInstance(s -> ready[0] = true);
		waitFor(() -> ready[0]);
	}

	@After
	public void stop() {
		DownloadService.shutdown();
	}

	@Test
	public void aLinkAddedWithPlusAppearsAndFinishes() throws Exception {
		DownloadService.getInstance().setSpeedLimit(64);
		DownloadListActivity list = openList();
		add(list, SAMPLE);
		TaskInfo task = waitForRow(list, R.id.lv_download_list_other, SAMPLE);
		DownloadService.getInstance().setSpeedLimit(0);
		waitForRow(list, R.id.lv_download_list_finished, SAMPLE);
		assertEquals(3, task.mTaskState);
		assertArrayEquals(Files.readAllBytes(StubServer.data("sample.bin")), Files.readAllBytes(fileOf(task).toPath()));
	}

	@Test
	public void aRowButtonPausesThenResumes() {
		DownloadService.getInstance().setSpeedLimit(32);
		DownloadListActivity list = openList();
		add(list, SAMPLE);
		TaskInfo task = waitForRow(list, R.id.lv_download_list_other, SAMPLE);
		waitFor(() -> task.mTaskState == 1);
		row(list, R.id.lv_download_list_other, task).findViewById(R.id.task_item_operate).performClick();
		waitFor(() -> DownloadService.getInstance().getTaskById(task.mTaskId).mTaskState == 2);
		DownloadService.getInstance().setSpeedLimit(0);
		row(list, R.id.lv_download_list_other, task).findViewById(R.id.task_item_operate).performClick();
		waitFor(() -> DownloadService.getInstance().getTaskById(task.mTaskId).mTaskState == 3);
	}

	@Test
	public void batchDeleteWithDeleteFilesRemovesTheFile() {
		DownloadListActivity list = openList();
		add(list, SAMPLE);
		TaskInfo task = waitForRow(list, R.id.lv_download_list_finished, SAMPLE);
		File file = fileOf(task);
		assertTrue(file.exists());
		list.findViewById(R.id.tv_download_list_option_finished_ly).performClick();
		row(list, R.id.lv_download_list_finished, task).performLongClick();
		list.findViewById(R.id.layout_download_list_delete_bottom).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(((android.widget.CheckBox) confirm.findViewById(R.id.ui_dialog_checkbox)).isChecked());
		confirm.findViewById(R.id.ui_dialog_right).performClick();
		waitFor(() -> DownloadService.getInstance().getTaskById(task.mTaskId) == null && !file.exists());
	}

	@Test
	public void anEmptyLinkIsRefused() {
		DownloadListActivity list = openList();
		int before = DownloadService.getInstance().getAllTasks().size();
		Dialog dialog = add(list, "  ");
		assertTrue(dialog.isShowing());
		assertEquals(list.getString(R.string.createtask_empty_link), ShadowToast.getTextOfLatestToast());
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertEquals(before, DownloadService.getInstance().getAllTasks().size());
	}

	@Test
	public void aThunderLinkDownloadsItsDecodedUrl() throws Exception {
		DownloadListActivity list = openList();
		String link = "thunder://" + Base64.encodeToString(("AA" + SAMPLE + "ZZ").getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
		int served = AppRunner.server().requests().size();
		add(list, link);
		TaskInfo task = waitForRow(list, R.id.lv_download_list_finished, link);
		assertArrayEquals(Files.readAllBytes(StubServer.data("sample.bin")), Files.readAllBytes(fileOf(task).toPath()));
		List<String> requests = AppRunner.server().requests();
		assertTrue(requests.subList(served, requests.size()).toString().contains("dl.example/files/sample.bin"));
	}

	@Test
	public void aChangedTaskCountReachesTheEngine() {
		DownloadListActivity list = openList();
		TaskSettingActivity settings = openTaskSettings(list);
		settings.findViewById(R.id.task_setting_num_1).performClick();
		assertEquals(1, ConfigManager.getInstance().getTaskNum());
		DownloadService.getInstance().setSpeedLimit(32);
		add(list, SAMPLE);
		TaskInfo first = waitForRow(list, R.id.lv_download_list_other, SAMPLE);
		waitFor(() -> first.mTaskState == 1);
		add(list, "http://dl.example/files/btsample.torrent");
		TaskInfo second = waitForRow(list, R.id.lv_download_list_other, "http://dl.example/files/btsample.torrent");
		long later = System.currentTimeMillis() + 1000;
		waitFor(() -> System.currentTimeMillis() > later);
		assertEquals(0, second.mTaskState);
		assertEquals(1, first.mTaskState);
		// two at once: the waiting one starts
		settings.findViewById(R.id.task_setting_num_2).performClick();
		waitFor(() -> second.mTaskState == 3);
		assertFalse(first.mTaskState == 3);
	}

	/** The cloud tab's title-bar download entrance opens the download list. */
	private DownloadListActivity openList() {
		main.switchToTab("cloud");
		ShadowLooper.idleMainLooper();
		main.getSupportFragmentManager().findFragmentByTag("cloud").getView()
				.findViewById(R.id.titlebar_download_entrance).performClick();
		return Robolectric.buildActivity(DownloadListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	/** The menu key's "download settings". */
	private static TaskSettingActivity openTaskSettings(DownloadListActivity list) {
		list.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		DownloadListFragment fragment = (DownloadListFragment) list.getSupportFragmentManager()
				.findFragmentById(R.id.download_list_container);
		fragment.mMenuView.findViewById(R.id.menu_download_settings).performClick();
		return Robolectric.buildActivity(TaskSettingActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
	}

	/** The "+" dialog with the link typed in and its download button pressed. */
	private static Dialog add(DownloadListActivity list, String link) {
		list.findViewById(R.id.titlebar_right_1_iv).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.create_task_link)).setText(link);
		dialog.findViewById(R.id.create_task_download).performClick();
		return dialog;
	}

	private static TaskInfo waitForRow(DownloadListActivity list, int listId, String url) {
		ListView view = (ListView) list.findViewById(listId);
		TaskInfo[] found = new TaskInfo[1];
		waitFor(() -> {
			for (int i = 0; i < view.getAdapter().getCount(); i++) {
				TaskInfo info = (TaskInfo) view.getAdapter().getItem(i);
				if (url.equals(info.mUrl)) {
					found[0] = info;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	private static View row(DownloadListActivity list, int listId, TaskInfo task) {
		ListView view = (ListView) list.findViewById(listId);
		for (int i = 0; i < view.getAdapter().getCount(); i++) {
			if (((TaskInfo) view.getAdapter().getItem(i)).mTaskId == task.mTaskId) {
				return view.getAdapter().getView(i, null, view);
			}
		}
		throw new AssertionError("no row of task " + task.mTaskId);
	}

	private static File fileOf(TaskInfo task) {
		return new File(task.mFilePath + task.mFileName);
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
