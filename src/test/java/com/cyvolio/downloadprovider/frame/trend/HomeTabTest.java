/*
 * Tests the home tab against the stub server. The first test clears the SquareDataProxy singleton
 * and expects the bundled hot group on the first screen. The second logs in, waits for the group
 * feed, and pauses and resumes the activity to show the server's square answer. It then waits for
 * pulling from the top to be allowed, triggers a refresh, and looks for a "Fresh upload" line
 * absent before.
 */
package com.cyvolio.downloadprovider.frame.trend;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.widget.ListView;

import com.cyvolio.downloadprovider.AppRunner;
import com.cyvolio.downloadprovider.frame.resourcegroup.ui.ResourceDynGroupListView;
import com.cyvolio.downloadprovider.frame.square.SquareDataProxy;
import com.cyvolio.downloadprovider.member.login.LoginManager;
import com.cyvolio.downloadprovider.pad.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The home tab: the square's hot groups and the group feed from the stub server; a pull at the
 * top of the feed brings the post published since.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

	/**
	 * Gives the condition 15 seconds of wall time. Each turn advances the main looper by 20 ms,
	 * running what falls due, and sleeps 20 ms so background work can finish.
	 */
	private static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
			Thread.sleep(20);
		}
	}

	@Test
	public void theFirstStartShowsTheBundledHotGroup() throws Exception {
		// a new process: the square an earlier test's home tab loaded is gone
		java.lang.reflect.Field instance = SquareDataProxy.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// With no cached proxy nothing from the server has arrived, so the screen can only show
		// the hot group shipped with the app, "Movies_group".
		instance.set(null, null);
		Activity activity = AppRunner.launch();
		String screen = AppRunner.laidOutScreenText(activity);
		assertTrue(screen, screen.contains("Movies_group"));
	}

	@Test
	public void homeTabShowsHotGroupsAndFeedAndPullRefreshAddsThePostPublishedSince() throws Exception {
		Activity activity = AppRunner.launch();
		LoginManager.getInstance().login("tester@mail.example", "secret123");
		ResourceDynGroupListView feed = (ResourceDynGroupListView) activity.findViewById(R.id.res_dyn_group_list_view);
		ListView list = feed.getRefreshableView();
		// All three must hold at once: logged in, at least three feed rows, and no refresh in
		// progress, so the text read next is not taken mid-load.
		waitFor(() -> LoginManager.getInstance().isLoggedIn() && list.getAdapter().getCount() >= 3 && !feed.isRefreshing());
		String before = AppRunner.laidOutScreenText(activity);
		assertTrue(before, before.contains("Movies group"));

		// The square's answer is shown from the next resume on.
		new Instrumentation().callActivityOnPause(activity);
		// The square's answer arrived while the activity was resumed, so it is only shown after
		// this pause and resume.
		new Instrumentation().callActivityOnResume(activity);
		ShadowLooper.idleMainLooper();
		String square = AppRunner.laidOutScreenText(activity);
		assertTrue(square, square.contains("Trailers group"));

		// Showing the whole feed reached its end, which asked for older posts; a pull at the top
		// works again once that answer is in.
		waitFor(() -> feed.getMode() == PullToRefreshBase.Mode.PULL_FROM_START);
		// Starts a refresh as if the user had pulled at the top, which is only accepted in
		// PULL_FROM_START mode.
		feed.setRefreshing();
		waitFor(() -> !feed.isRefreshing());
		String after = AppRunner.laidOutScreenText(activity);
		String fresh = null;
		// A line counts as fresh only if the earlier text lacked it as a whole line, since the
		// appended newline keeps a longer line that starts with it from matching. The last such
		// line is kept.
		for (String line : after.split("\n")) {
			if (line.startsWith("Fresh upload") && !before.contains(line + "\n")) {
				fresh = line;
			}
		}
		assertNotNull(after, fresh);
	}
}
