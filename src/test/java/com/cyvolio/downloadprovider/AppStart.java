/*
 * Launches the app through AppRunner and, as the system would, builds and starts each service the
 * start queued, taking the class from the intent's component name. It then idles the main looper
 * and prints the launched screen's text. Next it sets up each activity the start queued, and
 * prints the text of a dialog showing over that activity, or the activity's screen text when none
 * shows. The services run before the idle so that work they post is handled before the screen is
 * read.
 */
package com.cyvolio.downloadprovider;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The program's start (not part of the suite): launches the launcher activity under Robolectric,
 * runs the services it asks for (the download and push services) as the system would, and prints
 * what the screen shows and what the start opened over it. Run it with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws ClassNotFoundException {
		Activity activity = AppRunner.launch();
		Intent service;
		// getNextStartedService takes each intent off the queue, so the loop ends once every
		// queued service has started, including any that a starting service queued itself.
		while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			@SuppressWarnings("unchecked")
			Class<? extends Service> cls = (Class<? extends Service>) Class.forName(service.getComponent().getClassName());
			Robolectric.buildService(cls, service).create().startCommand(0, 1);
			System.out.println("started " + cls.getSimpleName());
		}
		ShadowLooper.idleMainLooper();
		System.out.println("=== " + activity.getClass().getSimpleName() + " ===");
		System.out.println(AppRunner.screenText(activity));
		// what the start opened over it (a running promotion's offer and notice)
		Intent opened;
		while ((opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(opened.getComponent().getClassName());
			System.out.println("=== " + cls.getSimpleName() + " ===");
			Activity shown = Robolectric.buildActivity(cls, opened).setup().get();
			ShadowLooper.idleMainLooper();
			Dialog dialog = ShadowDialog.getLatestDialog();
			System.out.println(dialog != null && dialog.isShowing() ? AppRunner.texts(dialog.getWindow().getDecorView())
					: AppRunner.screenText(shown));
		}
	}
}
