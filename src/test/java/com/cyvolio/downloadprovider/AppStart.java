package com.cyvolio.downloadprovider;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The program's start (not part of the suite): launches the launcher activity under Robolectric
 * and prints what the screen shows. Run it with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() {
		Activity activity = AppRunner.launch();
		System.out.println("=== " + activity.getClass().getSimpleName() + " ===");
		System.out.println(AppRunner.screenText(activity));
	}
}
