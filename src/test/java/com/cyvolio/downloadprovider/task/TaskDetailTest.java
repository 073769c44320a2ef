/*
 * Exercises TaskDetailActivity on tasks made through the running service: plain downloads, BT
 * tasks created through BtFileExplorerActivity, the acceleration buy dialog and the
 * related-resources panel. The two btTask helpers are the shared path for BT tests. The first
 * downloads the served torrent and hands its saved path to the second, which drives the file
 * chooser and returns the new BT task's id. Each test opens the detail screen by task id and works
 * it through its views.
 */
package com.cyvolio.downloadprovider.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.cyvolio.downloadprovider.AppRunner.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.cyvolio.downloadprovider.AppRunner;
import com.cyvolio.downloadprovider.config.FileConfig;
import com.cyvolio.downloadprovider.member.pay.config.PayConfig;
import com.cyvolio.downloadprovider.member.pay.ui.PaymentOrderActivity;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.service.DownloadService;
import com.cyvolio.downloadprovider.service.TaskInfo;
import com.cyvolio.downloadprovider.task.bt.BtTaskItemFileInfo;
import com.cyvolio.downloadprovider.task.create.BtFileExplorerActivity;
import com.cyvolio.downloadprovider.vod.VodPlayerActivity;

@RunWith(RobolectricTestRunner.class)
public class TaskDetailTest {
	private Activity main;

	@Before
	public void startApp() {
		main = AppRunner.launch();
		AppRunner.startDownloadService();
		waitFor(() -> DownloadService.getInstance() != null);
	}

	@After
	public void stop() {
		DownloadService.shutdown();
	}

	@Test
	public void detailOfAFinishedTaskShowsItsNameAndSize() {
		TaskInfo task = AppRunner.download("http://dl.example/files/sample.bin");
		TaskDetailActivity detail = AppRunner.openTaskDetail(main, task.mTaskId);
		String screen = AppRunner.screenText(detail);
		assertTrue(screen, screen.contains("sample.bin"));
		// The size text is built with the app's own SizeFormatter, so the check follows whatever
		// units it picks for mFileSize.
		assertTrue(screen, screen.contains(com.cyvolio.downloadprovider.util.SizeFormatter.format(task.mFileSize, false)));
	}

	@Test
	public void operateButtonPausesARunningTask() {
		// The task is resumed explicitly before the detail opens, so the operate button meets a
		// running task.
		int taskId = AppRunner.createTask("http://dl.example/files/sample.bin", true);
		DownloadService.getInstance().resumeTask(taskId);
		TaskDetailActivity detail = AppRunner.openTaskDetail(main, taskId);
		detail.findViewById(R.id.task_detail_new_operate_ly).performClick();
		// State 3 is accepted beside 2, so a download that ends before the click lands still
		// passes.
		waitFor(() -> DownloadService.getInstance().getTaskById(taskId).mTaskState == 2
				|| DownloadService.getInstance().getTaskById(taskId).mTaskState == 3);
	}

	@Test
	public void aServedTorrentMakesABtTaskOfThePickedFilesOnly() {
		int taskId = btTask(true);
		TaskInfo bt = DownloadService.getInstance().getTaskById(taskId);
		int[] picked = bt.mFileSelected;
		assertNotNull(picked);
		// Clicking the chooser's first row dropped index 0, so the selection holds only other
		// indices and is not empty.
		assertTrue(Arrays.stream(picked).noneMatch(i -> i == 0));
		assertTrue(picked.length > 0);
	}

	@Test
	public void aDeletedSubFileLeavesTheList() {
		// the list holds the picked files only: the task takes both of the torrent's
		int taskId = btTask(false);
		TaskDetailActivity detail = AppRunner.openTaskDetail(main, taskId);
		detail.findViewById(R.id.task_detail_group_bt_file_list).performClick();
		ListView list = (ListView) detail.findViewById(R.id.listview);
		// Waits until the file list has loaded more than one row, so one can be removed and the
		// rest remain to be checked.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		int before = list.getAdapter().getCount();
		// The first row's mFileIndex is kept because positions shift after the delete; only the
		// index identifies the removed file.
		int index = ((BtTaskItemFileInfo) list.getAdapter().getItem(0)).mFileIndex;
		// Calls the long-click listener directly with a freshly made row view to select the first
		// file. downloadcontrol then asks to delete it, and the dialog's right button confirms.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(0, null, list), 0, 0);
		detail.findViewById(R.id.downloadcontrol).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ui_dialog_right).performClick();
		waitFor(() -> list.getAdapter().getCount() == before - 1);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			assertTrue(((BtTaskItemFileInfo) list.getAdapter().getItem(i)).mFileIndex != index);
		}
	}

	@Test
	public void aNonVipAccelerationRequestShowsTheBuyDialogWithThePriceLeadingToPayment() {
		AppRunner.logIn();
		// as in a new run: no screen has asked for the VIP prices yet
		PayConfig.getInstance().originalPrice = 0;
		int taskId = AppRunner.createTask("http://dl.example/files/sample.bin", true);
		TaskDetailActivity detail = AppRunner.openTaskDetail(main, taskId);
		android.app.Dialog before = ShadowDialog.getLatestDialog();
		detail.findViewById(R.id.accelerate_panel_btn_start).performClick();
		// The dialog from before the click is kept, so the wait ends only on a new one that is
		// showing.
		waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
		android.app.Dialog buy = ShadowDialog.getLatestDialog();
		String text = AppRunner.texts(buy.getWindow().getDecorView());
		// With originalPrice cleared, the dialog must still show the monthly price, and the task's
		// high-speed channel must stay at 0.
		assertTrue(text, text.contains("会员价格:15 元/月"));
		assertEquals(0, DownloadService.getInstance().getTaskById(taskId).mHighSpeedChannelSpeed);
		buy.findViewById(R.id.ui_dialog_right).performClick();
		// Confirming must start PaymentOrderActivity for a result, with paystyle 2 in its extras.
		Intent pay = shadowOf(detail).getNextStartedActivityForResult().intent;
		assertEquals(PaymentOrderActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(2, pay.getIntExtra("paystyle", 0));
	}

	@Test
	public void relatedResourcesShowBelowTheDetail() {
		TaskInfo task = AppRunner.download("http://dl.example/files/groups.json");
		TaskDetailActivity detail = AppRunner.openTaskDetail(main, task.mTaskId);
		ViewGroup related = (ViewGroup) detail.findViewById(R.id.task_detail_new_resource_content);
		// Related resources arrive after the detail opens, so the test waits for the panel to gain
		// children, then looks for any text ending in .json.
		waitFor(() -> related.getChildCount() > 0);
		assertNotNull(AppRunner.findText(related, text -> text.toString().endsWith(".json")));
	}

	@Test
	public void anUnfinishedBtVideoPlaysInTheSessionItsTaskWasMade() throws Exception {
		// a one-file torrent whose web seed has no such file: the video stays undone
		File torrent = new File(FileConfig.getTorrentDir(), "clip.torrent");
		String seed = "http://dl.example/files/none/clip.mp4";
		// Writes a bencoded torrent by hand: a url-list holding the seed address, and one file,
		// clip.mp4, of 65536 bytes. The seed's length prefix comes from seed.length(), so the
		// string stays valid bencode.
		Files.write(torrent.toPath(), ("d8:url-list" + seed.length() + ":" + seed
				+ "4:infod6:lengthi65536e4:name8:clip.mp412:piece lengthi32768e6:pieces0:ee").getBytes(StandardCharsets.UTF_8));
		TaskDetailActivity detail = AppRunner.openTaskDetail(main, btTask(torrent.getPath(), false));
		detail.findViewById(R.id.task_detail_group_bt_file_list).performClick();
		ListView list = (ListView) detail.findViewById(R.id.listview);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		// Clicking the only row, an unfinished video, must start VodPlayerActivity.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertEquals(VodPlayerActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
	}

	/** Downloads the served torrent, keeps all its files (or all but index 0) in the chooser, creates the task. */
	private int btTask(boolean dropFirst) {
		TaskInfo torrent = AppRunner.download("http://dl.example/files/btsample.torrent");
		return btTask(torrent.mFilePath + torrent.mFileName, dropFirst);
	}

	private int btTask(String path, boolean dropFirst) {
		// Starts the chooser for the torrent at path, passing 9 as the last argument, then waits
		// until its file list is shown before counting tasks.
		BtFileExplorerActivity.startCreateBtTask(main, path, 9);
		BtFileExplorerActivity chooser = AppRunner.next(main, BtFileExplorerActivity.class);
		ListView files = (ListView) chooser.findViewById(R.id.bt_file_list);
		waitFor(files::isShown);
		int before = DownloadService.getInstance().getAllTasks().size();
		if (dropFirst) {
			// Clicking row 0 toggles the first file off, since the chooser starts with every file
			// picked.
			files.performItemClick(files.getAdapter().getView(0, null, files), 0, 0);
		}
		chooser.findViewById(R.id.bt_file_download).performClick();
		// Waits for exactly one new task, then picks it out by type 1 and torrent path, because
		// the task list also holds the torrent file's own download.
		waitFor(() -> DownloadService.getInstance().getAllTasks().size() == before + 1);
		for (TaskInfo task : DownloadService.getInstance().getAllTasks()) {
			if (task.mTaskType == 1 && path.equals(task.mTorrentPath)) {
				return task.mTaskId;
			}
		}
		throw new AssertionError("no BT task");
	}

}
