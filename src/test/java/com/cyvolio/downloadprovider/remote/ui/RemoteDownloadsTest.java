/*
 * Tests the remote-download screens against a stub server that lists two devices, one online and
 * one offline. Before each test the account is logged in if needed, and the device list is opened
 * and waited on until its fetched view shows. After each test the task screen, if it was opened,
 * and the device list are backed out of. openTasks taps the offline device, which must start
 * nothing, then the online one, and builds the task screen from that intent. task and row read the
 * shared RemoteManager and the adapter.
 */
package com.cyvolio.downloadprovider.remote.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.cyvolio.downloadprovider.AppRunner;
import com.cyvolio.downloadprovider.member.login.LoginManager;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.remote.client.RemoteManager;
import com.cyvolio.downloadprovider.remote.task.RemoteDevice;
import com.cyvolio.downloadprovider.remote.task.RemoteTaskInfo;

@RunWith(RobolectricTestRunner.class)
public class RemoteDownloadsTest {

	private RemoteLoginActivity devices;
	private RemoteTaskActivity tasks;

	@Before
	public void openDeviceList() {
		Activity main = AppRunner.launch();
		// Login is skipped when an earlier test in the same process left the account logged in.
		if (!LoginManager.getInstance().isLoggedIn()) {
			LoginManager.getInstance().login("tester@mail.example", "secret123");
			waitFor(() -> LoginManager.getInstance().isLoggedIn());
		}
		main.startActivity(new Intent(main, RemoteLoginActivity.class));
		devices = AppRunner.next(main, RemoteLoginActivity.class);
		waitFor(() -> devices.findViewById(R.id.remote_dev_fetch_after).isShown());
	}

	@After
	public void close() {
		if (tasks != null) {
			tasks.onBackPressed();
		}
		// The task screen is closed before the device list beneath it.
		devices.onBackPressed();
	}

	@Test
	public void listsTheOnlineDeviceThenTheOfflineOne() {
		assertEquals(2, devices.devices.size());
		assertEquals("Study PC", devices.devices.get(0).name);
		assertTrue(devices.devices.get(0).online);
		assertEquals("Living room box", devices.devices.get(1).name);
		assertFalse(devices.devices.get(1).online);
		String screen = AppRunner.screenText(devices);
		// The screen text must put the online device first, with only the second device marked
		// Offline.
		assertTrue(screen, screen.contains("Study PC\nLiving room box\nOffline"));
	}

	@Test
	public void pausingARunningTaskPausesItOnTheServerAndInTheList() {
		openTasks();
		assertEquals("ubuntu-22.04.iso", task(0).name);
		assertEquals(0, task(0).status);
		assertTrue(AppRunner.screenText(tasks).contains("lecture-01.mp4\n"));

		// The operate button of a running task (status 0) must send a pause to the server, seen as
		// a request containing tasks=1_0. The list shows status 9 and "Paused" only after the
		// refresh button is pressed.
		row(0).findViewById(R.id.normal_task_operate_btn).performClick();
		waitFor(() -> AppRunner.server().requests().stream().anyMatch(r -> r.contains("/pause?") && r.contains("tasks=1_0")));
		tasks.titleBar.refreshButton.performClick();
		waitFor(() -> task(0).status == 9);
		assertEquals("Paused", ((android.widget.TextView) row(0).findViewById(R.id.normal_task_download_speed)).getText().toString());
	}

	@Test
	public void creatingAUrlTaskAddsItToTheDevice() {
		openTasks();
		int before = tasks.adapter.getCount();
		Intent create = new Intent(tasks, RemoteTaskActivity.class).putExtra(RemoteTaskActivity.TAG, "create_remote")
				.putExtra("type_name", 1).putExtra("url", "http://files.example/setup-2.0.exe");
		// Delivers a create intent to the open screen. The new task must appear at index before,
		// the end of the list, named after the URL's last segment, with the default path and
		// status 8.
		tasks.onNewIntent(create);
		waitFor(() -> tasks.adapter.getCount() == before + 1);
		RemoteTaskInfo added = task(before);
		assertEquals("setup-2.0.exe", added.name);
		assertEquals("http://files.example/setup-2.0.exe", added.url);
		assertEquals("D:/TDDOWNLOAD/", added.path);
		assertEquals(8, added.status);
	}

	@Test
	public void aNonMemberAccelerationTapOnlyShowsTheMembersToast() {
		openTasks();
		row(0).findViewById(R.id.task_layout).performClick();
		row(0).findViewById(R.id.item_start_highspeed_btn).performClick();
		assertEquals(tasks.getString(R.string.vip_channel_normal_user), ShadowToast.getTextOfLatestToast());
		// For this account the tap only shows the members toast, and no openVipChannel request may
		// reach the server.
		assertFalse(AppRunner.server().requests().stream().anyMatch(r -> r.contains("openVipChannel")));
	}

	private void openTasks() {
		ListView list = (ListView) devices.findViewById(R.id.remote_dev_list);
		// Position 1 is the offline device, and tapping it must start no activity. Position 0 is
		// the online one, whose intent carries the device's peer id.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		assertEquals(null, shadowOf(devices).getNextStartedActivity());
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent open = shadowOf(devices).getNextStartedActivity();
		assertEquals("PC-7F3A21", ((RemoteDevice) open.getParcelableExtra("dev")).peerId);
		tasks = Robolectric.buildActivity(RemoteTaskActivity.class, open).setup().get();
		// At least three tasks must be listed before a test reads rows 0 onwards.
		waitFor(() -> tasks.adapter.getCount() >= 3);
	}

	private RemoteTaskInfo task(int index) {
		return RemoteManager.getInstance().getTaskByIndex(index);
	}

	private android.view.View row(int index) {
		ListView list = (ListView) tasks.findViewById(R.id.task_list);
		return tasks.adapter.getView(index, null, list);
	}

	/**
	 * Polls up to 2000 times at 10 ms, about twenty seconds, idling the main looper each round. An
	 * interruption is rethrown unchecked. A final check fails with "timed out" if the condition
	 * still does not hold.
	 */
	private static void waitFor(BooleanSupplier condition) {
		for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			ShadowLooper.idleMainLooper();
		}
		assertTrue("timed out", condition.getAsBoolean());
	}
}
