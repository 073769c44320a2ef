package com.cyvolio.downloadprovider.frame.trend;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.cyvolio.downloadprovider.AppRunner;
import com.cyvolio.downloadprovider.frame.resourcegroup.ui.ResourceDynGroupListView;
import com.cyvolio.downloadprovider.member.login.LoginManager;
import com.cyvolio.downloadprovider.pad.R;

import java.util.concurrent.Callable;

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

	private static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
	}

	/** Lays the screen out again, so lists make rows for what they hold now, and gives its texts. */
	private static String screen(Activity activity) {
		View root = activity.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 2400);
		return AppRunner.screenText(activity);
	}

	@Test
	public void homeTabShowsHotGroupsAndFeedAndPullRefreshAddsThePostPublishedSince() throws Exception {
		Activity activity = AppRunner.launch();
		LoginManager.getInstance().login("tester@mail.example", "secret123");
		ResourceDynGroupListView feed = (ResourceDynGroupListView) activity.findViewById(R.id.res_dyn_group_list_view);
		ListView list = feed.getRefreshableView();
		waitFor(() -> LoginManager.getInstance().isLoggedIn() && list.getAdapter().getCount() >= 3 && !feed.isRefreshing());
		String before = screen(activity);
		assertTrue(before, before.contains("Sample video 1"));
		assertTrue(before, before.contains("Movies group"));
		assertFalse(before, before.contains("Fresh upload 1"));
		int count = list.getAdapter().getCount();

		// The square's answer is shown from the next resume on.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
		ShadowLooper.idleMainLooper();
		String square = screen(activity);
		assertTrue(square, square.contains("Trailers group"));

		feed.setRefreshing();
		waitFor(() -> !feed.isRefreshing());
		String after = screen(activity);
		assertTrue(after, after.contains("Fresh upload 1"));
		assertTrue(list.getAdapter().getCount() > count);
	}
}
