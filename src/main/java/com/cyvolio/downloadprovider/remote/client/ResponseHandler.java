/*
 * Routes the remote client's results, on whatever Looper it is given, back into the RemoteManager
 * that owns it. A response message carries a ResponseMessage whose tag name keys a pending
 * TaskMessage held by the manager. Once that request is matched, msg.what picks a branch that
 * updates manager state such as the device list, the task cache or the space query. Most branches
 * then wrap req.edata and the body in a RemoteReportData for notifyListeners. Codes 2000 and 2001
 * forward msg.obj unchanged. Codes 3000, 3001 and 3005 issue a request when the network is
 * available and otherwise schedule a later query. The manager is held weakly, and nothing runs
 * unless it still exists and reports isReady.
 */
package com.cyvolio.downloadprovider.remote.client;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cyvolio.downloadprovider.display.NetworkUtil;
import com.cyvolio.downloadprovider.remote.api.ResponseMessage;
import com.cyvolio.downloadprovider.remote.api.TaskListResult;

import java.lang.ref.WeakReference;
import java.util.List;

final class ResponseHandler extends Handler {
    /**
     * Held weakly so that queued messages do not keep a discarded manager alive. Once it is
     * collected, get() returns null and every message is dropped.
     */
    private final WeakReference<RemoteManager> outerRef;

    /**
     * The looper decides which thread runs handleMessage, so every manager call made below happens
     * on that thread.
     */
    public ResponseHandler(RemoteManager manager, Looper looper) {
        super(looper);
        this.outerRef = new WeakReference(manager);
    }

    @Override
    public final void handleMessage(Message msg) {
        RemoteManager manager = this.outerRef.get();
        // Messages that arrive before the manager is ready, or after it is gone, are discarded
        // without any callback or report.
        if (manager != null && manager.isReady()) {
            String deviceId;
            // Every code except 1000 first passes arg2 to reportDeviceStatus, and a true result
            // ends handling before any branch runs.
            if (1000 != msg.what) {
                int hashId = msg.arg1;
                if (manager.reportDeviceStatus(msg.arg2)) {
                    return;
                }
            }
            TaskMessage req = null;
            ResponseMessage response = null;
            String key = null;
            // A pending request is looked up only when obj is a ResponseMessage with a non-null
            // tag and tag name. If any piece is missing or an exception is thrown, the message is
            // dropped silently.
            if (msg.obj instanceof ResponseMessage) {
                try {
                    ResponseMessage rsp = (ResponseMessage) msg.obj;
                    if (rsp == null) {
                        return;
                    }
                    if (rsp.tag == null) {
                        return;
                    }
                    key = rsp.tag.name;
                    if (key == null) {
                        return;
                    }
                    // A response whose key has no pending request ends here, so no listener hears
                    // about it.
                    TaskMessage data = manager.takePendingRequest(key);
                    if (data == null) {
                        return;
                    }
                    // response and req are set together, so any branch that reads req can also
                    // read response.body.
                    response = rsp;
                    req = data;
                } catch (Exception e) {
                    return;
                } catch (Throwable t) {
                    return;
                }
            }
            if (req != null) {
                new StringBuilder("msg:what[").append(msg.what).append("]arg1[").append(msg.arg1)
                        .append("]arg2[").append(msg.arg2).append("]data[").append(req.hdata).append("]type[")
                        .append(req.type).append("]");
            } else {
                new StringBuilder("msg:what[").append(msg.what).append("]arg1[").append(msg.arg1)
                        .append("]arg2[").append(msg.arg2).append("]");
            }
            int resultCode;
            RemoteReportData report;
            switch (msg.what) {
                // Device list result. On success the body, if present, is treated as the device
                // list; a null body passes null to updateDevices and counts as zero devices.
                case 1000:
                    if (msg.arg1 == 0) {
                        try {
                            List devices;
                            if (response.body != null) {
                                devices = (List) response.body;
                            } else {
                                devices = null;
                            }
                            manager.deviceManager.updateDevices(devices);
                            // The device count is reported for explicitly requested lists, but not
                            // for the routine query tagged QUERY_DEVICE_LIST_ACTION.
                            if (!RemoteManager.QUERY_DEVICE_LIST_ACTION.equals(req.edata)) {
                                manager.reportDeviceCount(devices != null ? devices.size() : 0);
                            }
                        } catch (Exception ignored) {
                            // a malformed device list is ignored
                        }
                        // After a success the next device list query is scheduled with false;
                        // after a failure the devices are cleared and the query is scheduled with
                        // true.
                        manager.scheduleDeviceListQuery(false, RemoteManager.QUERY_DEVICE_LIST_ACTION);
                    } else {
                        resultCode = msg.arg1;
                        manager.deviceManager.updateDevices(null);
                        manager.scheduleDeviceListQuery(true, RemoteManager.QUERY_DEVICE_LIST_ACTION);
                    }
                    // Listeners are skipped only for a failed routine query. For example, edata
                    // QUERY_DEVICE_LIST_ACTION with arg1 5 notifies no one, while the same edata
                    // with arg1 0, or any other edata with arg1 5, notifies.
                    if (!(RemoteManager.QUERY_DEVICE_LIST_ACTION.equals(req.edata) && msg.arg1 != 0)) {
                        report = new RemoteReportData();
                        report.tag = req.edata;
                        report.payload = null;
                        manager.notifyListeners(1000, report, msg.arg1, msg.arg2);
                        return;
                    }
                    return;
                case 1001:
                    deviceId = manager.getCurrentDeviceId();
                    // A reply for a device other than the current one is dropped without notifying
                    // anyone. The same filter applies to 1003, 1004, 1005 and 1017.
                    if (deviceId != null && deviceId.equals(req.peerId)) {
                        if (msg.arg1 == 0) {
                            // Success schedules a space query with true, and any non-zero arg1
                            // makes the manager drop its selected device.
                            manager.scheduleSpaceQuery(true, RemoteManager.QUERY_DEVICE_SPACE_ACTION);
                        } else if (1 == msg.arg1) {
                            manager.deviceManager.takeSelectedDevice();
                        } else {
                            manager.deviceManager.takeSelectedDevice();
                        }
                        report = new RemoteReportData();
                        report.tag = req.edata;
                        report.payload = response.body;
                        manager.notifyListeners(1001, report, msg.arg1, msg.arg2);
                        return;
                    }
                    return;
                case 1002:
                    if (msg.arg1 != 0) {
                        resultCode = msg.arg1;
                    }
                    report = new RemoteReportData();
                    report.tag = req.edata;
                    report.payload = response.body;
                    manager.notifyListeners(1002, report, msg.arg1, msg.arg2);
                    return;
                case 1003:
                    String id = manager.getCurrentDeviceId();
                    if (id != null && id.equals(req.peerId)) {
                        boolean isCriticalError = true;
                        // isCriticalError stays true after a failure, and also after a success
                        // that is not a sync result. Only a sync result sets it to false, and a
                        // sync result skips the cache merge.
                        if (msg.arg1 == 0 && response.body instanceof TaskListResult) {
                            // On success the body is read as a TaskListResult once its type
                            // is checked.
                            TaskListResult result = (TaskListResult) response.body;
                            List taskList = null;
                            if (result.sync) {
                                isCriticalError = false;
                            } else {
                                if (result.tasks != null) {
                                    taskList = result.tasks;
                                }
                                // A non-sync result with null tasks passes null, which empties the
                                // task cache. A non-null list is merged in place.
                                manager.taskCache.mergeTasks(taskList);
                            }
                        } else {
                            resultCode = msg.arg1;
                        }
                        // The next task list query is always scheduled, with the flag worked out
                        // above and false as its third argument.
                        manager.scheduleTaskListQuery(req.peerId, isCriticalError, false, RemoteManager.QUERY_TASK_LIST_ACTION);
                        // Same rule as for 1000: a failed routine QUERY_TASK_LIST_ACTION query is
                        // not reported to listeners, and every other outcome is.
                        if (!(RemoteManager.QUERY_TASK_LIST_ACTION.equals(req.edata) && msg.arg1 != 0)) {
                            report = new RemoteReportData();
                            report.tag = req.edata;
                            report.payload = null;
                            manager.notifyListeners(1003, report, msg.arg1, msg.arg2);
                            return;
                        }
                        return;
                    }
                    return;
                case 1004:
                    deviceId = manager.getCurrentDeviceId();
                    if (deviceId != null && deviceId.equals(req.peerId)) {
                        if (msg.arg1 != 0) {
                            resultCode = msg.arg1;
                        }
                        report = new RemoteReportData();
                        report.tag = req.edata;
                        report.payload = response.body;
                        manager.notifyListeners(1004, report, msg.arg1, msg.arg2);
                        return;
                    }
                    return;
                case 1005:
                    deviceId = manager.getCurrentDeviceId();
                    if (deviceId != null && deviceId.equals(req.peerId)) {
                        if (msg.arg1 != 0) {
                            resultCode = msg.arg1;
                        }
                        report = new RemoteReportData();
                        report.tag = req.edata;
                        report.payload = response.body;
                        manager.notifyListeners(1005, report, msg.arg1, msg.arg2);
                        return;
                    }
                    return;
                case 1006:
                    // Failures also go to onCreateTaskResult, keyed by arg2, before the listeners run.
                    // The request state is refreshed afterwards either way.
                    if (msg.arg1 != 0) {
                        manager.onCreateTaskResult(msg.arg2, response.body, false);
                    }

                    report = new RemoteReportData();
                    report.tag = req.edata;
                    report.payload = response.body;
                    manager.notifyListeners(1006, report, msg.arg1, msg.arg2);
                    manager.scheduleTaskListQuery(req.peerId, false, true, RemoteManager.QUERY_TASK_LIST_ACTION);

                    return;
                // Like 1002, but once listeners have run a task list refresh is scheduled with
                // third argument true.
                case 1007:
                    if (msg.arg1 != 0) {
                        resultCode = msg.arg1;
                    }
                    report = new RemoteReportData();
                    report.tag = req.edata;
                    report.payload = response.body;
                    manager.notifyListeners(1007, report, msg.arg1, msg.arg2);
                    manager.scheduleTaskListQuery(req.peerId, false, true, RemoteManager.QUERY_TASK_LIST_ACTION);
                    return;
                // Reported to listeners on success and on failure alike, with no state change
                // first.
                case 1008:
                    resultCode = msg.arg1;
                    report = new RemoteReportData();
                    report.tag = req.edata;
                    report.payload = response.body;
                    manager.notifyListeners(1008, report, msg.arg1, msg.arg2);
                    return;
                case 1009:
                    if (msg.arg1 != 0) {
                        resultCode = msg.arg1;
                    }
                    report = new RemoteReportData();
                    report.tag = req.edata;
                    report.payload = response.body;
                    manager.notifyListeners(1009, report, msg.arg1, msg.arg2);
                    return;
                case 1010:
                    if (msg.arg1 != 0) {
                        resultCode = msg.arg1;
                    }
                    report = new RemoteReportData();
                    report.tag = req.edata;
                    report.payload = response.body;
                    manager.notifyListeners(1010, report, msg.arg1, msg.arg2);
                    return;
                case 1011:
                    // Codes 1011, 1012 and 1013 share one sequence. The batch result goes to
                    // onTaskBatchResult with its own code and false, then listeners run, then the
                    // task list is refreshed.
                    manager.onTaskBatchResult(1011, msg.arg1, msg.arg2, response.body, false);
                    report = new RemoteReportData();
                    report.tag = req.edata;
                    report.payload = response.body;
                    manager.notifyListeners(1011, report, msg.arg1, msg.arg2);
                    manager.scheduleTaskListQuery(req.peerId, false, true, RemoteManager.QUERY_TASK_LIST_ACTION);
                    return;
                case 1012:
                    manager.onTaskBatchResult(1012, msg.arg1, msg.arg2, response.body, false);
                    report = new RemoteReportData();
                    report.tag = req.edata;
                    report.payload = response.body;
                    manager.notifyListeners(1012, report, msg.arg1, msg.arg2);
                    manager.scheduleTaskListQuery(req.peerId, false, true, RemoteManager.QUERY_TASK_LIST_ACTION);
                    return;
                case 1013:
                    manager.onTaskBatchResult(1013, msg.arg1, msg.arg2, response.body, false);
                    report = new RemoteReportData();
                    report.tag = req.edata;
                    report.payload = response.body;
                    manager.notifyListeners(1013, report, msg.arg1, msg.arg2);
                    manager.scheduleTaskListQuery(req.peerId, false, true, RemoteManager.QUERY_TASK_LIST_ACTION);
                    return;
                case 1014:
                    // Codes 1014 and 1015 hand the result to onChannelResult before the listeners
                    // see it.
                    manager.onChannelResult(msg.arg1, msg.arg2, response.body);
                    report = new RemoteReportData();
                    report.tag = req.edata;
                    report.payload = response.body;
                    manager.notifyListeners(1014, report, msg.arg1, msg.arg2);
                    return;
                case 1015:
                    manager.onChannelResult(msg.arg1, msg.arg2, response.body);
                    report = new RemoteReportData();
                    report.tag = req.edata;
                    report.payload = response.body;
                    manager.notifyListeners(1015, report, msg.arg1, msg.arg2);
                    return;
                case 1016:
                    if (msg.arg1 != 0) {
                        resultCode = msg.arg1;
                    }
                    report = new RemoteReportData();
                    report.tag = req.edata;
                    report.payload = response.body;
                    manager.notifyListeners(1016, report, msg.arg1, msg.arg2);
                    return;
                case 1017:
                    deviceId = manager.getCurrentDeviceId();
                    if (deviceId != null && deviceId.equals(req.peerId)) {
                        boolean isSuccess = true;
                        // Success hands the body to onBoxSpaceResult; failure sends it to
                        // notifyResult keyed by arg2. No listener report is made for 1017.
                        if (msg.arg1 == 0) {
                            resultCode = msg.arg2;
                            manager.onBoxSpaceResult(response.body);
                        } else {
                            manager.notifyResult(msg.arg2, response.body, false);
                            isSuccess = false;
                        }
                        // After a failure the next space query is scheduled with true, and after a
                        // success with false.
                        manager.scheduleSpaceQuery(!isSuccess, RemoteManager.QUERY_DEVICE_SPACE_ACTION);
                        return;
                    }
                    return;
                case 1018:
                    if (msg.arg1 != 0) {
                        resultCode = msg.arg1;
                    }
                    report = new RemoteReportData();
                    report.tag = req.edata;
                    report.payload = response.body;
                    manager.notifyListeners(1018, report, msg.arg1, msg.arg2);
                    return;
                case 1019:
                    if (msg.arg1 != 0) {
                        resultCode = msg.arg1;
                    }
                    report = new RemoteReportData();
                    report.tag = req.edata;
                    report.payload = response.body;
                    manager.notifyListeners(1019, report, msg.arg1, msg.arg2);
                    return;
                case 1020:
                    if (msg.arg1 != 0) {
                        resultCode = msg.arg1;
                    }
                    report = new RemoteReportData();
                    report.tag = req.edata;
                    report.payload = response.body;
                    manager.notifyListeners(1020, report, msg.arg1, msg.arg2);
                    manager.scheduleTaskListQuery(req.peerId, false, true, RemoteManager.QUERY_TASK_LIST_ACTION);
                    return;
                case 1021:
                    if (msg.arg1 != 0) {
                        resultCode = msg.arg1;
                    }
                    report = new RemoteReportData();
                    report.tag = req.edata;
                    report.payload = response.body;
                    manager.notifyListeners(1021, report, msg.arg1, msg.arg2);
                    return;
                // Codes 2000 and 2001 have no pending request. The report carries a null tag and
                // the raw msg.obj, which need not be a ResponseMessage.
                case 2000:
                    report = new RemoteReportData();
                    report.tag = null;
                    report.payload = msg.obj;
                    manager.notifyListeners(2000, report, msg.arg1, msg.arg2);
                    return;
                case 2001:
                    report = new RemoteReportData();
                    report.tag = null;
                    report.payload = msg.obj;
                    manager.notifyListeners(2001, report, msg.arg1, msg.arg2);
                    return;
                case 3000:
                    // msg.obj is cast to String and passed to sendHeartbeat. When there is no
                    // network, only the device list query is rescheduled.
                    if (NetworkUtil.isNetworkAvailable(manager.context)) {
                        manager.sendHeartbeat((String) msg.obj);
                        return;
                    } else {
                        manager.scheduleDeviceListQuery(false, RemoteManager.QUERY_DEVICE_LIST_ACTION);
                        return;
                    }
                case 3001:
                    deviceId = manager.getCurrentDeviceId();
                    // Does nothing without a current device. When offline, it updates the request
                    // state with its second argument true instead of asking for the list.
                    if (deviceId != null) {
                        if (NetworkUtil.isNetworkAvailable(manager.context)) {
                            manager.requestTaskList(deviceId, (String) msg.obj);
                            return;
                        } else {
                            manager.scheduleTaskListQuery(deviceId, true, false, RemoteManager.QUERY_TASK_LIST_ACTION);
                            return;
                        }
                    }
                    return;
                // With a current device, clearTasks is called when online and a space query is
                // scheduled with false when offline. Without a current device nothing happens.
                case 3005:
                    deviceId = manager.getCurrentDeviceId();
                    if (deviceId != null) {
                        if (NetworkUtil.isNetworkAvailable(manager.context)) {
                            manager.clearTasks(deviceId, RemoteManager.QUERY_DEVICE_SPACE_ACTION);
                            return;
                        } else {
                            manager.scheduleSpaceQuery(false, RemoteManager.QUERY_DEVICE_SPACE_ACTION);
                            return;
                        }
                    }
                    return;
                // Unknown codes are ignored after the checks above.
                default:
                    return;
            }
        }
    }
}
