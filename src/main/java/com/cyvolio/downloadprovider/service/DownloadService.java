/*
 * Android service that creates one DownloadEngine and exposes it through a static instance; almost
 * every public method forwards straight to the engine, several under more than one name. Startup
 * has an order. onCreate waits for the engine thread's handler, enables the engine and asks for a
 * task snapshot. Only when readyHandler hears back does onEngineReady apply the configured speed,
 * task count and network type, set ready and flush the queued DownloadCallbacks. Until then
 * getInstance can return a service that is not ready, so callers should use requestInstance.
 * release clears the static state once, whether it is reached from shutdown or from onDestroy.
 */
package com.cyvolio.downloadprovider.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.cyvolio.downloadprovider.app.BrothersApplication;
import com.cyvolio.downloadprovider.common.NetworkUtil;
import com.cyvolio.downloadprovider.config.ConfigManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The download service: owns the DownloadEngine and is what the rest of the app talks to, through
 * the running instance (getInstance, null until the service has started). Requests go to the
 * engine thread and are answered on the handlers given with them or registered here:
 * 100/101 create ok (arg1 task id) / failed (arg1 code), 104/105 pause ok/failed, 106/107 resume
 * ok/failed, 7 delete result, 97/98/99 batch resume/pause/delete done (113 delete progress), 108
 * state change (arg1 old, arg2 new state), 109 BT sub-files (110/112 errors), 114 unseen count,
 * 10000/10001 task list, 10002 network quality.
 */
@SuppressLint("HandlerLeak")
public class DownloadService extends Service {
	/**
	 * Set in onCreate and cleared in release, but only by the same object, so an older service
	 * never wipes a newer one.
	 */
	private static DownloadService instance;
	/**
	 * True only between onEngineReady and release; requestInstance calls back directly only when
	 * this flag and instance are both set.
	 */
	private static boolean ready;
	/**
	 * Callbacks waiting for readiness. The list's own monitor guards both the add in
	 * requestInstance and the copy-and-clear in onEngineReady.
	 */
	private static final List<DownloadCallback> callbacks = new ArrayList<DownloadCallback>();

	DownloadEngine engine;
	private Handler foregroundHandler;
	/**
	 * Together with refreshEnabled and btRefreshing, this flag is OR-ed by applyRefresh: any one
	 * of them set keeps the engine out of background mode.
	 */
	private boolean foreground;
	private boolean refreshEnabled;
	private boolean btRefreshing;

	/** Told once the engine has loaded its tasks and is ready for requests. */
	private final Handler readyHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			onEngineReady();
		}
	};

	private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Connectivity broadcasts are ignored until the engine reports networkReady; after
			// that each broadcast re-reads the network type.
			if (engine != null && engine.networkReady) {
				engine.setNetType(NetworkUtil.getNetworkType(context));
			}
		}
	};

	/**
	 * Null before onCreate and after release. A non-null result does not mean the engine has
	 * loaded its tasks; ready tracks that.
	 */
	public static DownloadService getInstance() {
		return instance;
	}

	/** Calls back at once when the service is ready, else starts it and calls back when it is. */
	public static void requestInstance(DownloadCallback callback) {
		// When the service is already ready, the callback runs synchronously on the caller's
		// thread. Otherwise it is queued until onEngineReady drains the list. startService is sent
		// every time; for a running service Android only delivers another onStartCommand.
		if (instance != null && ready) {
			callback.onServiceReady(instance);
			return;
		}
		synchronized (callbacks) {
			callbacks.add(callback);
		}
		Context context = BrothersApplication.getInstance();
		context.startService(new Intent(context, DownloadService.class));
	}

	public static void bindWithCallback(DownloadCallback callback) {
		requestInstance(callback);
	}

	/** Saves the running tasks' figures, stops the engine and the service. */
	public static void shutdown() {
		// Reads instance once into a local so the check and the calls use the same object. release
		// clears the static state at once instead of waiting for onDestroy, whose later call then
		// returns immediately.
		DownloadService service = instance;
		if (service != null) {
			service.stopSelf();
			service.release();
		}
	}

	/** The user has become VIP: with auto high speed on, unfinished tasks take the high-speed channel. */
	public static void setVipStateChanged(boolean vip) {
		// Nothing happens on a downgrade, without a running instance, or with auto high speed
		// switched off; otherwise the engine is asked for a fresh task list.
		if (vip && instance != null && ConfigManager.getInstance().isAutoHighSpeed()) {
			instance.engine.requestTaskList();
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Published before the engine is built; ready stays false until the snapshot answer
		// reaches readyHandler.
		instance = this;
		ready = false;
		engine = new DownloadEngine(this);
		// the engine thread sets its handler once its looper runs
		while (engine.engineHandler == null) {
			// Polls every 5 ms on the main thread, blocking onCreate until the engine thread has a
			// handler to receive the requests that follow.
			SystemClock.sleep(5);
		}
		engine.setEnabled(true);
		// The engine's reply to this request arrives on readyHandler, and that reply is what
		// finishes startup.
		engine.requestTaskSnapshot(readyHandler);
		// Registered last. The instance check in release keeps the matching unregister to a single
		// call.
		registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after it is killed; the intent is
		// not read.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; clients reach the service through the static instance.
		return null;
	}

	@Override
	public void onDestroy() {
		// After shutdown() has already run, release returns at once because instance no longer
		// points here.
		release();
		super.onDestroy();
	}

	private void release() {
		// This guard makes release run once and keeps an old instance from clearing a newer one.
		if (instance != this) {
			return;
		}
		instance = null;
		ready = false;
		unregisterReceiver(networkReceiver);
		engine.shutdown();
	}

	private void onEngineReady() {
		ConfigManager config = ConfigManager.getInstance();
		// With the limit switched off, -1 is passed, so no limit applies.
		engine.setGlobalSpeed(config.isSpeedLimitEnabled() ? config.getDownloadSpeedLimit() : -1);
		engine.setGlobalTaskNum(config.getTaskNum());
		engine.setNetType(NetworkUtil.getNetworkType(this));
		// Set before draining, so a requestInstance that arrives now calls back directly instead
		// of joining a list that has already been copied.
		ready = true;
		List<DownloadCallback> waiting;
		synchronized (callbacks) {
			// The list is copied and cleared under the lock and the callbacks run outside it. A
			// callback that calls requestInstance therefore cannot change the list being iterated,
			// and the lock is not held while callback code runs.
			waiting = new ArrayList<DownloadCallback>(callbacks);
			callbacks.clear();
		}
		for (DownloadCallback callback : waiting) {
			callback.onServiceReady(this);
		}
	}

	// ---- creating tasks (answer 100/101 on the handler) ----

	public boolean createTask(String url, String fileName, long fileSize, String refUrl, String cookie,
			boolean isManualStart, int insertPos, String posterUrl, int reportType, String codeFrom, Handler handler) {
		// The arguments are reordered for the engine: insertPos and posterUrl move after codeFrom.
		// The boolean is the engine's immediate answer, and the task id or error code arrives
		// later as 100 or 101.
		return engine.startUrlDownload(url, fileName, fileSize, refUrl, cookie, isManualStart, reportType, codeFrom,
				insertPos, posterUrl, handler);
	}

	public boolean createUrlTask(String refUrl, String fileName, String url, long fileSize, boolean isManualStart,
			int insertPos, String cookie, int reportType, String codeFrom, Handler handler) {
		// Plain URL tasks carry no poster URL.
		return createTask(url, fileName, fileSize, refUrl, cookie, isManualStart, insertPos, null, reportType, codeFrom,
				handler);
	}

	/** Creates the task from the alternative link, when the task has no main one. */
	public boolean createAltUrlTask(String refUrl, String fileName, String altUrl, long fileSize, boolean isManualStart,
			int insertPos, String cookie, int reportType, String codeFrom, Handler handler) {
		// Identical to createUrlTask, with altUrl in the url position.
		return createUrlTask(refUrl, fileName, altUrl, fileSize, isManualStart, insertPos, cookie, reportType, codeFrom,
				handler);
	}

	public boolean createCidTask(String fileName, String cookie, String cid, long fileSize, boolean isManualStart,
			int reportType, String codeFrom, String posterUrl, Handler handler) {
		// The 0 sits where startUrlDownload takes insertPos; createGcidTask passes the same.
		return engine.startCidDownload(fileName, cookie, cid, fileSize, isManualStart, reportType, codeFrom, 0, posterUrl,
				handler);
	}

	public boolean createGcidTask(String fileName, String cookie, String gcid, long fileSize, boolean isManualStart,
			int reportType, String codeFrom, String posterUrl, Handler handler) {
		return engine.startGcidDownload(fileName, cookie, gcid, fileSize, isManualStart, reportType, codeFrom, 0,
				posterUrl, handler);
	}

	public boolean createBtTask(String torrentPath, String taskName, int[] fileIndexes, boolean isManualStart,
			int insertPos, Handler handler) {
		return engine.startBtDownload(torrentPath, taskName, fileIndexes, isManualStart, insertPos, handler);
	}

	// ---- one task ----

	/** Answers 104/105 on the handler. */
	public boolean pauseTask(int taskId, Handler handler) {
		// Asynchronous form: the outcome arrives on the handler, while pauseTask(int) returns the
		// engine's code directly.
		return engine.queueOp101(taskId, handler);
	}

	/** Pauses at once; 0 when paused. */
	public int pauseTask(int taskId) {
		return engine.pauseTask(taskId);
	}

	/** Answers 106/107 on the handler. */
	public boolean resumeTask(int taskId, Handler handler) {
		return engine.queueOp102(taskId, handler);
	}

	/**
	 * Synchronous counterpart of resumeTask(int, Handler); it returns the engine's code without
	 * posting a message.
	 */
	public int resumeTask(int taskId) {
		return engine.resumeTask(taskId);
	}

	public boolean startTask(int taskId, Handler handler) {
		return resumeTask(taskId, handler);
	}

	public boolean restartTask(int taskId, int option, Handler handler) {
		// option is ignored, so a restart behaves as a plain resume and answers 106/107.
		return resumeTask(taskId, handler);
	}

	/** deleteFile 1 removes the downloaded file too; answers 7 on the handler. */
	public boolean deleteTask(int taskId, int deleteFile, Handler handler) {
		return engine.queueTaskAction(taskId, deleteFile, handler);
	}

	// ---- many tasks ----

	/** Answers 98 (arg1 failures, obj TaskIdLists). */
	public boolean pauseTasks(List<Integer> taskIds, Handler handler) {
		return engine.stopTasks(taskIds, handler);
	}

	/** Answers 97 (arg1 failures, obj TaskIdLists). */
	public boolean resumeTasks(List<Integer> taskIds, Handler handler) {
		return engine.startTasks(taskIds, handler);
	}

	/** Sends 113 before each task, then 99; deleteFiles removes the files too. */
	public boolean deleteTasks(List<Integer> taskIds, boolean deleteFiles, Handler handler) {
		return engine.deleteTasks(taskIds, deleteFiles, handler);
	}

	public boolean pauseAll() {
		// No handler is passed, so nobody is given a result message.
		return engine.stopAllTasks(null);
	}

	// ---- BT ----

	public TorrentSeedInfo[] getTorrentSeedInfos(String torrentPath) {
		return engine.getTorrentSeeds(torrentPath);
	}

	/** Answers 109 with the sub-files (List of BtTaskItemFileInfo), or 110/112. */
	public int requestBtSubFiles(int taskId, Handler handler) {
		return engine.postTaskRequest(taskId, handler);
	}

	public boolean selectSubTasks(int taskId, int[] fileIndexes) {
		return engine.applyBtFileSelection(taskId, fileIndexes);
	}

	public boolean selectBtSubFiles(int taskId, int[] fileIndexes) {
		return selectSubTasks(taskId, fileIndexes);
	}

	public String getInfoHash(int taskId) {
		return engine.getTorrentInfoId(taskId);
	}

	// ---- queries ----

	public List<TaskInfo> getAllTasks() {
		// The engine's own list object is returned, so any change the caller makes reaches the
		// engine's task list.
		return engine.taskList;
	}

	/** Tasks not yet finished, newest first. */
	public List<TaskInfo> getUnfinishedTasks() {
		return engine.getPendingTasks();
	}

	public List<TaskInfo> getFinishedTasks() {
		return engine.getDoneTasks();
	}

	public TaskInfo getTaskById(int taskId) {
		return engine.findTaskById(taskId);
	}

	public TaskInfo getTaskInfo(int taskId) {
		return getTaskById(taskId);
	}

	public int getTaskState(int taskId) {
		return engine.getTaskState(taskId);
	}

	/** The link the task was created from. */
	public String getTaskUrl(int taskId) {
		TaskInfo info = getTaskById(taskId);
		// Null for an unknown task id. It reads the stored creation link, while getDownloadTaskUrl
		// asks the engine.
		return info == null ? null : info.mUrl;
	}

	/** The link the engine downloads from. */
	public String getDownloadTaskUrl(int taskId) {
		return engine.getDownloadUrl(taskId);
	}

	/** -1 when no task has this link. */
	public int findTaskId(String url) {
		return engine.findTaskIdByUrl(url);
	}

	/** Waiting and running tasks. */
	public int getRunningTaskCount() {
		return engine.countPending();
	}

	/** Finished tasks the user has not seen yet. */
	public int getUnreadTaskCount() {
		return engine.countUnseenDone();
	}

	public String decodeThunderUrl(String url) {
		return engine.decodeBase64(url);
	}

	public String getCid(String filePath) {
		return engine.getFileCid(filePath);
	}

	/** What a native crash report tells about the service: the signal and the tasks running. */
	public String buildCrashInfo(String signal) {
		StringBuilder sb = new StringBuilder("signal=").append(signal);
		// The result is "signal=" plus the signal, followed by one line of the form "task <id>
		// <url>" for each running task.
		for (TaskInfo info : engine.getRunningTasks()) {
			sb.append("\ntask ").append(info.mTaskId).append(' ').append(info.mUrl);
		}
		return sb.toString();
	}

	// ---- seen marks ----

	/** The list the user looks at: on the finished list (1) tasks count as seen when they finish. */
	public void setCurrentListIndex(int index) {
		engine.setSeenMode(index);
	}

	/** seenMode 1: every finished task is seen now. */
	public void markTaskSeen(int seenMode) {
		// Any other mode does nothing.
		if (seenMode == 1) {
			engine.markDoneTasksSeen();
		}
	}

	public void notifyTasksSeen() {
		engine.markPendingSeen();
	}

	public void clearNewTasks() {
		// Every clear and entrance method below ends here, so each one marks all finished tasks
		// seen.
		engine.markDoneTasksSeen();
	}

	public void clearNewTaskCount() {
		clearNewTasks();
	}

	public void clearNewTaskFlag() {
		clearNewTasks();
	}

	public void clearNotice() {
		clearNewTasks();
	}

	public void onDownloadEntranceOpened() {
		clearNewTasks();
	}

	public void onDownloadEntranceClicked() {
		clearNewTasks();
	}

	// ---- handlers and listeners ----

	/** Gets 100/101 create results and 108 state changes. */
	public void registerHandler(Handler handler) {
		// registerTaskHandler and registerTaskStateHandler both land here, so all three get the
		// same messages.
		engine.addStateHandler(handler);
	}

	/** Starts the media server for the player: handler gets 701 with the port, or 702. */
	public boolean startMediaServer(Handler handler) {
		return engine.registerHandler(handler);
	}

	public void unregisterHandler(Handler handler) {
		engine.removeStateHandler(handler);
	}

	public void registerTaskHandler(Handler handler) {
		registerHandler(handler);
	}

	public void unregisterTaskHandler(Handler handler) {
		unregisterHandler(handler);
	}

	public void registerTaskStateHandler(Handler handler) {
		registerHandler(handler);
	}

	public void unregisterTaskStateHandler(Handler handler) {
		unregisterHandler(handler);
	}

	/** Gets 114 with the unseen count, at once and on each change. */
	public boolean registerTaskCountHandler(Handler handler) {
		return engine.registerStateHandler(handler);
	}

	public boolean unregisterTaskCountHandler(Handler handler) {
		return engine.unregisterStateHandler(handler);
	}

	/** Gets 10001 with the running tasks, at once (all tasks) and on each update. */
	public void addListHandler(Handler handler) {
		// addRefreshHandler and registerBtHandler land here too, so all three get the same
		// messages.
		engine.registerTaskListHandler(handler);
	}

	public void removeListHandler(Handler handler) {
		engine.unregisterTaskListHandler(handler);
	}

	public void addRefreshHandler(Handler handler) {
		addListHandler(handler);
	}

	public void removeRefreshHandler(Handler handler) {
		removeListHandler(handler);
	}

	public void registerBtHandler(Handler handler) {
		addListHandler(handler);
	}

	public void unregisterBtHandler(Handler handler) {
		removeListHandler(handler);
	}

	/** The screen in front: gets list updates at most every few seconds, and 10002 on network quality. */
	public void setForegroundHandler(Handler handler) {
		foregroundHandler = handler;
		// Passing null drops the foreground flag, which can put the engine back in background mode
		// through applyRefresh.
		foreground = handler != null;
		applyRefresh();
		engine.setUiHandler(handler);
		engine.setBadNetworkHandler(handler);
	}

	public void removeForegroundHandler(Handler handler) {
		// Only the current handler can remove itself; a stale handler from an older screen is
		// ignored, so a newer screen keeps its updates.
		if (foregroundHandler == handler) {
			setForegroundHandler(null);
		}
	}

	public void addTaskStateListener(TaskProgressListener listener) {
		engine.setProgressListener(listener);
	}

	public void addTaskListSizeChangedListener(TaskListListener listener) {
		engine.setTaskListListener(listener);
	}

	/** Progress is polled often while a task screen shows, rarely while none does. */
	public void setRefreshEnabled(boolean enabled) {
		this.refreshEnabled = enabled;
		applyRefresh();
	}

	public void setBtRefreshing(boolean refreshing) {
		this.btRefreshing = refreshing;
		applyRefresh();
	}

	private void applyRefresh() {
		// Background mode applies only when no screen is in front, refresh is off and no BT
		// refresh runs. For example, foreground false with refreshEnabled true gives false.
		engine.setBackgroundFlag(!(foreground || refreshEnabled || btRefreshing));
	}

	// ---- speed and acceleration ----

	/** How many tasks download at once. */
	public int setTaskNum(int taskNum) {
		return engine.setGlobalTaskNum(taskNum);
	}

	/** KB/s; 0 or less for none. */
	public int setSpeedLimit(int speed) {
		return engine.setGlobalSpeed(speed);
	}

	/** The folder new tasks are saved in. */
	public void setDownloadPath(String path) {
		engine.setSavePath(path);
	}

	public int startHighSpeed(TaskInfo info) {
		return engine.startHighSpeedChannel(info);
	}

	public boolean isUserPayForHighSpeedChannel(int taskId) {
		return engine.isUserPayForHighSpeedChannel(taskId);
	}

	/** Whether the task's high-speed channel can be used. */
	public boolean isHighSpeedEnabled(int taskId) {
		TaskInfo info = getTaskById(taskId);
		// False for an unknown task as well as for one whose channel flag is off.
		return info != null && info.mHighSpeedChannelUseable;
	}

	/** Asks the offline (cloud) service to speed the task up. */
	public void startLiXianAccelerate(int taskId, Handler handler) {
		engine.sendLixianRequest(taskId, handler);
	}
}
