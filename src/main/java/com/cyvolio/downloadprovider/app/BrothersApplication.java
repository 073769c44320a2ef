/*
 * Process-wide application object. onCreate publishes itself and its context through static
 * fields, sets up the image loader, statistics, login listeners and crash reporter, and registers
 * an activity counter. The counter tracks screens created (for isAppRunning) and screens started
 * (for isForeground), and tells the AppStateListeners when the started count crosses zero.
 * Listeners are kept in a synchronized list and always called on a copy. The remaining flags hold
 * for the current process only and start false.
 */
package com.cyvolio.downloadprovider.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.cyvolio.downloadprovider.config.ConfigManager;
import com.cyvolio.downloadprovider.display.DeviceInfo;
import com.cyvolio.downloadprovider.member.login.LoginManager;
import com.cyvolio.downloadprovider.model.protocol.group.GroupManager;
import com.cyvolio.downloadprovider.model.protocol.stat.StatReporter3;
import com.cyvolio.downloadprovider.model.protocol.stat.UserIdResetListener;
import com.cyvolio.downloadprovider.model.protocol.stat.UserIdSyncListener;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.platform.crash.CrashReporter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: holds the process-wide instance that the rest of the code reaches, and what
 * the whole app shares: whether it is running or in front, its listeners, and its session flags.
 */
public class BrothersApplication extends Application {

	/**
	 * Both instance fields are set together in onCreate; until then they and appContext are null.
	 */
	public static BrothersApplication instance;
	public static BrothersApplication sInstance;
	public static Context appContext;
	/** The silent-mode switch: while it is on, notifications make no sound. */
	public static final Switch settings = new Switch("silent_mode");
	/** Set once the file manager has loaded its lists in this run. */
	public static boolean fileManagerLoaded;

	/**
	 * Static because isAppRunning is static. It goes up in onActivityCreated and down in
	 * onActivityDestroyed, and is reset to 0 in onCreate.
	 */
	private static int createdActivities;
	/**
	 * Counts screens between onStart and onStop; any value above 0 means the app is in front.
	 */
	private int startedActivities;
	private final List<AppStateListener> appStateListeners = new ArrayList<AppStateListener>();
	private boolean keepAlive;
	private boolean networkTipShown;
	private boolean downloadConfirmed;
	private boolean mobileNetworkAllowed;

	/** A setting that is on or off, kept in the settings' preferences. */
	public static final class Switch {
		private final String key;

		Switch(String key) {
			this.key = key;
		}

		/**
		 * Reads the preference on every call, so a change takes effect at once. Before onCreate
		 * sets appContext it reports off.
		 */
		public boolean isEnabled() {
			return appContext != null
					&& appContext.getSharedPreferences(ConfigManager.PREFS, Context.MODE_PRIVATE).getBoolean(key, false);
		}
	}

	public static BrothersApplication getInstance() {
		return instance;
	}

	public static BrothersApplication a() {
		return instance;
	}

	public static Context getAppContext() {
		return appContext;
	}

	/** True while any of the app's screens exists. */
	public static boolean isAppRunning(Context context) {
		return createdActivities > 0;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		sInstance = this;
		appContext = getApplicationContext();
		createdActivities = 0;
		// Skips init when the loader was already set up in this process, so it is never configured
		// twice.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		}
		// Registered in onCreate so the counts cover every screen from the first one created.
		registerActivityLifecycleCallbacks(new ActivityCounter());
		StatReporter3.initStats(this);
		LoginManager.getInstance().addLoginListener(new UserIdSyncListener());
		LoginManager.getInstance().addToggleListener(new UserIdResetListener());
		// the group roles follow the account: cleared on each change, asked for on each login
		LoginManager.getInstance().addToggleListener(GroupManager.getInstance());
		LoginManager.getInstance().addConnectionStateListener(GroupManager.getInstance());
		// Installs the crash reporter only when it is not already the default handler, so it is
		// not set up a second time.
		if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashReporter)) {
			CrashReporter.getInstance().init(this, null);
		}
	}

	/** True while one of the app's screens is on show. */
	public boolean isForeground() {
		return startedActivities > 0;
	}

	public boolean isSoundSuppressed() {
		return settings.isEnabled();
	}

	public void addAppStateListener(AppStateListener listener) {
		synchronized (appStateListeners) {
			// Null and duplicate listeners are ignored, so each listener is told at most once per
			// event.
			if (listener != null && !appStateListeners.contains(listener)) {
				appStateListeners.add(listener);
			}
		}
	}

	public void removeAppStateListener(AppStateListener listener) {
		synchronized (appStateListeners) {
			appStateListeners.remove(listener);
		}
	}

	/**
	 * The copy is taken under the lock, so callers iterate without holding it, and a listener may
	 * add or remove listeners while it is being told.
	 */
	private List<AppStateListener> listeners() {
		synchronized (appStateListeners) {
			return new ArrayList<AppStateListener>(appStateListeners);
		}
	}

	/** Whether the app should stay running in the background (while it downloads). */
	public void setKeepAlive(boolean keepAlive) {
		this.keepAlive = keepAlive;
	}

	public boolean isNetworkTipShown() {
		return networkTipShown;
	}

	/** Tells the user, once a run, that downloads go over the mobile network. */
	public void showNetworkTip() {
		// Setting the flag lets callers check isNetworkTipShown and skip the toast for the rest of
		// the run.
		networkTipShown = true;
		Toast.makeText(this, R.string.util_network_mobile_tip, Toast.LENGTH_LONG).show();
	}

	/** The user has agreed to download in this run. */
	public void setDownloadConfirmed(boolean confirmed) {
		downloadConfirmed = confirmed;
	}

	public boolean isDownloadConfirmed() {
		return downloadConfirmed;
	}

	/** The user has allowed downloading over the mobile network in this run. */
	public void setMobileNetworkAllowed(boolean allowed) {
		mobileNetworkAllowed = allowed;
	}

	public String getVersion() {
		return DeviceInfo.getVersionName(this);
	}

	public int getVersionCode() {
		return DeviceInfo.getVersionCode();
	}

	public String getClientVersion() {
		return DeviceInfo.getClientVersion();
	}

	/** Leaves the app: the listeners close their screens, then the process ends. */
	public void exit() {
		for (AppStateListener listener : listeners()) {
			listener.onExit();
		}
		// The process is killed as soon as the listeners return, so anything they post to run
		// later does not run.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	private final class ActivityCounter implements ActivityLifecycleCallbacks {

		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			createdActivities++;
		}

		@Override
		public void onActivityStarted(Activity activity) {
			// Post-increment: listeners hear true only when the count goes from 0 to 1, for
			// example when the first screen starts, not when a second screen starts over it.
			if (startedActivities++ == 0) {
				for (AppStateListener listener : listeners()) {
					listener.onForegroundChanged(true);
				}
			}
		}

		@Override
		public void onActivityResumed(Activity activity) {
		}

		@Override
		public void onActivityPaused(Activity activity) {
		}

		@Override
		public void onActivityStopped(Activity activity) {
			// Pre-decrement: false is sent only when the last started screen stops. When screen B
			// starts before A stops, the count goes 1, 2, 1 and no change is reported.
			if (--startedActivities == 0) {
				for (AppStateListener listener : listeners()) {
					listener.onForegroundChanged(false);
				}
			}
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
			createdActivities--;
		}
	}
}
