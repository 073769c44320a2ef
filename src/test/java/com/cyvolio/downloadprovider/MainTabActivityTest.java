/*
 * Checks that launching the app lands on MainTabActivity with all five tab labels in its screen
 * text and the "thunder" tab current. It then checks that clicking the user tab's view makes
 * "user" the current tag.
 */
package com.cyvolio.downloadprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.cyvolio.downloadprovider.frame.MainTabActivity;
import com.cyvolio.downloadprovider.pad.R;

@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest {

	@Test
	public void startShowsTheMainTabs() {
		Activity activity = AppRunner.launch();
		assertTrue(activity instanceof MainTabActivity);
		String text = AppRunner.screenText(activity);
		for (int id : new int[] { R.string.main_tab_thunder, R.string.main_tab_resource, R.string.main_tab_cloud,
				R.string.main_tab_friend, R.string.main_tab_user }) {
			// The whole screen text is the failure message, so a missing label shows what the
			// screen actually held.
			assertTrue(text, text.contains(activity.getString(id)));
		}
		assertEquals("thunder", ((MainTabActivity) activity).getCurrentTabTag());
		activity.findViewById(R.id.main_tab_user).performClick();
		assertEquals("user", ((MainTabActivity) activity).getCurrentTabTag());
	}
}
