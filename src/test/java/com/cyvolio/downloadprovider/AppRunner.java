/*
 * Test helpers for Robolectric that idle the main looper themselves, so the work the app posted
 * actually runs. launch starts the stub server, fakes a Wi-Fi connection and builds the launcher
 * activity; the other helpers drive the UI and the download service through that same looper.
 * waitFor advances the app's clock along with real time, so background threads and delayed posts
 * both move on. waitForWithClockStill runs only the work that is already due. LoginManager,
 * DownloadService and PromotionManager are shared across the process, which is why logOut exists.
 */
package com.cyvolio.downloadprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import com.cyvolio.downloadprovider.config.FileConfig;
import com.cyvolio.downloadprovider.frame.MainTabActivity;
import com.cyvolio.downloadprovider.member.login.LoginManager;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.promotion.PromotionManager;
import com.cyvolio.downloadprovider.service.DownloadService;
import com.cyvolio.downloadprovider.service.TaskInfo;
import com.cyvolio.downloadprovider.task.DownloadListActivity;
import com.cyvolio.downloadprovider.task.TaskDetailActivity;
import com.cyvolio.stubhost.StubServer;

/**
 * Starts the program the way the device does: the stub server with the proxy setting pointed at
 * it, then the manifest's launcher intent.
 */
public final class AppRunner {

	private AppRunner() {
	}

	public static StubServer server() {
		try {
			// Wraps the checked IOException so callers, launch among them, need not declare it.
			return StubServer.start();
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Launches the launcher activity and returns it, resumed and visible. */
	public static Activity launch() {
		server();
		Context context = RuntimeEnvironment.getApplication();
		// the device is on Wi-Fi (downloads start without the mobile-network question)
		Shadows.shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
						ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// The launcher component comes from the manifest, so the test follows whichever activity
		// it names.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			// setup() takes the activity through create, start, resume and visible; the looper
			// idle that follows runs the work those steps posted.
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
			ShadowLooper.idleMainLooper();
			// the start's promotion request: its manager is one for the process and listens to this
			// test's network broadcasts, so its answer lands in the test that asked
			waitForWithClockStill(() -> PromotionManager.requestFinished);
			return controller.get();
		} catch (ClassNotFoundException | InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Builds and sets up the activity the given one started last, as the system would. */
	public static <T extends Activity> T next(Activity from, Class<T> cls) {
		// getNextStartedActivity consumes the recorded intent, so each started activity can be
		// built only once; setup() then runs its life cycle up to visible.
		return Robolectric.buildActivity(cls, Shadows.shadowOf(from).getNextStartedActivity()).setup().get();
	}

	/** Lets the app's clock run with the real one until the condition holds (20 seconds at the most). */
	public static void waitFor(BooleanSupplier condition) {
		// Real time bounds the wait: 20000 ms from now, checked before each turn.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Each turn moves the app's clock 20 ms, running the posts due by then, and sleeps 20
			// ms so other threads can work; a condition that already holds at entry returns at
			// once without idling.
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** Waits until the condition holds, running only what is due on the main looper; the app's clock stands still. */
	public static void waitForWithClockStill(BooleanSupplier condition) throws InterruptedException {
		// At most 500 turns of 10 ms sleep, about 5 seconds of real time, and each turn runs only
		// work already due; the assertion after the loop fails the test if the condition never
		// held.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(condition.getAsBoolean());
	}

	/** The device's storage: 4 GB, 1 GB free. */
	public static void registerStorage() {
		// The arguments count blocks, not bytes: with the shadow's 4096-byte blocks, 1<<20 blocks
		// make 4 GiB, and 1<<18 free and available blocks make 1 GiB.
		ShadowStatFs.registerStats(FileConfig.getBasePath(), 1 << 20, 1 << 18, 1 << 18);
	}

	/** Plays the system's part: the download service the app asked for is created and started. */
	public static ServiceController<DownloadService> startDownloadService() {
		// Taken from the services the app asked to start; since the call consumes the intent, a
		// second call needs a second start.
		Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertNotNull("the app starts the download service", intent);
		assertEquals(DownloadService.class.getName(), intent.getComponent().getClassName());
		// Runs create, then onStartCommand with flags 0 and start id 1.
		return Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
	}

	/** Waits until the download service is ready (its engine has read the tasks) and returns it. */
	public static DownloadService waitForDownloadService() {
		// A one-slot array, because the lambda can capture only effectively final locals.
		boolean[] ready = new boolean[1];
		DownloadService.requestInstance(service -> ready[0] = true);
		waitFor(() -> ready[0]);
		return DownloadService.getInstance();
	}

	/** Logs the stub server's test account in and waits until it is. */
	public static void logIn() {
		LoginManager.getInstance().login("tester@mail.example", "secret123");
		waitFor(() -> LoginManager.getInstance().isLoggedIn());
	}

	/** The login manager is one for the process: an earlier test may have left it logged in. */
	public static void logOut() {
		if (LoginManager.getInstance().isLoggedIn()) {
			LoginManager.getInstance().logout(true);
		}
	}

	/** Creates a URL task in the download service and returns its id once the service answers. */
	public static int createTask(String url, boolean manualStart) {
		// -1 means no answer yet; the handler takes the id from arg1 of the reply whose what is
		// 100.
		final int[] id = {-1};
		// A main-looper handler runs only while waitFor idles that looper, so the wait below is
		// what lets the reply in.
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(android.os.Message msg) {
				if (msg.what == 100) {
					id[0] = msg.arg1;
				}
			}
		};
		DownloadService.getInstance().createTask(url, null, 0, null, null, manualStart, 0, null, 0, null, handler);
		waitFor(() -> id[0] != -1);
		return id[0];
	}

	/** Creates a URL task and waits until it has finished. */
	public static TaskInfo download(String url) {
		int taskId = createTask(url, false);
		// The task is looked up afresh on each turn; if it never reaches state 3, waitFor fails
		// after 20 seconds.
		waitFor(() -> DownloadService.getInstance().getTaskById(taskId).mTaskState == 3);
		return DownloadService.getInstance().getTaskById(taskId);
	}

	/** The task's detail screen, opened from the given activity. */
	public static TaskDetailActivity openTaskDetail(Activity from, int taskId) {
		// Robolectric does not launch started activities by itself; next builds this one.
		TaskDetailActivity.start(from, taskId);
		return next(from, TaskDetailActivity.class);
	}

	/** The cloud tab's title-bar download entrance opens the download list. */
	public static DownloadListActivity openDownloadList(MainTabActivity main) {
		main.switchToTab("cloud");
		// Runs any work switchToTab posted, so the fragment lookup below sees the new tab.
		ShadowLooper.idleMainLooper();
		main.getSupportFragmentManager().findFragmentByTag("cloud").getView()
				.findViewById(R.id.titlebar_download_entrance).performClick();
		return next(main, DownloadListActivity.class);
	}

	/** The download list's "+" dialog with the link typed in and its download button pressed. */
	public static Dialog addLink(DownloadListActivity list, String link) {
		list.findViewById(R.id.titlebar_right_1_iv).performClick();
		// Takes the dialog shown last, which is the one the click above opens.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.create_task_link)).setText(link);
		dialog.findViewById(R.id.create_task_download).performClick();
		return dialog;
	}

	/** Waits for the task of the url in one of the download list's lists. */
	public static TaskInfo waitForRow(DownloadListActivity list, int listId, String url) {
		ListView view = (ListView) list.findViewById(listId);
		TaskInfo[] found = new TaskInfo[1];
		waitFor(() -> {
			// The whole adapter is scanned again on each turn, matching the task's url exactly;
			// the one-slot array carries the match out of the lambda.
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

	/** The task's row in one of the download list's lists. */
	public static View row(DownloadListActivity list, int listId, TaskInfo task) {
		ListView view = (ListView) list.findViewById(listId);
		for (int i = 0; i < view.getAdapter().getCount(); i++) {
			if (((TaskInfo) view.getAdapter().getItem(i)).mTaskId == task.mTaskId) {
				// A null convertView makes the adapter build a fresh row view that is not attached
				// to the list.
				return view.getAdapter().getView(i, null, view);
			}
		}
		// A missing task fails the test here rather than returning null.
		throw new AssertionError("no row of task " + task.mTaskId);
	}

	/** The first text view below the view whose text matches. */
	public static TextView findText(View view, Predicate<CharSequence> match) {
		// Searches depth-first, parent before children, and hidden views count; returns null when
		// nothing matches.
		if (view instanceof TextView && match.test(((TextView) view).getText())) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				TextView found = findText(group.getChildAt(i), match);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The texts of one view's subtree, shown or not, one a line. */
	public static String texts(View view) {
		if (view instanceof TextView) {
			// A TextView ends the descent even when empty, giving a bare newline; unlike
			// screenText, this ignores visibility.
			return ((TextView) view).getText() + "\n";
		}
		StringBuilder sb = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return sb.toString();
	}

	/** Lays the screen out tall (480 x 2400), so lists make rows for all they hold now, and gives its texts. */
	public static String laidOutScreenText(Activity activity) {
		View root = activity.getWindow().getDecorView();
		// An exact 480 by 2400 measure and layout lets a ListView create row views for every item
		// that fits, which screenText can then find.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 2400);
		return screenText(activity);
	}

	/** The texts the screen shows, one a line, in view-tree order. */
	public static String screenText(Activity activity) {
		StringBuilder sb = new StringBuilder();
		collect(activity.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	private static void collect(View view, StringBuilder sb) {
		// isShown is false when the view or any ancestor is not visible, so a hidden subtree is
		// skipped whole.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			// Empty or null texts add no line, so the output has no blank lines.
			if (text != null && text.length() > 0) {
				sb.append(text).append('\n');
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), sb);
			}
		}
	}
}
