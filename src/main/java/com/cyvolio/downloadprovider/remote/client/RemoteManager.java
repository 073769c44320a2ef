/*
 * Coordinates requests to remote download devices. Each public operation checks that the manager
 * is started and not already waiting on a like request, sends the call through RemoteApi on the
 * worker-looper handler, and records a TaskMessage in pendingRequests until takePendingRequest
 * claims it by its generated id. start and stop are reference-counted: only the first start builds
 * the worker thread and handler and hands the handler to the device manager and task cache, and
 * only the stop that brings the count back to zero tears them down. Result callbacks either show a
 * toast or post to callbackHandler, and onTaskBatchResult and onChannelResult set back the
 * isOperable flag that the send methods cleared. Periodic queries are delayed handler messages
 * 3000, 3001 and 3005, replaced each time they are rescheduled, and registered listener Handlers
 * both receive notifyListeners messages and gate isReady and device-list polling.
 */
package com.cyvolio.downloadprovider.remote.client;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.cyvolio.downloadprovider.app.BrothersApplication;
import com.cyvolio.downloadprovider.commonview.ToastType;
import com.cyvolio.downloadprovider.commonview.ToastUtil;
import com.cyvolio.downloadprovider.display.NetworkUtil;
import com.cyvolio.downloadprovider.model.protocol.stat.StatReporter3;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.poster.RequestDispatcher;
import com.cyvolio.downloadprovider.remote.api.BoxSpaceEntry;
import com.cyvolio.downloadprovider.remote.api.BoxSpaceResult;
import com.cyvolio.downloadprovider.remote.api.MessageTag;
import com.cyvolio.downloadprovider.remote.api.OpenChannelResult;
import com.cyvolio.downloadprovider.remote.api.RemoteApi;
import com.cyvolio.downloadprovider.remote.api.TaskBatchResult;
import com.cyvolio.downloadprovider.remote.api.TaskOperationResult;
import com.cyvolio.downloadprovider.remote.task.RemoteDevice;
import com.cyvolio.downloadprovider.remote.task.RemoteTaskInfo;
import com.cyvolio.downloadprovider.remote.util.RemoteReportBinder;

import java.util.ArrayList;
import java.util.List;

public class RemoteManager {
	/**
	 * Created lazily by getInstance and never cleared afterwards.
	 */
	private static RemoteManager	instance = null;

	private final static String		TAG = RemoteManager.class.getSimpleName();
	/**
	 * Prefix of every id from generateTaskId, so ids look like "RemoteManager-" followed by the
	 * current milliseconds.
	 */
	private final static String		TASK_ID_PREFIX = TAG + '-';

	public final static String		QUERY_DEVICE_LIST_ACTION = TAG + '-' + "query_device_list";
	public final static String		QUERY_TASK_LIST_ACTION = TAG + '-' + "query_task_list";
	public final static String		QUERY_DEVICE_SPACE_ACTION = TAG + '-' + "query_device_space";

	/**
	 * Set by the first start and cleared by the stop that brings initCount to zero; canSendRequest
	 * refuses everything while it is false.
	 */
	private boolean					initialized = ready = false;
	/**
	 * Number of start calls not yet matched by stop; updateInitCount keeps it from going below
	 * zero.
	 */
	private int						initCount = 0;
	private boolean					ready = false;

	/**
	 * Exists only between the first start and the final stop, together with handler.
	 */
	private WorkerThread			looperThread = null;
	/**
	 * Looper handler for RemoteApi calls and delayed query messages; the cancel*Timeout methods
	 * dereference it, so they may run only while the manager is started.
	 */
	ResponseHandler					handler = null;
	final Context					context = BrothersApplication.instance.getApplicationContext();

	final RemoteTaskCache			taskCache = new RemoteTaskCache();
	final RemoteDeviceManager		deviceManager = new RemoteDeviceManager();
	final RemoteReportBinder		reportThrottle = new RemoteReportBinder();

	/**
	 * Guarded by its own monitor; the same Handler may be added twice and would then get every
	 * notification twice.
	 */
	private final ArrayList<Handler>			listeners = new ArrayList<Handler>();
	/**
	 * Requests sent and not yet answered, guarded by its own monitor; hasPendingRequest reads it
	 * to block duplicates, takePendingRequest and removeNonListRequests remove from it.
	 */
	private final ArrayList<TaskMessage>		pendingRequests = new ArrayList<TaskMessage>();

	final WeakMessageHandler		callbackHandler = new WeakMessageHandler(this, (byte) 0);

	private RemoteManager() {
		initCount = 0;
	}

	/**
	 * Both creation and the null check run under the lock on the TAG string, so concurrent first
	 * calls build one instance.
	 */
	public static RemoteManager getInstance() {
		synchronized (TAG) {
			if (instance == null)
				instance = new RemoteManager();
		}

		return instance;
	}

	/**
	 * Only the call that finds the manager not yet initialized sets it up and returns true; for
	 * example, a second start raises initCount to 2 and returns false. The thread is started
	 * before getLooper is asked for, and the handler exists before it is passed to deviceManager
	 * and taskCache.
	 */
	public final synchronized boolean start() {
		boolean result = true;

		updateInitCount(true);

		if (!initialized) {
			initialized = ready = true;

			looperThread = new WorkerThread(TAG);
			looperThread.start();

			handler = new ResponseHandler(this, looperThread.getLooper());

			deviceManager.activate();

			taskCache.enable();

			deviceManager.handler = handler;
			taskCache.setHandler(handler);
		} else {
			result = false;
		}

		return result;
	}

	/**
	 * Returns true only for the stop that brings initCount to zero on a started manager: after two
	 * starts the first stop leaves the count at 1 and returns false. Timers are cancelled before
	 * handler is nulled because the cancel methods dereference it.
	 */
	public final synchronized boolean stop() {
		boolean result = true;

		updateInitCount(false);

		final boolean done = (initCount == 0);

		if (initialized && done) {
			initialized = ready = false;

			synchronized (listeners) {
				listeners.clear();
			}

			cancelDeviceListTimeout();
			cancelSpaceTimeout();
			cancelTaskListTimeout();

			synchronized (pendingRequests) {
				pendingRequests.clear();
			}

			deviceManager.handler = null;
			taskCache.releaseHandler();

			looperThread.quit();
			looperThread = null;
			handler = null;

			deviceManager.reset();

			taskCache.disable();
		} else {
			result = false;
		}

		return result;
	}

	public final boolean requestTaskList(String deviceId, String peerId) {
		return sendTaskListRequest(deviceId, peerId);
	}

	public final List<RemoteDevice> getDeviceList() {
		return deviceManager.getOfflineDevices();
	}

	/**
	 * Follows the pattern of every send method: check canSendRequest, build a MessageTag from a
	 * fresh id, call RemoteApi, and treat -1 as not sent; only a sent request is recorded as
	 * pending. A 1003 request is blocked while another 1003 for the same deviceId is pending.
	 */
	public final boolean sendTaskListRequest(String deviceId, String peerId) {
		boolean result = false;

		// The request is refused for a null deviceId and for any id other than the current device's
		// peerId.
		if (canSendRequest(true, 1003, deviceId) && 
			deviceId != null && deviceId.equals(getCurrentDeviceId())) {
			String id = generateTaskId();
			MessageTag requestId = createRequestId(1003, id);
			int requestIdValue = new RemoteApi(handler).listTasks(deviceId, requestId);
			if (-1 != requestIdValue) {
				createPendingRequest(1003, peerId, requestIdValue, deviceId, id);
				result = true;
			}
		}

		return result;
	}

	public final List<RemoteDevice> getOnlineDevices() {
		return deviceManager.getOnlineDevices();
	}

	/**
	 * Sends a getFreeSpace query recorded under op code 1017; a second call for the same taskId is
	 * refused while the first is pending.
	 */
	public final boolean clearTasks(String taskId, String peerId) {
		boolean result = false;

		if (canSendRequest(true, 1017, taskId)) {
			String id = generateTaskId();

			MessageTag requestId = createRequestId(1017, id);
			int requestIdValue = new RemoteApi(handler).getFreeSpace(taskId, requestId);

			if (-1 != requestIdValue) {
				createPendingRequest(1017, peerId, requestIdValue, taskId, id);
				result = true;
			}
		}

		return result;
	}

	public final boolean createDownloadTask(String taskId, int type, String url, String path, int[] fileIdList, String peerId) {
		boolean							bl = false;

		if (!(canSendRequest(true, 1006, taskId) && url != null)) {
			bl = false;
		} else {
			String				id;
			RemoteDevice		device = deviceManager.getSelectedDevice();

			if (device == null) {
				bl = false;
			} else {
				boolean				blCont = true;
				String				downDir = device.downloadPath;


				if (downDir == null)
					downDir = device.paths;

				if (downDir == null) {
					bl = false;
					blCont = false;
				}

				if (blCont) {
					int			idx;

					// keep only the part before the first ';'
					idx = downDir.indexOf(";");

					// For example, "/a;/b" becomes "/a"; a string without ';' is kept whole.
					if (-1 != idx) {
						downDir = downDir.substring(0, idx);
					}

					new StringBuilder()
								.append("filename[")
								.append(path)
								.append("]url[")
								.append(url)
								.append("]")
								;

					MessageTag		requestId;
					int				mid;
					String 			savedId;

					id = generateTaskId();

					savedId = id;

					requestId = createRequestId(1006, id);

					id = savedId;

					if (2 == type) {
						mid = new RemoteApi(handler).createBtTask(taskId, path, downDir, fileIdList, url, requestId);
					} else {
						if (url != null) {
							if (url.startsWith("ed2k://")) {
								type = 3;
							} else {
								url.startsWith("magnet:?");
							}
						}
						mid = new RemoteApi(handler).createUrlTask(taskId, type, url, path, downDir, requestId);
					}

					// -1 from RemoteApi means the request was not sent, so nothing is recorded as
					// pending.
					if (-1 == mid) {
						bl = false;
					} else {
						createPendingRequest(1006, peerId, mid, taskId, id);

						bl = true;
					}
				}
			}
		}

		return bl;
	}

	/**
	 * Op code 1011 is never blocked by canSendRequest; isOperable on the tasks stays false until
	 * onTaskBatchResult restores it.
	 */
	public final boolean pauseTasks(String taskId, List<RemoteTaskInfo> tasks, String peerId) {
		boolean result = false;

		if (canSendRequest(true, 1011, taskId)) {
			String id = generateTaskId();

			MessageTag requestId = createRequestId(1011, id);
			int requestIdValue = new RemoteApi(handler).pauseTasks(taskId, tasks, requestId);

			if (-1 != requestIdValue) {
				// isOperable on the given tasks is cleared only after the request was accepted.
				resetTaskFlags(tasks);

				createPendingRequest(1011, peerId, requestIdValue, taskId, id);
				result = true;
			}
		}

		return result;
	}

	/**
	 * The index is looked up as a task id through findTaskById; an unknown id returns false
	 * without sending. The task's isOperable stays false until onChannelResult matches it by the
	 * result's timestamp.
	 */
	public final boolean startTask(String taskId, long index) {
		boolean result = false;

		if (canSendRequest(true, 1014, taskId)) {
			RemoteTaskInfo task = getTaskById(index);

			if (task != null) {
				String id = generateTaskId();

				MessageTag requestId = createRequestId(1014, id);
				int requestIdValue = new RemoteApi(handler).openVipChannel(taskId, index, requestId);

				if (-1 != requestIdValue) {
					task.isOperable = false;

					// Recorded with a null dedup key; 1014 is not in canSendRequest's blocked list
					// anyway.
					createPendingRequest(1014, null, requestIdValue, taskId, id);
					result = true;
				}
			}
		}

		return result;
	}

	/**
	 * Same flow as startTask, but through openLixianChannel and op code 1015.
	 */
	public final boolean pauseTask(String taskId, long index) {
		boolean result = false;

		if (canSendRequest(true, 1015, taskId)) {
			RemoteTaskInfo task = getTaskById(index);

			if (task != null) {
				String id = generateTaskId();

				MessageTag requestId = createRequestId(1015, id);
				int requestIdValue = new RemoteApi(handler).openLixianChannel(taskId, index, requestId);

				if (-1 != requestIdValue) {
					task.isOperable = false;

					createPendingRequest(1015, null, requestIdValue, taskId, id);
					result = true;
				}
			}
		}

		return result;
	}

	/**
	 * The device is selected before login is sent, so it stays selected even when login returns
	 * -1. The pending entry is keyed by peerId, which is what canSendRequest compares for op code
	 * 1001.
	 */
	public final boolean connectDevice(String peerId, String userId) {
		boolean result = false;

		if (canSendRequest(true, 1001, peerId)) {
			RemoteDevice device = deviceManager.selectDevice(peerId);

			if (device != null) {
				String id = generateTaskId();

				MessageTag requestId = createRequestId(1001, id);
				int requestIdValue = new RemoteApi(handler).login(device, requestId);

				if (-1 != requestIdValue) {
					createPendingRequest(1001, userId, requestIdValue, peerId, id);

					result = true;
				}
			}
		}

		return result;
	}

	/**
	 * Passing a null key to canSendRequest means any pending 1000 request blocks a new one.
	 */
	public final boolean sendHeartbeat(String peerId) {
		boolean result = false;

		if (canSendRequest(true, 1000, null)) {
			String id = generateTaskId();

			MessageTag requestId = createRequestId(1000, id);
			int requestIdValue = new RemoteApi(handler).listPeers(requestId);

			if (-1 == requestIdValue) {
				result = false;
			} else {
				createPendingRequest(1000, peerId, requestIdValue, null, id);
				result = true;
			}
		}

		return result;
	}

	public final boolean resumeTasks(String taskId, List<RemoteTaskInfo> tasks, String peerId) {
		boolean result = false;

		if (canSendRequest(true, 1013, taskId)) {
			String id = generateTaskId();
			MessageTag requestId = createRequestId(1013, id);
			int requestIdValue = new RemoteApi(handler).resumeTasks(taskId, tasks, requestId);
			if (-1 != requestIdValue) {
				resetTaskFlags(tasks);

				createPendingRequest(1013, peerId, requestIdValue, taskId, id);
				result = true;
			}
		}

		return result;
	}

	/**
	 * deleteSourceFile is passed through to RemoteApi.deleteTasks unchanged; results come back
	 * through onTaskBatchResult with op code 1012.
	 */
	public final boolean deleteTasksWithFiles(String taskId, List<RemoteTaskInfo> tasks, boolean deleteSourceFile, String peerId) {
		boolean result = false;

		if (canSendRequest(true, 1012, taskId)) {
			String id = generateTaskId();

			MessageTag requestId = createRequestId(1012, id);
			int requestIdValue = new RemoteApi(handler).deleteTasks(taskId, tasks, deleteSourceFile, requestId);
			if (-1 != requestIdValue) {
				resetTaskFlags(tasks);

				createPendingRequest(1012, peerId, requestIdValue, taskId, id);
				result = true;
			}
		}

		return result;
	}

	/**
	 * The selected device is taken before logout, and its cached tasks, task-list and space
	 * timers, and every pending request other than 1000 are dropped before the logout is sent.
	 * Blocked while another 1002 for the same userId is pending.
	 */
	public final boolean rebootDevice(String userId, String peerId) {
		boolean result = false;

		if (canSendRequest(true, 1002, userId)) {
			RemoteDevice device = deviceManager.takeSelectedDevice();

			if (device != null) {
				String peerName = device.peerId;

				taskCache.clearTasks();

				cancelTaskListTimeout();
				cancelSpaceTimeout();
				removeNonListRequests();

				String id = generateTaskId();

				MessageTag requestId = createRequestId(1002, id);
				int requestIdValue = new RemoteApi(handler).logout(device, requestId);

				if (-1 != requestIdValue) {
					createPendingRequest(1002, peerId, requestIdValue, userId, id);

					result = true;
				}
			}
		}

		return result;
	}

	public final List<RemoteTaskInfo> getTaskList() {
		return taskCache.getTasks();
	}

	public final RemoteDevice getCurrentDevice() {
		return deviceManager.getSelectedDevice();
	}

	/**
	 * A null listener is ignored.
	 */
	public final void addListener(Handler listener) {
		synchronized (listeners) {
			if (listener != null)
				listeners.add(listener);
		}
	}

	/**
	 * ArrayList.remove drops only the first occurrence of a listener added more than once.
	 */
	public final void removeListener(Handler listener) {
		synchronized (listeners) {
			if (listener != null)
				listeners.remove(listener);
		}
	}

	final boolean hasNoListeners() {
		synchronized (listeners) {
			return listeners.isEmpty();
		}
	}

	public final RemoteTaskInfo getTaskByIndex(int index) {
		return taskCache.getTaskAt(index);
	}

	/**
	 * Acts only on event 104: the selected device is taken and removed, and listeners get action
	 * 2000 with arg1 1, arg2 the event and the device as payload. Any other event returns false.
	 */
	final boolean reportDeviceStatus(int event) {
		boolean result = false;

		if (104 == event) {
			RemoteDevice device = deviceManager.takeSelectedDevice();

			result = deviceManager.removeDevice(device);

			if (result) {
				RemoteReportData data = new RemoteReportData();

				data.tag = null;
				data.payload = device;

				notifyListeners(2000, data, 1, event);
			}
		}

		return result;
	}

	private RemoteTaskInfo getTaskById(long id) {
		return taskCache.findTaskById(id);
	}

	/**
	 * The selection state of a task lives in its isSelected flag.
	 */
	public final void unselectAllTasks() {
		// The size is read once and each index is fetched through getTaskByIndex, which may return
		// null; such entries are skipped.
		int count = taskCache.getTasks().size();

		for (int i = 0; i < count; i++) {
			RemoteTaskInfo task = getTaskByIndex(i);

			if (task != null)
				task.isSelected = false;
		}
	}

	public final void selectAllTasks() {
		int count = taskCache.getTasks().size();

		for (int i = 0; i < count; i++) {
			RemoteTaskInfo task = getTaskByIndex(i);

			if (task != null)
				task.isSelected = true;
		}
	}

	/**
	 * Counts tasks whose isSelected is set, walking the cache by index the same way as
	 * selectAllTasks.
	 */
	public final int getSelectedCount() {
		int count = taskCache.getTasks().size();
		int result = 0;

		for (int i = 0; i < count; i++) {
			RemoteTaskInfo task = getTaskByIndex(i);

			if (task != null && task.isSelected)
				result++;
		}

		return result;
	}

	/**
	 * Returns a new list, so callers may change it without touching the cache.
	 */
	public final List<RemoteTaskInfo> getSelectedTasks() {
		List<RemoteTaskInfo> result = new ArrayList<RemoteTaskInfo>();
		int count = taskCache.getTasks().size();

		for (int i = 0; i < count; i++) {
			RemoteTaskInfo task = getTaskByIndex(i);

			if (task != null && task.isSelected)
				result.add(task);
		}

		return result;
	}

	public final void clearTaskSelection() {
		int count = taskCache.getTasks().size();

		for (int i = 0; i < count; i++) {
			RemoteTaskInfo task = getTaskByIndex(i);

			// This method clears isExpanded, not the isSelected selection flag.
			if (task != null && task.isExpanded)
				task.isExpanded = false;
		}
	}

	/**
	 * Removes in place; i and total step back after each removal so the element shifted into slot
	 * i is examined. For example [1000, 1003, 1011] leaves [1000]. Each removed request is also
	 * cancelled through RequestDispatcher. Always returns true.
	 */
	private boolean removeNonListRequests() {
		boolean result = true;

		synchronized (pendingRequests) {
			ArrayList<TaskMessage> tasks = pendingRequests;
			int total = tasks.size();

			for (int i = 0; i < total; i++) {
				TaskMessage task = tasks.get(i);

				if (1000 != task.type) {
					int mid = task.id;

					RequestDispatcher.getInstance().cancel(mid);

					tasks.remove(i);

					i--;
					total--;
				}
			}
		}

		return result;
	}

	/**
	 * Returns 0 for codes with no mapping, so callers substitute their own text. Error 104 also
	 * notifies listeners with action 2002.
	 */
	final int getErrorMessageRes(int error) {
		int result = 0;

		if (401 == error) {
			result = R.string.remote_thunder_timeout;
		} else if (402 == error) {
			result = R.string.remote_plugin_version;
		} else if (403 == error) {
			result = R.string.remote_server_internal;
		} else if (500 == error) {
			result = R.string.remote_unknown_error;
		} else if (104 == error) {
			result = R.string.remote_invalid_user;

			notifyListeners(2002, null, 0, 0);
		} else if (10000 == error) {
			result = R.string.remote_net_error;
		}

		return result;
	}

	/**
	 * Does nothing unless isReady. With alert, an unmapped code falls back to the unknown-error
	 * text; without it, the result goes to callbackHandler as arg1 of message 3004.
	 */
	final void notifyResult(int result, Object data, boolean alert) {
		if (isReady()) {

			if (alert) {
				int id = getErrorMessageRes(result);

				id = (id == 0) ? R.string.remote_unknown_error : id;

				ToastType toastType = ToastType.XLTOAST_TYPE_ALARM;
				ToastUtil.show(context,
						context.getString(id));
			} else {
				callbackHandler.obtainMessage(3004, result, 0, data).sendToTarget();
			}

		}
	}

	/**
	 * data must be a TaskBatchResult. On success with a null results list the method returns
	 * before isOperable is restored. On failure an unmapped error is checked against 301, 302 and
	 * 303 before falling back to unknown. Finally, when not alerting, every task named in taskIds
	 * becomes operable again.
	 */
	final void onTaskBatchResult(int opCode, int result, int error, Object data, boolean alert) {
		if (result == 0) {
			List<TaskOperationResult> results = ((TaskBatchResult) data).results;

			if (results == null)
				return;

			int count = results.size();

			if (1011 == opCode) {
				for (int i = 0; i < count; i++) {
					TaskOperationResult item = results.get(i);

					if (0L == item.result)
						getTaskById(item.taskId);
				}
			} else if (1013 == opCode) {
				for (int i = 0; i < count; i++) {
					TaskOperationResult item = results.get(i);

					if (0L == item.result)
						getTaskById(item.taskId);
				}
			} else if (1012 == opCode) {
				for (int i = 0; i < count; i++) {
					long resultCode = results.get(i).result;
				}
			}
		} else if (isReady()) {
			if (alert) {
				int id = getErrorMessageRes(error);

				if (id == 0) {
					id = R.string.remote_unknown_error;

					if (301 == error) {
						id = R.string.remote_operate_task_not_exist;
					} else if (302 == error) {
						id = R.string.remote_operate_task_thunder_refuse;
					} else if (303 == error) {
						id = R.string.remote_operate_task_on_waiting;
					}
				}

				ToastType toastType = ToastType.XLTOAST_TYPE_ALARM;
				ToastUtil.show(context,
						context.getString(id));
			} else {
				callbackHandler.obtainMessage(3003, result, error, data).sendToTarget();
			}
		}

		if (!alert && data != null) {
			List<Long> taskIds = ((TaskBatchResult) data).taskIds;
			int count = taskIds.size();

			for (int i = 0; i < count; i++) {
				RemoteTaskInfo task = getTaskById(taskIds.get(i).longValue());

				if (task != null)
					task.isOperable = true;
			}
		}
	}

	/**
	 * A failure is forwarded through notifyResult without alert, so listeners get message 3004
	 * with the error as arg1. Whatever the result, the task whose id equals the result's timestamp
	 * becomes operable again.
	 */
	final void onChannelResult(int result, int error, Object data) {
		if (result != 0) {
			notifyResult(error, data, false);
		}

		if (data != null && data instanceof OpenChannelResult) {
			RemoteTaskInfo task = getTaskById(((OpenChannelResult) data).timestamp);

			if (task != null)
				task.isOperable = true;
		}
	}

	/**
	 * Codes 201 to 211 each map to their own create-task text when getErrorMessageRes has no
	 * entry; without alert the error goes out as arg1 of message 3002.
	 */
	final void onCreateTaskResult(int error, Object data, boolean alert) {
		if (isReady()) {
			if (alert) {
				int id = getErrorMessageRes(error);

				if (id == 0) {
					id = R.string.remote_unknown_error;

					if (201 == error) {
						id = R.string.remote_create_task_fail_illegal_url;
					} else if (202 == error) {
						id = R.string.remote_create_task_fail_already_exist;
					} else if (203 == error) {
						id = R.string.remote_create_task_fail_already_waiting;
					} else if (204 == error) {
						id = R.string.remote_create_task_fail_no_space;
					} else if (205 == error) {
						id = R.string.remote_create_task_fail_illegal_path;
					} else if (206 == error) {
						id = R.string.remote_create_task_fail_too_many;
					} else if (207 == error) {
						id = R.string.remote_create_task_fail_bt_file_error;
					} else if (208 == error) {
						id = R.string.remote_create_task_fail_bt_file_large;
					} else if (209 == error) {
						id = R.string.remote_create_task_fail_cannt_download;
					} else if (210 == error) {
						id = R.string.remote_create_task_fail_index_many;
					} else if (211 == error) {
						id = R.string.remote_create_task_fail_empty;
					}
				}

				ToastType toastType = ToastType.XLTOAST_TYPE_ALARM;
				ToastUtil.show(context,
						context.getString(id));
			} else {
				callbackHandler.obtainMessage(3002, error, 0, data).sendToTarget();
			}
		}
	}

	/**
	 * Applies only when the result's peerId matches the selected device; otherwise the device is
	 * left untouched.
	 */
	final void onBoxSpaceResult(Object data) {
		BoxSpaceResult spaceResult = (BoxSpaceResult) data;
		String peerId = spaceResult.peerId;
		RemoteDevice device = deviceManager.getSelectedDevice();

		if (peerId != null && device != null && peerId.equals(device.peerId)) {
			ArrayList<BoxSpaceEntry> entries = spaceResult.spaces;
			String paths;

			if (entries != null && !entries.isEmpty()) {
				int count = entries.size();
				StringBuilder builder = new StringBuilder();
				boolean appended = false;

				// join the non-empty paths with ';'
				for (int i = 0; i < count - 1; i++) {
					String entryPath = entries.get(i).path;

					if (entryPath != null && entryPath.length() != 0) {
						builder.append(entryPath).append(";");
						appended = true;
					}
				}

				String lastPath = entries.get(count - 1).path;

				if (lastPath != null && lastPath.length() != 0) {
					builder.append(lastPath);
					appended = true;
				} else if (appended) {
					builder.delete(builder.length() - 1, builder.length());
				}

				paths = appended ? builder.toString() : null;
			} else {
				paths = null;
			}

			device.setPaths(paths);
		}
	}

	/**
	 * Any queued 3001 message is dropped first, so at most one task-list query waits. A failure
	 * retries after 15 s; otherwise a null deviceId schedules nothing, a reachable network waits 8
	 * s when delayed or 0 s, and no network waits 15 s.
	 */
	final void scheduleTaskListQuery(String deviceId, boolean failed, boolean delayed, String tag) {
		if (canSendRequest(false, -1, null)) {
			cancelTaskListTimeout();

			if (failed) {
				Message msg = handler.obtainMessage(3001, tag);
				handler.sendMessageDelayed(msg, 15000L);
			} else if (deviceId != null) {
				if (NetworkUtil.isNetworkAvailable(context)) {
					long delay = delayed ? 8000L : 0L;
					Message msg = handler.obtainMessage(3001, tag);
					handler.sendMessageDelayed(msg, delay);
				} else {
					Message msg = handler.obtainMessage(3001, tag);
					handler.sendMessageDelayed(msg, 15000L);
				}
			}
		}
	}

	/**
	 * Polls only while a listener is registered: 15 s normally, 30 s after a failure.
	 */
	final void scheduleDeviceListQuery(boolean failed, String tag) {
		if (canSendRequest(false, -1, null)) {
			cancelDeviceListTimeout();

			if (!hasNoListeners()) {
				long delay = !failed ? 15000L : 30000L;
				Message msg = handler.obtainMessage(3000, tag);
				handler.sendMessageDelayed(msg, delay);
			}
		}
	}

	/**
	 * Reports only when reportThrottle allows it, then stores the current time so the next report
	 * is held back.
	 */
	final void reportDeviceCount(int count) {
		if (reportThrottle.needReportBind()) {
			StatReporter3.reportItemPosition("remoteDevices", count);
			reportThrottle.setBindTime(System.currentTimeMillis());
			new StringBuilder().append("report devices[")
						.append(count)
						.append("]");
		}
	}

	/**
	 * Waits 7.5 s normally and 15 s after a failure, replacing any queued 3005 message.
	 */
	final void scheduleSpaceQuery(boolean failed, String tag) {
		if (canSendRequest(false, -1, null)) {
			cancelSpaceTimeout();

			long delay = !failed ? 7500L : 15000L;
			Message msg = handler.obtainMessage(3005, tag);
			handler.sendMessageDelayed(msg, delay);
		}
	}

	final boolean isReady() {
		// True only when a listener is registered, the manager is started, and ready is set.
		return !hasNoListeners() && initialized && ready;
	}

	/**
	 * Posts run while the listeners lock is held. Nothing is posted when the manager is not
	 * started. msgArg1 goes out as arg1 and msgArg2 as arg2.
	 */
	final void notifyListeners(int action, Object data, int msgArg1, int msgArg2) {
		synchronized (listeners) {
			if (canSendRequest(false, -1, null)) {
				ArrayList<Handler> observers = listeners;
				int count = observers.size();

				for (int i = 0; i < count; i++) {
					Handler observer = observers.get(i);

					if (observer != null) {
						Message msg = observer.obtainMessage(action, msgArg1, msgArg2, data);

						msg.sendToTarget();
					}
				}
			}
		}
	}

	/**
	 * The codes match those queued by scheduleDeviceListQuery, scheduleTaskListQuery and
	 * scheduleSpaceQuery.
	 */
	final void cancelDeviceListTimeout() {
		handler.removeMessages(3000);
	}

	final void cancelTaskListTimeout() {
		handler.removeMessages(3001);
	}

	final void cancelSpaceTimeout() {
		handler.removeMessages(3005);
	}

	public final String getCurrentDeviceId() {
		RemoteDevice device = deviceManager.getSelectedDevice();

		return (device == null) ? null : device.peerId;
	}

	/**
	 * Loading increments; unloading decrements but leaves 0 at 0.
	 */
	private void updateInitCount(boolean loading) {

		initCount = (loading) ? ++initCount : (initCount == 0) ? 0 : --initCount;

		new StringBuilder().append("the initialized times[")
					.append(initCount)
					.append("]");

	}

	/**
	 * Clears isOperable on each element; a null list is ignored, but elements must be non-null.
	 */
	private static void resetTaskFlags(List<RemoteTaskInfo> tasks) {
		if (tasks != null) {
			int count = tasks.size();

			for (int i = 0; i < count; i++) {
				RemoteTaskInfo task = tasks.get(i);
				task.isOperable = false;
			}
		}
	}

	private static MessageTag createRequestId(int opCode, String taskId) {
		return new MessageTag(opCode, taskId);
	}

	/**
	 * The parameter named userId is stored in the peerId field, which hasPendingRequest compares,
	 * and taskId goes into hdata, which takePendingRequest matches. Always returns the new entry.
	 */
	private TaskMessage createPendingRequest(int opCode, String peerId, int id, String userId, String taskId) {
		TaskMessage result = null;

		synchronized (pendingRequests) {
			result = new TaskMessage((byte) 0);

			result.edata = peerId;
			result.type = opCode;
			result.id = id;
			result.hdata = taskId;
			result.peerId = userId;

			pendingRequests.add(result);
		}

		return result;
	}

	/**
	 * False whenever the manager is not started. With allowMultiple set, only the listed op codes
	 * are checked for a pending twin; others such as 1006 or 1011 always pass, and with
	 * allowMultiple clear only the started state counts.
	 */
	final boolean canSendRequest(boolean allowMultiple, int opCode, String userId) {
		boolean result = false;

		if (initialized) {
			boolean blocked = false;

			if (allowMultiple) {
				switch (opCode) {
				case 1000:
				case 1001:
				case 1002:
				case 1003:
				case 1004:
				case 1008:
				case 1010:
				case 1017:
				case 1020:

					blocked = hasPendingRequest(opCode, userId);
				}
			}

			result = !blocked;
		}

		return result;
	}

	/**
	 * A null userId matches any pending request of the op code; otherwise the stored key must
	 * equal it.
	 */
	private boolean hasPendingRequest(int opCode, String userId) {
		synchronized (pendingRequests) {
			ArrayList<TaskMessage> requestIds = pendingRequests;

			int size = requestIds.size();

			for (int i = 0; i < size; i++) {
				TaskMessage requestId = requestIds.get(i);

				if (opCode != requestId.type)
					continue;

				if ((userId != null) && !userId.equals(requestId.peerId))
					continue;

				return true;
			}

			return false;
		}
	}

	/**
	 * Removes and returns the first entry whose hdata equals requestId; a null requestId never
	 * matches and returns null.
	 */
	final TaskMessage takePendingRequest(String requestId) {
		synchronized (pendingRequests) {
			ArrayList<TaskMessage> tasks = pendingRequests;

			int count = tasks.size();

			for (int i = 0; i < count; i++) {
				TaskMessage task = tasks.get(i);

				if ((task.hdata != null)
							&& task.hdata.equals(requestId)) {

					tasks.remove(i);

					return task;
				}
			}

			return null;
		}
	}

	/**
	 * Two calls in the same millisecond return the same id; takePendingRequest then hands back the
	 * earliest such entry.
	 */
	private static String	generateTaskId() {
		return TASK_ID_PREFIX + String.valueOf(System.currentTimeMillis());
	}
}
