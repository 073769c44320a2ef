/*
 * Drives the cloud tab of the launched app against the stub server. Each test logs in, switches to
 * the cloud tab and waits for the thunder list to load, then exercises paging, deleting on the
 * server, starting downloads from records, or the logged-out prompt. Login and list requests
 * finish off the test thread and post their results back, so every wait polls a condition while
 * running main-looper work. The After hook shuts the download service down so one test's tasks do
 * not reach the next.
 */
package com.cyvolio.downloadprovider.cloudlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.cyvolio.downloadprovider.AppRunner;
import com.cyvolio.downloadprovider.cloudlist.api.CloudRecord;
import com.cyvolio.downloadprovider.frame.MainTabActivity;
import com.cyvolio.downloadprovider.member.login.LoginManager;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.service.DownloadService;
import com.cyvolio.stubhost.StubServer;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class CloudTabTest {

	@After
	public void stop() {
		DownloadService.shutdown();
	}

	/**
	 * Polls up to 500 rounds, each running 10 ms of main-looper work and then sleeping 10 ms, so a
	 * condition gets at least 5 seconds of sleeping before the final assertTrue fails the test.
	 */
	private static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
			Thread.sleep(10);
		}
		assertTrue(condition.getAsBoolean());
	}

	/** Starts the program, logs in and opens the cloud tab on its thunder list. */
	private static CloudThunderList openThunderList(Activity activity) throws InterruptedException {
		LoginManager.getInstance().login("tester@mail.example", "secret123");
		await(() -> LoginManager.getInstance().isLoggedIn());
		((MainTabActivity) activity).switchToTab("cloud");
		View tab = activity.findViewById(R.id.cloud_list_tab_thunder7);
		// the tabs take clicks once the first list has loaded
		await(() -> tab.hasOnClickListeners());
		tab.performClick();
		CloudThunderList list = (CloudThunderList) activity.findViewById(R.id.cloud_thunder_list);
		// Ready means at least one record is listed and obtainState is back to idle, so no list
		// request is still running when the test starts acting on the list.
		await(() -> list.allTasks.size() > 0 && list.obtainState == com.cyvolio.downloadprovider.frame.cloud.CloudRefreshState.idle);
		return list;
	}

	private static boolean has(CloudThunderList list, String id) {
		for (CloudRecord record : list.allTasks) {
			if (record.id.equals(id)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void listsTheRecordsPageByPageAndDeletesOnTheServer() throws Exception {
		Activity activity = AppRunner.launch();
		CloudThunderList list = openThunderList(activity);
		// A first page holds 20 records; pulling from the end asks for the next page, which must
		// bring the total to 24.
		assertEquals(20, list.allTasks.size());
		// the video filter shows only videos and BT records
		for (CloudRecord record : list.showingTasks) {
			assertTrue(record.type == 1 || record.url.startsWith("bt://"));
		}
		list.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		list.listView.setRefreshing();
		await(() -> list.allTasks.size() == 24);

		// deleteTasks works on the ids put in selectedTaskIds. The refresh that follows, back to
		// 20 records and still without 5001, shows the record is gone on the server and not only
		// from the local list.
		list.selectedTaskIds.add("5001");
		list.deleteTasks(true);
		await(() -> !list.deleting);
		assertFalse(has(list, "5001"));
		assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
		CloudThunderList.startRequest(list, com.cyvolio.downloadprovider.frame.cloud.CloudRefreshState.refreshing);
		await(() -> list.obtainState == com.cyvolio.downloadprovider.frame.cloud.CloudRefreshState.idle && list.allTasks.size() == 20);
		assertFalse(has(list, "5001"));
		assertTrue(StubServer.start().requests().toString().contains("api.cloudlist.example/delete_record"));

		// a record the server does not hold: the delete fails and says so
		list.selectedTaskIds.add("9999");
		list.deleteTasks(true);
		await(() -> !list.deleting);
		assertEquals("Delete failed", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void downloadingARecordMakesATask() throws Exception {
		Activity activity = AppRunner.launch();
		AppRunner.startDownloadService();
		CloudThunderList list = openThunderList(activity);
		// The loop keeps the last record of type 2 in the list.
		CloudRecord record = null;
		for (CloudRecord r : list.allTasks) {
			if (r.type == 2) {
				record = r;
			}
		}
		CloudThunderList.downloadRecord(list, record);
		ShadowLooper.idleMainLooper();
		String url = record.url;
		// The task is looked up by the record's URL; findTaskId answers -1 until the service has
		// created it.
		await(() -> DownloadService.getInstance().findTaskId(url) != -1);
	}

	@Test
	public void aSubFileOfABtRecordDownloadsFromTheCloud() throws Exception {
		Activity activity = AppRunner.launch();
		AppRunner.registerStorage();
		AppRunner.startDownloadService();
		openThunderList(activity);
		activity.findViewById(R.id.cloud_list_tab_vod).performClick();
		CloudVodList vod = (CloudVodList) activity.findViewById(R.id.cloud_vod_list);
		await(() -> vod.showingVodInfos.size() == 3);
		// Clicking the view of the third vod row opens the BT sub-file list, and AppRunner.next
		// takes that started activity.
		vod.adapter.getView(2, null, vod.refreshView.getRefreshableView()).performClick();
		CloudListBTFileActivity files = AppRunner.next(activity, CloudListBTFileActivity.class);
		await(() -> files.adapter.getCount() == 3);
		files.adapter.getView(0, null, files.listView).findViewById(R.id.cloud_list_bt_item_download).performClick();
		// Success means a task for the first sub-file exists with state 3 and exactly 65536 bytes.
		await(() -> DownloadService.getInstance().getAllTasks().stream()
				.anyMatch(t -> "season-one 01.mp4".equals(t.mFileName) && t.mTaskState == 3 && t.mFileSize == 65536));
	}

	@Test
	public void loggedOutTheTabShowsItsLoginPrompt() throws Exception {
		Activity activity = AppRunner.launch();
		openThunderList(activity);
		// The logout comes after the list has loaded, so the tab must swap its list for the login
		// warning and hide the title bar's right icon.
		LoginManager.getInstance().logout(true);
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.cloud_list_login_warn).getVisibility());
		assertTrue(AppRunner.screenText(activity).contains("Not logged in"));
		assertNotEquals(View.VISIBLE, activity.findViewById(R.id.titlebar_right_iv).getVisibility());
	}
}
