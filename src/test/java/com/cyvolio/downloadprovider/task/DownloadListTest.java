/*
 * Drives the download list screens end to end under Robolectric. Each test launches the main
 * activity, starts the download service, works the list through its views, and checks the outcome
 * on the service's TaskInfo objects, the StubServer files and the UI. DownloadService is a static
 * singleton: startApp brings it up and stop shuts it down, so every test begins with a fresh one.
 * Speed limits on that singleton hold a task in the unfinished list long enough to be paused,
 * queued or counted before it is let go.
 */
package com.cyvolio.downloadprovider.task;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.cyvolio.downloadprovider.AppRunner.waitFor;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import com.cyvolio.downloadprovider.AppRunner;
import com.cyvolio.downloadprovider.config.ConfigManager;
import com.cyvolio.downloadprovider.frame.MainTabActivity;
import com.cyvolio.downloadprovider.frame.settings.ChooseSDcardActivity;
import com.cyvolio.downloadprovider.frame.settings.SettingsIndexActivity;
import com.cyvolio.downloadprovider.frame.settings.TaskSettingActivity;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.service.DownloadService;
import com.cyvolio.downloadprovider.service.TaskInfo;
import com.cyvolio.stubhost.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadListTest {
	/**
	 * The served sample file. Tests find rows by this link and compare the finished file byte for
	 * byte with StubServer.data("sample.bin").
	 */
	private static final String SAMPLE = "http://dl.example/files/sample.bin";
	private MainTabActivity main;

	@Before
	public void startApp() {
		main = (MainTabActivity) AppRunner.launch();
		AppRunner.registerStorage();
		AppRunner.startDownloadService();
		// Every test calls DownloadService.getInstance() right away, so setup waits for the
		// service before returning.
		AppRunner.waitForDownloadService();
	}

	@After
	public void stop() {
		// Shuts down the singleton that setup started, so tasks and speed limits set by one test
		// do not carry into the next.
		DownloadService.shutdown();
	}

	@Test
	public void aLinkAddedWithPlusAppearsAndFinishes() throws Exception {
		// A limit of 64 slows the download so its row can be seen in lv_download_list_other first;
		// without it the task could finish before waitForRow looks there.
		DownloadService.getInstance().setSpeedLimit(64);
		DownloadListActivity list = AppRunner.openDownloadList(main);
		AppRunner.addLink(list, SAMPLE);
		TaskInfo task = AppRunner.waitForRow(list, R.id.lv_download_list_other, SAMPLE);
		// The limit is set to 0 before waiting on the finished list; the test relies on that
		// letting the task run to its end.
		DownloadService.getInstance().setSpeedLimit(0);
		AppRunner.waitForRow(list, R.id.lv_download_list_finished, SAMPLE);
		// The TaskInfo returned for the first row is read again here: once the row has moved to
		// the finished list it must hold 3, and the saved file must equal the served bytes.
		assertEquals(3, task.mTaskState);
		assertArrayEquals(Files.readAllBytes(StubServer.data("sample.bin")), Files.readAllBytes(fileOf(task).toPath()));
	}

	@Test
	public void aRowButtonPausesThenResumes() {
		DownloadService.getInstance().setSpeedLimit(32);
		DownloadListActivity list = AppRunner.openDownloadList(main);
		AppRunner.addLink(list, SAMPLE);
		TaskInfo task = AppRunner.waitForRow(list, R.id.lv_download_list_other, SAMPLE);
		// Waits for state 1 before the first click, so the click meets a task that has started.
		waitFor(() -> task.mTaskState == 1);
		AppRunner.row(list, R.id.lv_download_list_other, task).findViewById(R.id.task_item_operate).performClick();
		waitFor(() -> DownloadService.getInstance().getTaskById(task.mTaskId).mTaskState == 2);
		// The limit is dropped before the second click, so the resumed task can reach state 3
		// within waitFor's time.
		DownloadService.getInstance().setSpeedLimit(0);
		AppRunner.row(list, R.id.lv_download_list_other, task).findViewById(R.id.task_item_operate).performClick();
		waitFor(() -> DownloadService.getInstance().getTaskById(task.mTaskId).mTaskState == 3);
	}

	@Test
	public void batchDeleteWithDeleteFilesRemovesTheFile() {
		DownloadListActivity list = AppRunner.openDownloadList(main);
		AppRunner.addLink(list, SAMPLE);
		// No speed limit is set, so the task is waited for directly in the finished list.
		TaskInfo task = AppRunner.waitForRow(list, R.id.lv_download_list_finished, SAMPLE);
		File file = fileOf(task);
		assertTrue(file.exists());
		// Switches to the finished page, long-presses the row to select it, then taps the bottom
		// delete bar, which opens the confirmation dialog.
		list.findViewById(R.id.tv_download_list_option_finished_ly).performClick();
		AppRunner.row(list, R.id.lv_download_list_finished, task).performLongClick();
		list.findViewById(R.id.layout_download_list_delete_bottom).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		// The dialog's checkbox starts checked, so confirming also deletes the downloaded file;
		// the wait below needs both the task gone from the service and the file gone from disk.
		assertTrue(((android.widget.CheckBox) confirm.findViewById(R.id.ui_dialog_checkbox)).isChecked());
		confirm.findViewById(R.id.ui_dialog_right).performClick();
		waitFor(() -> DownloadService.getInstance().getTaskById(task.mTaskId) == null && !file.exists());
	}

	@Test
	public void anEmptyLinkIsRefused() {
		DownloadListActivity list = AppRunner.openDownloadList(main);
		int before = DownloadService.getInstance().getAllTasks().size();
		// addLink returns the add-link dialog. A blank link leaves it open and shows the
		// createtask_empty_link toast instead of creating a task.
		Dialog dialog = AppRunner.addLink(list, "  ");
		assertTrue(dialog.isShowing());
		assertEquals(list.getString(R.string.createtask_empty_link), ShadowToast.getTextOfLatestToast());
		// Idling the main looper for 500 ms lets any task creation posted by the click run before
		// the count is compared with the one taken before.
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertEquals(before, DownloadService.getInstance().getAllTasks().size());
	}

	@Test
	public void aThunderLinkDownloadsItsDecodedUrl() throws Exception {
		DownloadListActivity list = AppRunner.openDownloadList(main);
		// Builds a thunder link: the address wrapped in AA and ZZ, UTF-8 encoded, then Base64
		// encoded without line breaks.
		String link = "thunder://" + Base64.encodeToString(("AA" + SAMPLE + "ZZ").getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
		// Requests the server had already seen are skipped, so only those made for this task are
		// searched for the plain address.
		int served = AppRunner.server().requests().size();
		AppRunner.addLink(list, link);
		// The row is matched by the thunder link itself, while the check below shows the file was
		// fetched from the plain address.
		TaskInfo task = AppRunner.waitForRow(list, R.id.lv_download_list_finished, link);
		assertArrayEquals(Files.readAllBytes(StubServer.data("sample.bin")), Files.readAllBytes(fileOf(task).toPath()));
		List<String> requests = AppRunner.server().requests();
		assertTrue(requests.subList(served, requests.size()).toString().contains("dl.example/files/sample.bin"));
	}

	@Test
	public void aChangedTaskCountReachesTheEngine() {
		DownloadListActivity list = AppRunner.openDownloadList(main);
		// Opened through the list's menu key. Choosing task_setting_num_1 sets ConfigManager's
		// task count to 1, which the engine must honour.
		TaskSettingActivity settings = openTaskSettings(list);
		settings.findViewById(R.id.task_setting_num_1).performClick();
		assertEquals(1, ConfigManager.getInstance().getTaskNum());
		// Slowed to 32, the first task is still running when the torrent link is added, so under a
		// count of 1 the second has to wait.
		DownloadService.getInstance().setSpeedLimit(32);
		AppRunner.addLink(list, SAMPLE);
		TaskInfo first = AppRunner.waitForRow(list, R.id.lv_download_list_other, SAMPLE);
		waitFor(() -> first.mTaskState == 1);
		AppRunner.addLink(list, "http://dl.example/files/btsample.torrent");
		TaskInfo second = AppRunner.waitForRow(list, R.id.lv_download_list_other, "http://dl.example/files/btsample.torrent");
		// Waits a full second by the clock, giving the engine time to start the second task if it
		// ignored the count; the second task must still hold 0 afterwards.
		long later = System.currentTimeMillis() + 1000;
		waitFor(() -> System.currentTimeMillis() > later);
		assertEquals(0, second.mTaskState);
		assertEquals(1, first.mTaskState);
		// two at once: the waiting one starts
		settings.findViewById(R.id.task_setting_num_2).performClick();
		// Once the count is 2, the waiting task starts and reaches state 3 while the slowed first
		// task has not, which the next check confirms.
		waitFor(() -> second.mTaskState == 3);
		assertFalse(first.mTaskState == 3);
	}

	@Test
	public void theFinishNoticeOpensTheFinishedPageOnTheTaskAndGoes() throws Exception {
		// download returns a finished task. Its notification is looked up by task id, and sending
		// its content intent starts the next activity.
		TaskInfo task = AppRunner.download(SAMPLE);
		ShadowNotificationManager notices = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE));
		notices.getNotification(task.mTaskId).contentIntent.send();
		DownloadListActivity list = AppRunner.next(main, DownloadListActivity.class);
		DownloadListFragment fragment = (DownloadListFragment) list.getSupportFragmentManager()
				.findFragmentById(R.id.download_list_container);
		// The list must open on the finished page with the task as the first row, and the
		// notification must be gone.
		assertEquals(DownloadListFragment.INDEX_FINISHED_TASKS, fragment.mCurrentView);
		assertEquals(task.mTaskId, ((TaskInfo) ((ListView) list.findViewById(R.id.lv_download_list_finished))
				.getAdapter().getItem(0)).mTaskId);
		assertNull(notices.getNotification(task.mTaskId));
	}

	@Test
	public void theServiceStoppingAsATaskFinishesLeavesTheOpenListWhole() {
		// the service stops while the finish is still on its way to the list
		DownloadService.getInstance().registerHandler(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Shuts the service down on the first message whose what is 108 and arg2 is 3,
				// from inside the main looper's handling of it.
				if (msg.what == 108 && msg.arg2 == 3) {
					DownloadService.shutdown();
				}
			}
		});
		DownloadListActivity list = AppRunner.openDownloadList(main);
		AppRunner.addLink(list, SAMPLE);
		waitFor(() -> DownloadService.getInstance() == null);
		// After the service is gone, another second of main-looper time delivers any queued
		// messages; the list must still show its unfinished view afterwards.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(list.findViewById(R.id.lv_download_list_other).isShown());
	}

	@Test
	public void aTaskFinishedBesideARunningOneMovesAndIsCountedUnseen() {
		DownloadListActivity list = AppRunner.openDownloadList(main);
		// A limit of 8 keeps sample.bin running while poster.png is added and finishes beside it.
		DownloadService.getInstance().setSpeedLimit(8);
		AppRunner.addLink(list, SAMPLE);
		TaskInfo running = AppRunner.waitForRow(list, R.id.lv_download_list_other, SAMPLE);
		waitFor(() -> running.mTaskState == 1);
		AppRunner.addLink(list, "http://dl.example/files/poster.png");
		AppRunner.waitForRow(list, R.id.lv_download_list_finished, "http://dl.example/files/poster.png");
		// The badge must show 1 for the newly finished poster.png, while the sample task stays in
		// state 1.
		TextView badge = (TextView) list.findViewById(R.id.tv_download_list_number_flag);
		waitFor(() -> badge.isShown() && "1".contentEquals(badge.getText()));
		assertEquals(1, running.mTaskState);
	}

	@Test
	public void aFolderChosenInTheSettingsTakesTheNextTask() {
		// Reaches the folder setting through the user tab. Idling the looper lets the user
		// fragment attach before its view is searched; the settings index then leads to
		// ChooseSDcardActivity.
		main.findViewById(R.id.main_tab_user).performClick();
		ShadowLooper.idleMainLooper();
		main.getSupportFragmentManager().findFragmentByTag("user").getView()
				.findViewById(R.id.user_center_setting_ly).performClick();
		SettingsIndexActivity settings = AppRunner.next(main, SettingsIndexActivity.class);
		settings.findViewById(R.id.settings_index_folder).performClick();
		// Choosing phone storage must make the next download land in the app's files dir, under
		// download.
		AppRunner.next(settings, ChooseSDcardActivity.class).findViewById(R.id.choose_sdcard_phone).performClick();
		TaskInfo task = AppRunner.download(SAMPLE);
		// The expected path ends with File.separator, which fileOf needs because it joins path and
		// name with nothing between them.
		assertEquals(new File(main.getFilesDir(), "download").getPath() + File.separator, task.mFilePath);
		assertTrue(fileOf(task).isFile());
	}

	/** The menu key's "download settings". */
	private static TaskSettingActivity openTaskSettings(DownloadListActivity list) {
		// The menu key makes the fragment show mMenuView; its download-settings item then starts
		// TaskSettingActivity, which next returns.
		list.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		DownloadListFragment fragment = (DownloadListFragment) list.getSupportFragmentManager()
				.findFragmentById(R.id.download_list_container);
		fragment.mMenuView.findViewById(R.id.menu_download_settings).performClick();
		return AppRunner.next(list, TaskSettingActivity.class);
	}

	private static File fileOf(TaskInfo task) {
		// Joins path and name directly, so it relies on mFilePath ending with a separator, as the
		// folder test asserts.
		return new File(task.mFilePath + task.mFileName);
	}
}
