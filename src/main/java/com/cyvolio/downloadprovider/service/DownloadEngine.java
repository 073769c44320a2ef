/*
 * Wraps a native download library and keeps the Java view of every download task in step with it.
 * Callers queue requests as messages on engineHandler and get answers on mainHandler or on their
 * own handlers. The static helpers take the engine as a parameter, run the native call and post
 * the outcome back as a message. Tasks live in taskList, are split between doneTasks and
 * pendingTasks, and running ones are also tracked in downloadingTasks. handleTaskState moves tasks
 * between these lists, saves each task's AdditionInfo and fans out notifications. A periodic task,
 * alive only while some task is waiting or running, refreshes speeds, sizes and progress through
 * updateDownloadingTasks.
 */
package com.cyvolio.downloadprovider.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.cyvolio.common.lixian.XLLX_NEWTASK;
import com.cyvolio.common.lixian.XLLixianUtil;
import com.cyvolio.downloadprovider.app.BrothersApplication;
import com.cyvolio.downloadprovider.background.jobs.DeferredTask;
import com.cyvolio.downloadprovider.common.AppState;
import com.cyvolio.downloadprovider.common.DeviceInfo;
import com.cyvolio.downloadprovider.common.NetworkUtil;
import com.cyvolio.downloadprovider.config.ConfigManager;
import com.cyvolio.downloadprovider.app.FileCategory;
import com.cyvolio.downloadprovider.config.FileCategoryUtil;
import com.cyvolio.downloadprovider.config.FileConfig;
import com.cyvolio.downloadprovider.filemanager.data.FileManagerOps;
import com.cyvolio.downloadprovider.member.login.LoginManager;
import com.cyvolio.downloadprovider.model.AdditionInfo;
import com.cyvolio.downloadprovider.model.AdditionInfoStore;
import com.cyvolio.downloadprovider.model.TaskOpenDb;
import com.cyvolio.downloadprovider.model.TaskStateCenter;
import com.cyvolio.downloadprovider.model.protocol.IconCache;
import com.cyvolio.downloadprovider.model.protocol.IconManager;
import com.cyvolio.downloadprovider.model.protocol.recommend.RecommendReporter;
import com.cyvolio.downloadprovider.model.protocol.stat.StatReporter3;
import com.cyvolio.downloadprovider.openwith.FileOpener;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.platform.crash.SignalHandler;
import com.cyvolio.downloadprovider.util.FileUtil;
import com.cyvolio.downloadprovider.task.bt.BtTaskInfo;
import com.cyvolio.downloadprovider.task.bt.BtTaskItemFileInfo;
import com.cyvolio.downloadprovider.task.create.BtFileExplorerActivity;
import com.cyvolio.downloadprovider.task.util.BitmapUtil;
import com.cyvolio.downloadprovider.task.util.StorageTipActivity;
import com.cyvolio.downloadprovider.url.DownData;
import com.cyvolio.downloadprovider.util.FileTypeUtil;
import com.cyvolio.downloadprovider.util.ImageLoader;
import com.cyvolio.downloadprovider.util.PosterStore;
import com.cyvolio.mediaserver.MediaServer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

/**
 * The handlers are plain fields and are only told apart by their message codes. The same numeric
 * "what" can mean different things on engineHandler, mainHandler and listener handlers.
 */
@SuppressLint("HandlerLeak")
public class DownloadEngine {
    /**
     * Extra delay in milliseconds given by nextCreateDelay to the next create request. It grows by
     * 800 for each request that arrives within a second of the one before it.
     */
    private static long createTaskDelay;
    /**
     * Time of the create request before the latest one, in milliseconds. nextCreateDelay uses it
     * to measure the gap between two requests.
     */
    private static long prevCreateTaskTime = 0;
    private static long lastCreateTaskTime = 0;
    /**
     * Engine working directory from FileConfig.getEngineDir. startEngine copies the bundled config
     * files here and passes it to init.
     */
    String downloadDir;
    Context context;
    SpeedMonitor speedMonitor;
    private Handler taskChangeHandler;
    /**
     * Master list of every known task with the newest first, because onTaskCreated inserts at
     * index 0. Every id lookup (findTaskIndex, findTaskById) scans this list.
     */
    List<TaskInfo> taskList;
    /**
     * Tasks currently in the running state (1). handleTaskState adds and removes entries inside a
     * synchronized block on this list, and onTaskDeleted, onTasksDeleted and shutdown lock it too.
     */
    List<TaskInfo> downloadingTasks;
    /**
     * Handlers that receive message 10001 with a task-list snapshot on every notifyTaskList call,
     * without the throttle that uiHandler gets.
     */
    List<Handler> taskListHandlers;
    TaskListListener taskListListener;
    /**
     * Handlers that receive message 108 from notifyStateChanged, with arg1 set to the previous
     * state and arg2 to the new one. They also receive onTaskCreated's create results.
     */
    List<Handler> stateChangeHandlers;
    /**
     * Optional handler that receives task-list updates at most once every 3800 ms. An empty list
     * is always passed through.
     */
    private Handler uiHandler;
    Handler mainHandler;
    Handler errorHandler;
    private Handler statusHandler;
    Handler engineHandler;
    Looper engineLooper;

    /**
     * Sum of the current download speeds of all running tasks, recomputed on each
     * updateDownloadingTasks pass.
     */
    long totalDownloadSpeed;
    long totalDownloaded = 0;
    /**
     * Running totals over the running tasks only. They are reset to 0 once no task is waiting or
     * running.
     */
    long totalSize = 0;

    String savePath;
    /**
     * Guards startMediaServer and stopMediaServer so the media server is started and torn down
     * only once.
     */
    boolean mediaServerStarted = false;
    private DownloadThread downloadThread;
    private WifiManager.WifiLock wifiLock = null;
    /**
     * Non-null only while at least one task is waiting or running. notifyStateChanged creates and
     * posts it, and it is cleared together with the totals.
     */
    Runnable periodicTask;
    /**
     * Fraction of bytes done across running tasks, from 0.0 to 1.0. For example, 250 of 1000 bytes
     * gives 0.25.
     */
    double downloadProgress;
    private Handler pauseErrorHandler;
    private TaskProgressListener progressListener;
    private IconManager iconManager;
    private SignalHandler signalHandler;
    /**
     * Set through setUpdatesSuspended. Turning it off re-posts periodicTask after a short delay.
     */
    boolean updatesSuspended = false;


    final native int addLixianServerResourceForBttask(int taskId, long fileIndex, int[] btIndexes, long[] btSize,
                                                      String[] fileName, String[] downloadUrl, String[] cookies);

    final native int addLixianServerResourceForNormaltask(int taskId, long fileSize, String downloadUrl,
                                                          String cookies, String filename);

    /**
     * Filled in during createtaskbyurl and friends and read by createUrlTask right after the call
     * as the new task's name.
     */
    String mFileName;
    /**
     * Per-file details of the last BT task looked up by loadBtFileInfos. It is replaced as a whole
     * on each successful lookup and handed out by sendBtFileInfos.
     */
    List<BtTaskItemFileInfo> btFileInfos;

    final native int createBtTask(String url, String refUrl, String filePath, String fileName, int[] indexes,
                                  boolean ignorePort, boolean isAutomatically);

    final native int createtaskbycid(String cid, String filePath, String fileName, String refUrl, String cookies,
                                     boolean replace, boolean ignorePort);

    final native int createtaskbygcid(String gcid, String filePath, String fileName, String refUrl, String cookies,
                                      boolean replace, boolean ignorePort);

    final native int createtaskbyurl(String url, String filePath, String fileName, String cid, String gcid,
                                     boolean ignorePort, boolean isAutomatically, int tcdnCostFlag, boolean deleteTaskFile);

    public native String decodeBase64(String base64Url);

    private native int destroytask(int taskId, boolean deleteTaskFile);

    private native int etmSetNetType(int netType);

    private native String getdownloadurl(int taskId);

    private native String getfilecid(String filePath);

    private native String getTaskTcid(int taskId);

    private native String gettaskgcid(int taskId);

    private native int pausetask(int taskId);

    private native int resumetask(int taskId);

    public native int setBtDownLoadFile(int taskId, int[] fileIndexes);

    final native int setBackupParam(int flags, boolean iswifi, String torrentUrls);

    private native int setDownSpeed(int speed);

    private native int setTaskNum(int taskNum);

    final native int setdownloadpath(String downloadPath);

    /**
     * Its result is stored straight into mTaskState, so it follows the same 0–5 codes as
     * handleTaskState's switch (waiting, running, paused, success, failed, deleted).
     */
    final native int gettaskstate(int taskId);

    final native int gettaskrunningstatus(int taskId);

    final native int getbttaskfileinfo(int taskId, int btListIndex);

    final native int[] getbttaskfileindexes(int taskId, int fileCount);

    final native int getbttaskfilescount(int taskId);

    private static native void initIDs();

    final native int init(Context context, DownloadEngine engine, String jsonToken, String notifyMsgClassName, int appKey, int appId);

    final native int uninit();

    final native int getAllTasks();

    private native int isHighSpeedChannelUsable(int taskId, int isBackupTask);

    private native int setOriginalMode(int taskId, int isOriginalMode);

    public native int openHighSpeedChannel(int taskId, int downloadMode, boolean isHighSpeedPaidUser);

    public native int setHighSpeedChannelBusinessFlag(int value, int channelType);

    public native int native_setHighSpeedChannelUserInfo(long userId, String sessionId);

    private native String getTaskInfoId(String content, int strLen);

    public native String gettorrentpath(int taskId);

    public native String getetmversion();

    public native String getetversion();


    private native int gettaskstatinfo(int taskId, int resType);

    private native TorrentSeedInfo[] getTorrentSeedInfos(String content, int strLen);

    public native int istaskfilesexist(int taskId);

    public native int gettaskinfo(int taskId);

    public native TaskDownloadingInfo getAllTaskDownloadingInfo(int taskId);

    static native void sendMessageHandler(int what, int arg1);

    static {
        // The shared libraries are loaded before initIDs runs. The native methods above cannot be
        // bound until their library is loaded.
        System.loadLibrary("xl_common");
        System.loadLibrary("embed_thunder");
        System.loadLibrary("embed_thunder_manager");
        System.loadLibrary("mediaserver");
        System.loadLibrary("xldpbrothers");
        initIDs();
    }

    /**
     * Package-private, so the service that owns the engine builds it. The speed limit from
     * ConfigManager is kept only inside 10..1024, so 0 or 2000 fall back to 512 while 100 is kept.
     * The download thread and signal handler are started before the constructor returns.
     * vodManager and the list fields with initializers are already set when this body runs,
     * because Java runs field initializers first.
     */
    DownloadEngine(DownloadService service) {
        int speedLimit = 512;
        this.context = service;
        AdditionInfoStore.getInstance();
        this.speedMonitor = new SpeedMonitor();
        int global_speed = ConfigManager.getInstance().getDownloadSpeedLimit();
        if (global_speed < 10 || global_speed > 1024) {
            global_speed = speedLimit;
        }
        this.speedMonitor.setSpeedLimit(global_speed);
        this.taskList = new ArrayList<>();
        this.downloadingTasks = new ArrayList<>();
        this.taskListHandlers = new ArrayList<>();
        this.stateChangeHandlers = new ArrayList<>();
        this.downloadDir = FileConfig.getEngineDir(service);
        // setSavePath adds a trailing slash and creates the directory, so every later create call
        // can append a file name straight to savePath.
        setSavePath(FileConfig.getDownloadDir());
        this.mainHandler = new MainMessageHandler(this);
        this.statusHandler = new StatusMessageHandler(this);
        this.downloadThread = new DownloadThread(this);
        this.downloadThread.start();
        String tmpConfigPath = FileConfig.getIconCacheDir();
        this.iconManager = new IconManager(service, service, tmpConfigPath, this.statusHandler);
        this.signalHandler = new SignalHandler();
        this.signalHandler.start();
        if (vodListener == null) {
            vodListener = new VodResultDispatcher(this);
        }
        this.vodManager.setListener(vodListener);
    }

    public static void javaLog(String funName, String msg) {
    }

    /**
     * Applies a state reported for a task. It updates downloadingTasks and the task's channel
     * bookkeeping, saves AdditionInfo, moves the task between the done and pending lists, reports
     * statistics and finally calls notifyStateChanged. It returns -1 when the id is not in
     * taskList and 0 otherwise. onTaskCreated calls it directly for tasks that start running or
     * are already complete.
     */
    private int handleTaskState(int taskId, int taskState, long errCode) {
        new StringBuilder("<TaskId, TaskState, ErrCode>--><").append(taskId).append(", ").append(taskState).append(", ").append(errCode).append(">");
        int index = findTaskIndex(taskId);
        if (-1 == index) {
            return -1;
        }
        TaskInfo taskInfoTmp = this.taskList.get(index);
        if (taskInfoTmp == null) {
            return 0;
        }
        String strState;
        // Entering state 1 adds the task once and resets its speed flags so that fresh speed
        // readings are detected. Any other state takes it out of the running set. The lock matters
        // because several methods change this list.
        synchronized (this.downloadingTasks) {
            if (taskState == 1) {
                if (!this.downloadingTasks.contains(taskInfoTmp)) {
                    this.downloadingTasks.add(taskInfoTmp);
                    taskInfoTmp.mHasSpeed = false;
                    taskInfoTmp.mHasOrigionalSpeed = false;
                    taskInfoTmp.mNeedAutoAccelerate = true;
                }
            } else {
                this.downloadingTasks.remove(taskInfoTmp);
                taskInfoTmp.mHasSpeed = false;
                taskInfoTmp.mHasOrigionalSpeed = false;
            }
        }
        // The previous state is captured before it is overwritten. notifyStateChanged sends it as
        // arg1 so listeners can see the transition.
        int lastState = taskInfoTmp.mTaskState;
        taskInfoTmp.mTaskState = taskState;
        switch (taskState) {
            case 0:
                strState = "WAITING";
                break;
            case 1:
                strState = "RUNNING";
                taskInfoTmp.enterTaskTiming();
                // Each time a task starts running, original mode is set to 0 and the high-speed
                // channel is marked usable if the engine allows it.
                setOriginalMode(taskId, 0);
                if (isHighSpeedUsable(taskId)) {
                    taskInfoTmp.mHighSpeedChannelUseable = true;
                }
                break;
            case 2:
                strState = "PAUSED";
                taskInfoTmp.exitTaskTiming();
                taskInfoTmp.syncAdditionInfo();
                // The original-channel count may not exceed the total downloaded. It then becomes
                // mLastTimeTmpOriginSize, the base that updateDownloadingTasks adds the engine's
                // fresh original-channel bytes to after the task resumes.
                if (taskInfoTmp.mDownloadedSize < taskInfoTmp.mOriginalChannelDownloadedSize) {
                    taskInfoTmp.mOriginalChannelDownloadedSize = taskInfoTmp.mDownloadedSize;
                }
                AdditionInfoStore.getInstance().save(taskInfoTmp.mAdditionInfo);
                taskInfoTmp.mLastTimeTmpOriginSize = taskInfoTmp.mOriginalChannelDownloadedSize;
                taskInfoTmp.mHighSpeedChannelState = 0;
                taskInfoTmp.mHighSpeedChannelUseable = false;
                break;
            case 3:
                strState = "SUCCESS";
                // For software files that finished, the icon uploader is started with the full
                // file path and the icon cache path.
                if (FileCategory.E_SOFTWARE_CATEGORY == FileCategoryUtil.getCategory(taskInfoTmp.mFileName)) {
                    this.iconManager.startUpload(taskId, taskInfoTmp.mFilePath + taskInfoTmp.mFileName, IconCache.buildIconPath(taskInfoTmp));
                }
                new StringBuilder().append(taskInfoTmp.mFileName).append("   downloaded");
                taskInfoTmp.exitTaskTiming();
                taskInfoTmp.syncAdditionInfo();
                AdditionInfoStore.getInstance().save(taskInfoTmp.mAdditionInfo);
                // A zero return means mTaskInfo now holds the engine's final name and sizes, which
                // replace the values known so far.
                if (gettaskinfo(taskId) == 0) {
                    taskInfoTmp.mFileName = this.mTaskInfo.mFileName;
                    taskInfoTmp.mFileSize = this.mTaskInfo.mFileSize;
                    taskInfoTmp.mDownloadedSize = this.mTaskInfo.mDownloadedSize;
                }
                if (this.taskChangeHandler != null) {
                    Message successMessage = this.taskChangeHandler.obtainMessage();
                    successMessage.what = 108;
                    successMessage.arg1 = taskState;
                    successMessage.arg2 = taskInfoTmp.mTaskId;
                    successMessage.obj = taskInfoTmp;
                    successMessage.sendToTarget();
                }
                StatReporter3.reportDownloadEvent(taskInfoTmp.mTaskType, taskInfoTmp.mFileName,
                        taskInfoTmp.mAcceleratedChannelDownloadedSize, taskInfoTmp.mHighSpeedChannelDownloadedSize,
                        taskInfoTmp.mAdditionInfo.statValue, taskInfoTmp.mIsHighSpeedDone, taskInfoTmp.mHighSpeedChannelUseable);
                taskInfoTmp.mHighSpeedChannelState = 0;
                taskInfoTmp.mHighSpeedChannelUseable = false;
                doRewardSuccess(taskInfoTmp);
                this.vodManager.cancelVodFlag(taskInfoTmp);
                break;
            case 4:
                strState = "FAILED";
                taskInfoTmp.exitTaskTiming();
                taskInfoTmp.syncAdditionInfo();
                AdditionInfoStore.getInstance().save(taskInfoTmp.mAdditionInfo);
                taskInfoTmp.mHighSpeedChannelState = 0;
                taskInfoTmp.mHighSpeedChannelUseable = false;
                taskInfoTmp.mTaskFailedCode = errCode;
                // without any network the failure is recorded as a network failure
                if (taskInfoTmp.mTaskFailedCode == 130 && !NetworkUtil.isNetworkAvailable(this.context)) {
                    taskInfoTmp.mTaskFailedCode = 40000;
                }
                if (this.taskChangeHandler != null) {
                    Message failedMessage = this.taskChangeHandler.obtainMessage();
                    failedMessage.what = 108;
                    failedMessage.arg1 = taskState;
                    failedMessage.obj = taskInfoTmp;
                    failedMessage.sendToTarget();
                }
                // Each failure is reported with the app's pid, version and product id strings and
                // the failure code, which may have been remapped just above.
                StatReporter3.reportErrorUpload(this.context.getString(R.string.pid), DeviceInfo.getPeerId(), this.context.getString(R.string.version), this.context.getString(R.string.product_id), taskInfoTmp.mTaskFailedCode);
                break;
            case 5:
                strState = "DELETED";
                break;
            default:
                strState = "UNKNOWN";
                break;
        }
        // The first flag says whether the task is running. The second says whether a network type
        // has been set, since netType stays -1 until setNetType runs.
        taskInfoTmp.checkLinkedResRare(taskState == 1, this.netType != -1);
        // A completed task moves to the front of doneTasks and its file is registered with the
        // file manager. With seenMode 1 it is marked seen at once. The unseen count is pushed to
        // countHandlers either way.
        if (3 == taskState) {
            moveToDoneList(taskInfoTmp);
            String existingFilePath = taskInfoTmp.mFilePath + taskInfoTmp.mFileName;
            if (existingFilePath != null) {
                ArrayList<String> existingFilePaths = new ArrayList<>(1);
                existingFilePaths.add(existingFilePath);
                FileManagerOps.addFiles(existingFilePaths);
            }
            if (this.seenMode == 1) {
                taskInfoTmp.mSeen = 1;
                taskInfoTmp.syncAdditionInfo();
                AdditionInfoStore.getInstance().save(taskInfoTmp.mAdditionInfo);
            }
            notifyUnseenCount(countUnseenDone());
        } else if (moveToPendingList(taskInfoTmp)) {
            if (this.taskListListener != null) {
                List<TaskInfo> tmpList = new ArrayList<>(1);
                tmpList.add(taskInfoTmp);
                this.taskListListener.onTasksLoaded(tmpList, true);
            }
        }
        new StringBuilder("taskId = ").append(taskId).append(",taskState = ").append(strState);
        new StringBuilder("mIsOperating = ").append(taskInfoTmp.mIsOperating);
        // Statistics are sent from a copy for every state except deleted. deleteTaskFor and
        // deleteTasksFor report deletions themselves, after the destroy succeeds.
        if (5 != taskState) {
            TaskInfo taskCopy = new TaskInfo(taskInfoTmp);
            TaskDownStatInfo taskDownStatInfo = new TaskDownStatInfo();
            taskCopy.mTaskState = taskState;
            fetchTaskStat(taskCopy.mTaskId, taskDownStatInfo);
            reportTaskStat(taskCopy, taskDownStatInfo);
        }
        notifyStateChanged(taskState, errCode, taskInfoTmp, lastState);
        return 0;
    }

    /**
     * Both arguments must be non-null, otherwise nothing is reported.
     */
    private static void reportTaskStat(TaskInfo info, TaskDownStatInfo statInfo) {
        if (!(info == null || statInfo == null)) {
            StatReporter3.reportTaskDownload(info, statInfo);
        }
    }

    /**
     * On a zero return from gettaskstatinfo, the values are copied out of mTaskDownStatInfo and
     * the two engine version strings are added. Returns false and leaves statInfoOut untouched
     * when the native call fails or statInfoOut is null.
     */
    private boolean fetchTaskStat(int taskId, TaskDownStatInfo statInfoOut) {
        if (statInfoOut != null) {
            if (gettaskstatinfo(taskId, 0) == 0) {
                statInfoOut.deepCopy(mTaskDownStatInfo);
                statInfoOut.etmVersion = getetmversion();
                statInfoOut.etVersion = getetversion();
                return true;
            }
        }
        return false;
    }

    /**
     * Runs after a task succeeds, and only while the app is active. An APK of non-zero size is
     * opened when auto-install is on. A torrent file opens the BT file browser with its path. Both
     * cases first mark the task as opened in TaskOpenDb.
     */
    private void doRewardSuccess(TaskInfo taskInfoTmp) {
        if (AppState.isActive(this.context)) {
            if (FileTypeUtil.isApk(taskInfoTmp.mFileName) && taskInfoTmp.mFileSize != 0 && ConfigManager.getInstance().isAutoInstall()) {
                TaskOpenDb openDb = TaskOpenDb.getInstance();
                openDb.markOpened(taskInfoTmp.mTaskId);
                openDb.close();
                FileOpener.open(BitmapUtil.getFilePath(taskInfoTmp));
                return;
            }
            if (FileTypeUtil.isTorrent(taskInfoTmp.mFileName)) {
                TaskOpenDb openDb = TaskOpenDb.getInstance();
                openDb.markOpened(taskInfoTmp.mTaskId);
                openDb.close();
                String torrentPath = BitmapUtil.getFilePath(taskInfoTmp);
                Intent intent = new Intent();
                intent.setClass(this.context, BtFileExplorerActivity.class);
                intent.putExtra("torrentPath", torrentPath);
                intent.putExtra("reportType", 10);
                // The start comes from a non-activity context, so FLAG_ACTIVITY_NEW_TASK is needed
                // for startActivity to succeed.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.context.startActivity(intent);
            }
        }
    }

    /**
     * Fans out one state change. It sends message 108 to each state handler with arg1 lastState,
     * arg2 the new state and a hasBeforeState flag. It then calls the progress listener,
     * TaskStateCenter and notifyTaskList. Finally it starts or stops the periodic update and the
     * Wi-Fi lock based on how many tasks are still waiting or running.
     */
    final void notifyStateChanged(int taskState, long errCode, TaskInfo taskInfo, int lastState) {
        for (int i = 0; i < this.stateChangeHandlers.size(); i++) {
            new StringBuilder("taskStateChangedNotify:").append(this.stateChangeHandlers).append(", ").append(taskState).append(": ").append(errCode);
            Message msg = this.stateChangeHandlers.get(i).obtainMessage(108, lastState, taskState, taskInfo);
            Bundle data = new Bundle();
            data.putBoolean("hasBeforeState", true);
            msg.setData(data);
            msg.sendToTarget();
        }
        if (this.progressListener != null) {
            this.progressListener.onTaskProgress(taskInfo, taskState, errCode);
        }
        new StringBuilder("fe---:").append(lastState).append("new---:").append(taskState).append("name---:").append(taskInfo.mFileName);
        notifyTaskList(null);
        TaskStateCenter.getInstance().onStateChanged(taskInfo, taskState);
        if (countPending() == 0) {
            BrothersApplication.getInstance().setKeepAlive(false);
        }
        // With nothing waiting or running, the periodic update is removed, the totals are cleared
        // and the Wi-Fi lock is released. Otherwise the update is posted only if it is not already
        // running, so repeated state changes do not queue it twice.
        if (countPending() == 0) {
            this.engineHandler.removeCallbacks(this.periodicTask);
            this.periodicTask = null;
            this.speedMonitor.badNetworkStartTime = 0;
            this.totalDownloaded = 0;
            this.totalSize = 0;
            this.downloadProgress = 0.0d;
            this.totalDownloadSpeed = 0;
            if (this.wifiLock != null) {
                this.wifiLock.release();
                this.wifiLock = null;
            }
        } else {
            if (this.periodicTask == null) {
                this.periodicTask = new PeriodicUpdateTask(this);
                this.engineHandler.post(this.periodicTask);
                this.speedMonitor.badNetworkStartTime = 0;
            }
            // keep wifi awake while tasks are active
            if (this.wifiLock == null) {
                this.wifiLock = ((WifiManager) BrothersApplication.getInstance().getSystemService("wifi")).createWifiLock("wifilock");
                // A lock that is not reference-counted is released by a single release() however
                // often acquire() ran. That is why acquiring on every state change is harmless
                // here.
                this.wifiLock.setReferenceCounted(false);
            }
            this.wifiLock.acquire();
        }
    }

    /**
     * A null or empty path returns null without calling into the engine. Callers such as
     * loadBtFileInfos treat null as "no torrent data".
     */
    final TorrentSeedInfo[] getTorrentSeeds(String filePath) {
        TorrentSeedInfo[] ret = null;
        if (!TextUtils.isEmpty(filePath)) {
            ret = getTorrentSeedInfos(filePath, 5);
        }
        return ret;
    }

    /**
     * Matches by mTaskId rather than by object identity, skips null entries and removes only the
     * first match. Example: with ids [4, 7, 7], removing a task with id 7 leaves [4, 7] and
     * returns true.
     */
    private static boolean removeFromList(List<TaskInfo> taskList, TaskInfo taskInfo) {
        boolean removed = false;
        for (int i = 0; i < taskList.size(); i++) {
            TaskInfo taskInfoTmp = taskList.get(i);
            if (!(taskInfoTmp == null || taskInfoTmp.mTaskId != taskInfo.mTaskId)) {
                removed = true;
                taskList.remove(i);
                break;
            }
        }
        return removed;
    }

    /**
     * Puts a task at the front of doneTasks when its state is 3 (success) and at the front of
     * pendingTasks otherwise. A null task is ignored.
     */
    private boolean addToTaskList(TaskInfo taskInfo) {
        if (taskInfo != null) {
            if (3 == taskInfo.mTaskState) {
                doneTasks.add(0, taskInfo);
            } else {
                pendingTasks.add(0, taskInfo);
            }
        }
        return false;
    }

    /**
     * Looks in doneTasks first and only falls back to pendingTasks when nothing was removed there.
     * A task therefore leaves at most one of the two lists.
     */
    private boolean removeFromBothLists(TaskInfo tmpInfo) {
        boolean removed = false;
        if (tmpInfo != null) {
            removed = removeFromList(this.doneTasks, tmpInfo);
            if (!removed) {
                return removeFromList(this.pendingTasks, tmpInfo);
            }
        }
        return removed;
    }

    /**
     * Only acts on a successful task, and only adds it to doneTasks if it was actually taken out
     * of pendingTasks. A task that is already done is not added a second time. The return value
     * says whether it moved.
     */
    private boolean moveToDoneList(TaskInfo tmpInfo) {
        if (tmpInfo != null && 3 == tmpInfo.mTaskState) {
            boolean removed = removeFromList(this.pendingTasks, tmpInfo);
            if (!removed) {
                return removed;
            }
            this.doneTasks.add(0, tmpInfo);
            return removed;
        }
        return false;
    }

    /**
     * Mirror of moveToDoneList for any state other than 3. A task moves back to the front of
     * pendingTasks only if it was found in doneTasks.
     */
    private boolean moveToPendingList(TaskInfo tmpInfo) {
        if (tmpInfo != null && 3 != tmpInfo.mTaskState) {
            boolean removed = removeFromList(this.doneTasks, tmpInfo);
            if (!removed) {
                return removed;
            }
            this.pendingTasks.add(0, tmpInfo);
            return removed;
        }
        return false;
    }

    /**
     * The return code 102419 is also forwarded to errorHandler as message 1. The pause, resume and
     * create calls below handle that code the same way.
     */
    private int destroyTaskInternal(int taskId, boolean deleteFile) {
        int ret = destroytask(taskId, deleteFile);
        if (102419 == ret && this.errorHandler != null) {
            this.errorHandler.obtainMessage(1).sendToTarget();
        }
        return ret;
    }

    /**
     * Besides the 102419 check, every non-zero result goes to pauseErrorHandler as message 1 with
     * the code in arg1.
     */
    private int pauseTaskInternal(int taskId) {
        int ret = pausetask(taskId);
        if (102419 == ret && this.errorHandler != null) {
            this.errorHandler.obtainMessage(1).sendToTarget();
        }
        if (!(ret == 0 || this.pauseErrorHandler == null)) {
            this.pauseErrorHandler.obtainMessage(1, ret, 0).sendToTarget();
        }
        return ret;
    }

    final int resumeTaskInternal(int taskId) {
        int ret = resumetask(taskId);
        if (102419 == ret && this.errorHandler != null) {
            this.errorHandler.obtainMessage(1).sendToTarget();
        }
        return ret;
    }

    /**
     * Linear scan of taskList returning the first matching position, or -1. Callers use -1 to
     * answer "unknown task".
     */
    private int findTaskIndex(int taskID) {
        int i = 0;
        while (i < this.taskList.size()) {
            if (this.taskList.get(i).mTaskId == taskID) {
                return i;
            }
            i++;
        }
        return -1;
    }

    /**
     * Builds a TaskInfo for a task reported by the engine and adds it to loadedTasks and the
     * done/pending lists. loadedTasks is non-null only while startEngine is loading tasks through
     * getAllTasks, so this must not run at any other time. Sizes, seen flag, cid, poster and
     * channel counters come from the saved AdditionInfo when there is one. Otherwise a fresh
     * AdditionInfo is created. Always returns 0.
     */
    int addTaskItem(int taskID, int taskState, String fileName, String filePath, String url, long downloadSize, long fileSize, String cid, String cookie, boolean isRideTraffic, boolean isAutoLoading, int taskType, long fileId, long errCode, long taskCreateTime) {
        TaskInfo tmpInfo = new TaskInfo();
        tmpInfo.mTaskId = taskID;
        tmpInfo.mFileName = fileName;
        // The path is normalised to end with a slash, so "/sdcard/dl" becomes "/sdcard/dl/". Later
        // code builds file paths as mFilePath + mFileName.
        tmpInfo.mFilePath = filePath.endsWith("/") ? filePath : filePath + "/";
        tmpInfo.mDownloadedSize = downloadSize;
        tmpInfo.mOriginalChannelDownloadedSize = downloadSize;
        tmpInfo.mFileSize = fileSize;
        tmpInfo.mTaskState = taskState;
        tmpInfo.mUrl = url;
        tmpInfo.cid = cid;
        tmpInfo.cookie = cookie;
        tmpInfo.mTaskType = taskType;
        tmpInfo.mTaskFailedCode = errCode;
        tmpInfo.mStartTime = taskCreateTime;
        new StringBuilder("taskurl[").append(url).append("]cid[").append(cid).append("]");
        AdditionInfo additionInfo = AdditionInfoStore.getInstance().get(taskID);
        if (additionInfo != null) {
            tmpInfo.mOriginalChannelDownloadedSize = additionInfo.originDownloadedSize;
            tmpInfo.mLastTimeTmpOriginSize = additionInfo.originDownloadedSize;
            tmpInfo.mIsHighSpeedDone = additionInfo.highSpeedDone == 1;
            tmpInfo.mLastHighSpeedChannelDownloadedSize = additionInfo.highSpeedDownloadedSize;
            // The stored cid replaces the engine's only when the engine supplied one. A null cid
            // from the engine stays null.
            if (tmpInfo.cid != null) {
                tmpInfo.cid = additionInfo.cid;
            }
            tmpInfo.gcid = additionInfo.gcid;
            tmpInfo.mPosterUrl = additionInfo.posterUrl;
            tmpInfo.mSeen = additionInfo.seen;
            tmpInfo.isLiXianSpeedDone = additionInfo.lixianSpeedDone;
            // The stored vodFlag is overwritten with 256 before it is copied, so every reloaded
            // task starts with the same VOD flag.
            additionInfo.vodFlag = 256;
            tmpInfo.mCanVodFlag = additionInfo.vodFlag;
            tmpInfo.mRefUrl = additionInfo.refUrl;
        } else {
            int unseen = 0;
            tmpInfo.mOriginalChannelDownloadedSize = downloadSize;
            tmpInfo.mLastTimeTmpOriginSize = downloadSize;
            // A task that was already complete with no saved info is counted as seen. Old finished
            // downloads then do not inflate countUnseenDone.
            if (3 == taskState) {
                unseen = 1;
                tmpInfo.mSeen = 1;
            }
            additionInfo = new AdditionInfo(taskID, downloadSize, unseen, 256);
            // The high-speed flag is stored as set only if auto high-speed is on and a user is
            // logged in at load time.
            additionInfo.setHighSpeed(0L, ConfigManager.getInstance().isAutoHighSpeed() && LoginManager.getInstance().isLoggedIn());
        }
        tmpInfo.mAdditionInfo = additionInfo;
        tmpInfo.mIsOperating = false;
        this.loadedTasks.add(0, tmpInfo);
        addToTaskList(tmpInfo);
        return 0;
    }

    /**
     * Collects tasks during startEngine's getAllTasks call and is handed to mainHandler as message
     * 1000. The field is then set back to null.
     */
    List<TaskInfo> loadedTasks;
    /**
     * Partition of taskList by state: doneTasks holds successful tasks and pendingTasks everything
     * else, both newest first.
     */
    private ArrayList<TaskInfo> doneTasks = new ArrayList<>();
    private ArrayList<TaskInfo> pendingTasks = new ArrayList<>();

    /**
     * Returns the live list, not a copy. Changes made by callers affect the engine's own
     * bookkeeping.
     */
    final List<TaskInfo> getDoneTasks() {
        return this.doneTasks;
    }

    final List<TaskInfo> getPendingTasks() {
        return this.pendingTasks;
    }

    /**
     * Handlers that receive message 114 with the number of unseen completed tasks in arg1.
     */
    private final ArrayList<Handler> countHandlers = new ArrayList<>();
    /**
     * When 1, handleTaskState marks each newly completed task as seen immediately.
     */
    private int seenMode = 0;

    /**
     * Scratch object that the code reads right after a zero return from gettaskinfo or
     * gettaskrunningstatus. Its values must be copied out before the next such call reuses it.
     */
    public TaskInfo mTaskInfo = new TaskInfo();

    /**
     * Scratch object that loadBtFileInfos reads after each getbttaskfileinfo call and copies into
     * a new BtTaskItemFileInfo.
     */
    public BtTaskItemFileInfo mBtTaskItemFileInfo = new BtTaskItemFileInfo();

    /**
     * Records in the private "UsersHighSpeedTasks" preferences that the logged-in user paid for a
     * task's high-speed channel. The key is userId + "_" + taskId, so user 42 and task 7 give
     * "42_7". false removes the key. With no user id (0) nothing is written. commit() writes
     * synchronously.
     */
    private void markUserPayForHighSpeedChannel(int taskId, boolean isPayed) {
        long userId = LoginManager.getInstance().getUserId();
        if (userId == 0) {
            new StringBuilder("markUserPayForHighSpeedChannel userid=0 paid=").append(isPayed);
            return;
        }
        SharedPreferences.Editor editor = this.context.getSharedPreferences("UsersHighSpeedTasks", Context.MODE_PRIVATE).edit();
        new StringBuilder("markUserPayForHighSpeedChannel userid").append(userId).append(" paid=").append(isPayed);
        if (isPayed) {
            editor.putBoolean(userId + "_" + taskId, isPayed);
        } else {
            editor.remove(userId + "_" + taskId);
        }
        editor.commit();
    }

    /**
     * Reads the same "userId_taskId" key. It defaults to false when the key is missing or no user
     * is logged in (user id 0).
     */
    public final boolean isUserPayForHighSpeedChannel(int taskId) {
        long userId = LoginManager.getInstance().getUserId();
        if (userId == 0) {
            return false;
        }
        SharedPreferences result = this.context.getSharedPreferences("UsersHighSpeedTasks", Context.MODE_PRIVATE);
        boolean bPayed = result.getBoolean(userId + "_" + taskId, false);
        new StringBuilder("isUserPayForHighSpeedChannel=").append(bPayed).append(" userid=").append(userId);
        return bPayed;
    }

    /**
     * Id of the most recently created task, read by the create helpers right after their native
     * create call returns.
     */
    int mTaskId = 0;

    /**
     * The native return value is discarded and 0 is always returned, so callers cannot detect a
     * failed selection.
     */
    private int setBtFileSelection(int btTaskID, int[] btFiles) {
        setBtDownLoadFile(btTaskID, btFiles);
        return 0;
    }

    /**
     * Initialised when the object is created, before the constructor body runs, so the constructor
     * can attach vodListener to it.
     */
    final VodManager vodManager = VodManager.getInstance();
    private VodResultListener vodListener = null;

    /**
     * Time in ms of the last 10001 update sent to uiHandler, used for the 3800 ms throttle.
     */
    private long lastCallbackTime = 0;

    /**
     * Passing null sends a fresh copy of downloadingTasks. The message obtained from engineHandler
     * is only used to carry the values; each receiver gets its own copy. Every taskListHandler
     * gets every update. uiHandler gets one at most every 3800 ms: updates at times 0, 1000 and
     * 4000 reach it at 0 and 4000, and an empty list always passes.
     */
    private void notifyTaskList(List<TaskInfo> downloadingTaskList) {
        if (downloadingTaskList == null) {
            downloadingTaskList = new ArrayList<>();
            for (int i = 0; i < this.downloadingTasks.size(); i++) {
                downloadingTaskList.add(this.downloadingTasks.get(i));
            }
        }
        Message msg = this.engineHandler.obtainMessage();
        msg.obj = downloadingTaskList;
        msg.what = 10001;
        for (int i = 0; i < this.taskListHandlers.size(); i++) {
            this.taskListHandlers.get(i).obtainMessage(msg.what, msg.arg1, msg.arg2, msg.obj).sendToTarget();
        }
        if (this.uiHandler != null) {
            int what = msg.what;
            int arg1 = msg.arg1;
            int arg2 = msg.arg2;
            Object obj = msg.obj;
            int size = downloadingTaskList.size();
            if (what == 10001) {
                long now = System.currentTimeMillis();
                // throttle list updates, but always pass on an emptied list
                if (now - this.lastCallbackTime >= 3800L || size == 0) {
                    this.uiHandler.obtainMessage(what, arg1, arg2, obj).sendToTarget();
                    this.lastCallbackTime = now;
                }
            } else {
                this.uiHandler.obtainMessage(what, arg1, arg2, obj).sendToTarget();
            }
        }
    }

    /**
     * Receives message 10002 from updateDownloadingTasks: arg1 1 when the network is judged bad, 0
     * when it has recovered.
     */
    Handler badNetworkHandler;

    /**
     * Set by onNetworkChangedNotify and cleared by stopEngine. Until it is true, applyNetType
     * defers, getTaskListIfReady returns null and setNetType does not restart tasks.
     */
    boolean networkReady = false;
    boolean enabled;
    /**
     * Raw network type passed to setNetType. It stays -1 until the first call, which
     * checkLinkedResRare sees as "no network known".
     */
    int netType = -1;
    /**
     * When true, onTaskCreated skips the first-task guide message 1002.
     */
    boolean skipGuide = false;
    /**
     * Scratch target that fetchTaskStat reads after a successful gettaskstatinfo.
     */
    public TaskDownStatInfo mTaskDownStatInfo = new TaskDownStatInfo();


    static int selectBtFiles(DownloadEngine engine, int taskId, int[] fileIndexes) {
        return engine.setBtFileSelection(taskId, fileIndexes);
    }

    /**
     * Creates a BT task from a torrent and posts the result to mainHandler. what is 100 with the
     * new task id in arg1 on success, or 101 with the engine error in arg1. arg2 is insertPos, and
     * obj is a TaskInfo filled from mTaskInfo when gettaskinfo succeeds. The outcome goes only
     * through that message; the return value is always 0.
     */
    static int createBtTaskFrom(DownloadEngine engine, BtTaskInfo btTaskInfo, int insertPos) {
        String torrentPath = btTaskInfo.mTorrentPath;
        String savePath = engine.savePath;
        String fileName = btTaskInfo.mFileName;
        int ret = engine.createBtTask(torrentPath, savePath, fileName, btTaskInfo.mCookie, btTaskInfo.mFileSelected, false,
                btTaskInfo.mIsManualStart);
        if (102419 == ret && engine.errorHandler != null) {
            engine.errorHandler.obtainMessage(1).sendToTarget();
        }
        TaskInfo tmpInfo = new TaskInfo();
        tmpInfo.mFileName = fileName;
        tmpInfo.mFilePath = engine.savePath;
        tmpInfo.mListener = btTaskInfo.mListener;
        tmpInfo.mTaskId = engine.mTaskId;
        tmpInfo.mFileSelected = btTaskInfo.mFileSelected;
        tmpInfo.mTorrentPath = btTaskInfo.mTorrentPath;
        // With auto high-speed on and a user logged in, the task is marked so the high-speed
        // channel is used, and the stat session is cleared.
        if (ConfigManager.getInstance().isAutoHighSpeed() && LoginManager.getInstance().isLoggedIn()) {
            tmpInfo.mIsHighSpeedDone = true;
            StatReporter3.reportSessionClear();
        } else {
            tmpInfo.mIsHighSpeedDone = false;
        }
        int what;
        if (ret != 0) {
            what = 101;
        } else {
            tmpInfo.mIsOperating = false;
            tmpInfo.mTaskId = engine.mTaskId;
            if (engine.gettaskinfo(engine.mTaskId) == 0) {
                tmpInfo.mFileName = engine.mTaskInfo.mFileName;
                tmpInfo.mFileSize = engine.mTaskInfo.mFileSize;
                tmpInfo.mStartTime = engine.mTaskInfo.mStartTime;
                tmpInfo.mUrl = engine.mTaskInfo.mUrl;
            }
            // If the engine gave no start time, the current time in seconds is used instead, so
            // 5000 ms becomes 5.
            if (0L == tmpInfo.mStartTime) {
                tmpInfo.mStartTime = System.currentTimeMillis() / 1000L;
            }
            tmpInfo.mTaskId = engine.mTaskId;
            tmpInfo.mTaskType = 1;
            what = 100;
            ret = tmpInfo.mTaskId;
        }
        engine.mainHandler.obtainMessage(what, ret, insertPos, tmpInfo).sendToTarget();
        return 0;
    }

    static void notifyDownloadingList(DownloadEngine engine) {
        engine.notifyTaskList(null);
    }

    /**
     * Pauses a task only while it is waiting (0) or running (1). In any other state ret stays -1
     * and the reply is 105 rather than 104. The reply reuses an engineHandler message retargeted
     * to handler. A null handler means no reply. arg2 is passed through untouched.
     */
    static void pauseTaskFor(DownloadEngine engine, int taskId, int arg2, Handler handler) {
        int ret = -1;
        Message msg = engine.engineHandler.obtainMessage();
        msg.arg2 = arg2;
        int index = engine.findTaskIndex(taskId);
        if (-1 == index) {
            msg.what = 105;
            msg.arg1 = -1;
            if (handler != null) {
                msg.setTarget(handler);
                msg.sendToTarget();
            }
        } else {
            TaskInfo info = engine.taskList.get(index);
            new StringBuilder("pauseDownloadTaskByTaskId Task State = ").append(info.mTaskState);
            if (info.mTaskState == 0 || info.mTaskState == 1) {
                ret = engine.pauseTaskInternal(taskId);
            }
            if (ret != 0) {
                msg.what = 105;
            } else {
                msg.what = 104;
            }
            msg.obj = info;
            msg.arg1 = ret;
            if (handler != null) {
                msg.setTarget(handler);
                msg.sendToTarget();
            }
        }
    }

    /**
     * Statistics are collected from a copy marked deleted before the destroy call and reported
     * only when destroy returns 0. An unknown id gets message 7 with arg1 -1 and the id in arg2 on
     * the task's own listener. A known id goes to mainHandler as message 7 with the destroy result
     * in arg1, the shape onTaskDeleted reads.
     */
    static void deleteTaskFor(DownloadEngine engine, int taskId, int deleteFile, TaskInfo info) {
        TaskInfo taskCopy = new TaskInfo(info);
        taskCopy.mTaskState = 5;
        TaskDownStatInfo statInfo = new TaskDownStatInfo();
        engine.fetchTaskStat(taskCopy.mTaskId, statInfo);
        if (engine.findTaskIndex(taskId) == -1) {
            if (info.mListener != null) {
                info.mListener.obtainMessage(7, -1, taskId, null).sendToTarget();
            }
        } else {
            int ret = engine.destroyTaskInternal(taskId, deleteFile == 1);
            engine.mainHandler.obtainMessage(7, ret, -1, info).sendToTarget();
            if (ret == 0) {
                reportTaskStat(taskCopy, statInfo);
            }
        }
    }

    /**
     * Resumes only paused (2) or failed (4) tasks. Other states reply 107 with ret -1, and success
     * replies 106. The save directory is recreated first, because the engine writes into savePath
     * when the task resumes.
     */
    static void resumeTaskFor(DownloadEngine engine, int taskId, Handler handler) {
        int ret = -1;
        Message msg = engine.engineHandler.obtainMessage();
        int index = engine.findTaskIndex(taskId);
        if (-1 == index) {
            msg.what = 107;
            msg.arg1 = -1;
            msg.obj = null;
            if (handler != null) {
                msg.setTarget(handler);
                msg.sendToTarget();
            }
        } else {
            TaskInfo info = engine.taskList.get(index);
            if (engine.savePath != null) {
                FileUtil.createDirs(engine.savePath);
            }
            if (info.mTaskState == 2 || info.mTaskState == 4) {
                // files of a normal task are gone, so earlier channel sizes no longer count
                if (1 != info.mTaskType && 7 != info.mTaskType && engine.istaskfilesexist(info.mTaskId) != 0) {
                    info.mLastHighSpeedChannelDownloadedSize = 0L;
                    info.mLastTimeTmpOriginSize = 0L;
                }
                ret = engine.resumeTaskInternal(taskId);
            }
            if (ret != 0) {
                msg.what = 107;
            } else {
                msg.what = 106;
            }
            msg.arg1 = ret;
            msg.obj = info;
            if (handler != null) {
                msg.setTarget(handler);
                msg.sendToTarget();
            }
        }
    }

    /**
     * Boots the engine. It stores the one-shot network handler used by onNetworkChangedNotify,
     * copies the bundled config files into downloadDir, calls setBackupParam and init, and
     * requests net type 1. Then getAllTasks loads existing tasks into loadedTasks and they are
     * posted as message 1000. product_id must be a decimal integer and the version string needs at
     * least three numeric dot-separated parts, otherwise parsing throws.
     */
    static void startEngine(DownloadEngine engine, Handler handler, int what) {
        engine.netChangeHandler = handler;
        engine.netChangeWhat = what;
        String appKey = "0x1234";
        int radix;
        // A "0x" prefix switches parsing to base 16, so "0x1234" is parsed from "1234" as 4660.
        // Without the prefix the key is read as decimal.
        if (appKey.startsWith("0x")) {
            appKey = appKey.substring(2);
            radix = 16;
        } else {
            radix = 10;
        }
        String productId = engine.context.getString(R.string.product_id);
        String[] assetFiles = {"server.met", "dht.cfg", "kad.cfg"};
        for (int i = 0; i < assetFiles.length; i++) {
            String targetPath = engine.downloadDir + assetFiles[i];
            File file = new File(targetPath);
            BufferedInputStream in = null;
            BufferedOutputStream out = null;
            try {
                File dir = new File(engine.downloadDir);
                // bundled engine config files are copied only if missing
                if ((dir.exists() || dir.mkdirs()) && !file.exists() && file.createNewFile()) {
                    AssetManager assets = engine.context.getAssets();
                    in = new BufferedInputStream(assets.open(assetFiles[i]));
                    out = new BufferedOutputStream(new FileOutputStream(file));
                    byte[] buffer = new byte[1024];
                    while (true) {
                        int read = in.read(buffer);
                        if (-1 == read) {
                            break;
                        }
                        out.write(buffer, 0, read);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        int result = engine.setBackupParam(Integer.valueOf(productId), true, null);
        new StringBuilder("func engineStart : result = ").append(result);
        engine.init(engine.context, engine, engine.downloadDir, DeviceInfo.getDeviceId(), Integer.valueOf(appKey, radix),
                Integer.valueOf(productId));
        // networkReady is normally still false here, so applyNetType schedules message 116 for one
        // second later instead of calling the engine.
        engine.applyNetType(1);
        engine.setdownloadpath(engine.savePath);
        // loadedTasks exists only around getAllTasks. The list object itself travels on in message
        // 1000 after the field is set back to null.
        engine.loadedTasks = new ArrayList<>();
        engine.getAllTasks();
        engine.mainHandler.obtainMessage(1000, engine.loadedTasks).sendToTarget();
        engine.loadedTasks = null;
        new StringBuilder().append(engine.networkReady);
        String[] versionParts = engine.context.getResources().getString(R.string.version).trim().split("\\.");
        new StringBuilder().append(versionParts.length);
        // version packed as major << 24 | minor << 16 | build << 8
        int version = (Integer.parseInt(versionParts[0]) << 24) + (Integer.parseInt(versionParts[1]) << 16);
        engine.setHighSpeedChannelBusinessFlag(16, (Integer.parseInt(versionParts[2]) << 8) + version);
    }

    /**
     * Resumes each id from a PendingHandlerHolder without checking its state, unlike
     * resumeTaskFor. Unknown ids and non-zero results go into primaryIds, resumed ids into
     * secondaryIds. The reply is message 97 with the failure count in arg1.
     */
    static void resumeTasksFor(DownloadEngine engine, Message msg) {
        PendingHandlerHolder holder = (PendingHandlerHolder) msg.obj;
        List<Integer> taskIds = holder.taskIds;
        TaskIdLists result = new TaskIdLists();
        result.primaryIds = new ArrayList<>();
        result.secondaryIds = new ArrayList<>();
        int failedCount = 0;
        for (int i = 0; i < taskIds.size(); i++) {
            int taskId = taskIds.get(i).intValue();
            TaskInfo info = engine.findTaskById(taskId);
            if (info == null) {
                result.primaryIds.add(Integer.valueOf(taskId));
                failedCount++;
            } else if (engine.resumeTaskInternal(taskId) != 0) {
                failedCount++;
                result.primaryIds.add(Integer.valueOf(taskId));
            } else {
                result.secondaryIds.add(Integer.valueOf(taskId));
            }
        }
        if (holder.handler != null) {
            holder.handler.obtainMessage(97, failedCount, -1, result).sendToTarget();
        }
    }

    /**
     * Gathers the file list of a BT task and reports through mainHandler. 110 means no torrent
     * path, unreadable seeds or no file indexes. 112 means the torrent file is missing on disk.
     * 109 means btFileInfos has been rebuilt. On a 110 or 112 outcome btFileInfos keeps its
     * previous contents.
     */
    static void loadBtFileInfos(DownloadEngine engine, TaskInfo info) {
        int taskId = info.mTaskId;
        int fileCount = engine.getbttaskfilescount(taskId);
        String torrentPath = engine.gettorrentpath(taskId);
        if (torrentPath == null) {
            engine.mainHandler.obtainMessage(110, info).sendToTarget();
        } else if (!new File(torrentPath).exists()) {
            engine.mainHandler.obtainMessage(112, info).sendToTarget();
        } else {
            TorrentSeedInfo[] seeds = engine.getTorrentSeeds(torrentPath);
            if (seeds == null) {
                engine.mainHandler.obtainMessage(110, info).sendToTarget();
            } else {
                int[] fileIndexes = engine.getbttaskfileindexes(taskId, fileCount);
                if (fileIndexes != null && fileIndexes.length != 0) {
                    engine.btFileInfos = new ArrayList<>();
                    for (int fileIndex : fileIndexes) {
                        // Each successful lookup fills mBtTaskItemFileInfo. Name, path and size
                        // are then taken from the torrent seed with the same index; if several
                        // match, the last one wins. Only files marked as needing download are
                        // kept.
                        if (engine.getbttaskfileinfo(taskId, fileIndex) == 0) {
                            BtTaskItemFileInfo fileInfo = new BtTaskItemFileInfo();
                            fileInfo.sync(engine.mBtTaskItemFileInfo);
                            for (TorrentSeedInfo seed : seeds) {
                                if (seed.mFileIndex == fileIndex) {
                                    fileInfo.mFileName = seed.mFileName;
                                    fileInfo.mFilePath = seed.mFilePath;
                                    fileInfo.mFileSize = seed.mFileSize;
                                }
                            }
                            if (engine.mBtTaskItemFileInfo.mNeedDonwload) {
                                engine.btFileInfos.add(fileInfo);
                            }
                        }
                    }
                    engine.mainHandler.obtainMessage(109, info).sendToTarget();
                } else {
                    engine.mainHandler.obtainMessage(110, info).sendToTarget();
                }
            }
        }
    }

    /**
     * Creates a task from a URL (byUrl), otherwise from a cid or gcid, and posts the outcome to
     * mainHandler as 100 with the task id in arg1, or 101 with the error. insertPos rides along in
     * arg2. A gcid is used only when cid is null and gcid is set; otherwise the cid path is taken
     * even if cid is null.
     */
    static void createUrlTask(DownloadEngine engine, TaskInfo info, boolean byUrl, int insertPos) {
        int taskType = 0;
        if (ConfigManager.getInstance().isAutoHighSpeed() && LoginManager.getInstance().isLoggedIn()) {
            info.mIsHighSpeedDone = true;
            StatReporter3.reportSessionClear();
        } else {
            info.mIsHighSpeedDone = false;
        }
        int ret;
        if (byUrl) {
            // The stored URL is trimmed but keeps its spaces. Only the copy sent to the engine has
            // spaces encoded, so "a b.zip" becomes "a%20b.zip".
            info.mUrl = info.mUrl.trim();
            String url = info.mUrl.replace(" ", "%20");
            boolean noFileName = false;
            if (info.mFileName == null || info.mFileName.equals("")) {
                noFileName = true;
            }
            // A trailing slash is removed before decodeBase64. If decoding returns null, the
            // undecoded URL is used as is.
            if (url.startsWith("thunder://")) {
                if (url.endsWith("/")) {
                    url = (String) url.subSequence(0, url.length() - 1);
                }
                String decoded = engine.decodeBase64(url);
                if (decoded != null) {
                    url = decoded;
                }
            }
            // ed2k links get task type 4, every other URL type 0. The type is stored on the
            // TaskInfo posted back to mainHandler.
            if (url.startsWith("ed2k://")) {
                taskType = 4;
            } else if (url.startsWith("magnet:?")) {
                taskType = 0;
                // long magnet links are cut before their first extra parameter
                if (url.length() >= 512) {
                    int indexOf = url.indexOf("&");
                    if (-1 != indexOf) {
                        url = url.substring(0, indexOf);
                    }
                }
                url = "http://www.etm.example/downloadmagnet.asp?" + url;
            } else {
                taskType = 0;
            }
            // noFileName is true when the caller gave no name. filterFileName returns null in that
            // case, so the engine receives a null name alongside the flag.
            ret = engine.createtaskbyurl(url, engine.savePath, filterFileName(info.mFileName), info.mRefUrl, info.cookie,
                    false, noFileName, taskType, info.mIsManualStart);
            if (102419 == ret && engine.errorHandler != null) {
                engine.errorHandler.obtainMessage(1).sendToTarget();
            }
        } else if (info.cid == null && info.gcid != null) {
            ret = engine.createtaskbygcid(info.gcid, engine.savePath, filterFileName(info.mFileName), info.cookie,
                    info.mUrl, false, info.mIsManualStart);
            if (102419 == ret && engine.errorHandler != null) {
                engine.errorHandler.obtainMessage(1).sendToTarget();
            }
        } else {
            ret = engine.createtaskbycid(info.cid, engine.savePath, filterFileName(info.mFileName), info.cookie,
                    info.mUrl, false, info.mIsManualStart);
            if (102419 == ret && engine.errorHandler != null) {
                engine.errorHandler.obtainMessage(1).sendToTarget();
            }
        }
        // The reply object is a fresh TaskInfo built from the request plus engine results. The
        // caller's own TaskInfo is not the one added to taskList.
        TaskInfo tmpInfo = new TaskInfo();
        tmpInfo.mListener = info.mListener;
        tmpInfo.mTaskType = taskType;
        tmpInfo.mFileName = engine.mFileName;
        tmpInfo.mTempFileSize = info.mTempFileSize;
        tmpInfo.mUrl = info.mUrl;
        tmpInfo.mRefUrl = info.mRefUrl;
        tmpInfo.cookie = info.cookie;
        tmpInfo.cid = info.cid;
        tmpInfo.mFilePath = engine.savePath;
        tmpInfo.mHighSpeedChannelState = 0;
        tmpInfo.mIsHighSpeedDone = info.mIsHighSpeedDone;
        tmpInfo.mTaskReportType = info.mTaskReportType;
        tmpInfo.mXlTwoDimensionCodeFrom = info.mXlTwoDimensionCodeFrom;
        tmpInfo.mPosterUrl = info.mPosterUrl;
        int what;
        if (ret != 0) {
            // For return code 102409 the failure reply still carries engine.mTaskId and, when
            // gettaskinfo succeeds, the engine's file name.
            if (102409 == ret) {
                tmpInfo.mTaskId = engine.mTaskId;
                if (engine.gettaskinfo(engine.mTaskId) == 0) {
                    tmpInfo.mFileName = engine.mTaskInfo.mFileName;
                }
            }
            what = 101;
        } else {
            // A non-empty poster URL is loaded into the image cache under the "detail_poster" key
            // once the task exists.
            if (tmpInfo.mPosterUrl != null && tmpInfo.mPosterUrl.length() > 0) {
                ImageLoader.getInstance().load(tmpInfo.mPosterUrl, null, "detail_poster", 0);
            }
            ret = engine.mTaskId;
            tmpInfo.mTaskId = engine.mTaskId;
            tmpInfo.mIsOperating = false;
            if (engine.gettaskinfo(engine.mTaskId) == 0) {
                tmpInfo.mStartTime = engine.mTaskInfo.mStartTime;
                tmpInfo.mFileName = engine.mTaskInfo.mFileName;
                tmpInfo.mFileSize = engine.mTaskInfo.mFileSize;
                new StringBuilder("Id: ").append(tmpInfo.mTaskId).append(" ").append(tmpInfo.mFileName);
            }
            if (0L == tmpInfo.mStartTime) {
                tmpInfo.mStartTime = System.currentTimeMillis() / 1000L;
            }
            what = 100;
        }
        engine.mainHandler.obtainMessage(what, ret, insertPos, tmpInfo).sendToTarget();
    }

    /**
     * Clears mIsOperating on every task whose id appears in either list, whether its operation
     * failed or succeeded. Ids that appear more than once are harmless.
     */
    static void clearOperatingFlags(DownloadEngine engine, TaskIdLists result) {
        List<Integer> failed = result.primaryIds;
        List<TaskInfo> tasks = engine.taskList;
        for (Integer taskId : failed) {
            for (int i = 0; i < tasks.size(); i++) {
                TaskInfo info = tasks.get(i);
                if (info.mTaskId == taskId.intValue()) {
                    info.mIsOperating = false;
                }
            }
        }
        List<Integer> succeeded = result.secondaryIds;
        List<TaskInfo> allTasks = engine.taskList;
        for (Integer taskId : succeeded) {
            for (int i = 0; i < allTasks.size(); i++) {
                TaskInfo info = allTasks.get(i);
                if (info.mTaskId == taskId.intValue()) {
                    info.mIsOperating = false;
                }
            }
        }
    }

    /**
     * The first call starts the media server. It succeeds only when getInstance returns an
     * instance and the HTTP port is positive. Success replies 701 with the port in holder.flags,
     * failure replies 702. Later calls while it runs reply 701 with the current port. instanceof
     * is false for null, so those checks also reject a null holder or handler. Any failure leaves
     * mediaServerStarted false so the next call tries again.
     */
    static void startMediaServer(DownloadEngine engine, HandlerHolder holder) {
        boolean started = true;
        if (!engine.mediaServerStarted && holder instanceof HandlerHolder && holder.handler instanceof Handler) {
            engine.mediaServerStarted = true;
            if (MediaServer.getInstance(BrothersApplication.getInstance().getApplicationContext(), 11,
                    DeviceInfo.getPeerId()) == null || MediaServer.getHttpListenPort() <= 0) {
                started = false;
            }
            if (!started) {
                Message msg = holder.handler.obtainMessage();
                msg.what = 702;
                msg.sendToTarget();
            } else {
                holder.flags = MediaServer.getHttpListenPort();
                Message msg = holder.handler.obtainMessage();
                msg.what = 701;
                msg.obj = holder;
                msg.sendToTarget();
            }
        } else if (engine.mediaServerStarted && holder != null && holder.handler != null) {
            // already running: answer with its port again
            holder.flags = MediaServer.getHttpListenPort();
            holder.handler.obtainMessage(701, holder).sendToTarget();
        } else {
            started = false;
        }
        if (!started) {
            engine.mediaServerStarted = false;
        }
    }

    /**
     * Marks high-speed as done and saves it for every task that is neither deleted nor complete,
     * not in channel state 3 and not already marked.
     */
    static void markHighSpeedDone(DownloadEngine engine) {
        for (int i = 0; i < engine.taskList.size(); i++) {
            TaskInfo info = engine.taskList.get(i);
            if (info != null && info.mHighSpeedChannelState != 3 && 5 != info.mTaskState && 3 != info.mTaskState
                    && !info.mIsHighSpeedDone) {
                info.mIsHighSpeedDone = true;
                info.syncAdditionInfo();
                AdditionInfoStore.getInstance().save(info.mAdditionInfo);
            }
        }
    }

    /**
     * state 1 means updates run, any other value suspends them. Only the change from suspended to
     * running re-posts periodicTask, 1.5 s later, after removing any queued copy so it is not
     * scheduled twice.
     */
    static void setUpdatesSuspended(DownloadEngine engine, int state) {
        boolean suspended = true;
        if (state == 1) {
            suspended = false;
        }
        // restart the periodic update once updates are allowed again
        if (engine.updatesSuspended && !suspended) {
            engine.engineHandler.removeCallbacks(engine.periodicTask);
            engine.engineHandler.postDelayed(engine.periodicTask, 1500L);
        }
        engine.updatesSuspended = suspended;
    }

    /**
     * For each id found in taskList, a successful resume refreshes mTaskState from the engine.
     * mIsOperating is cleared whether or not the resume worked. Unknown ids are skipped silently.
     */
    static void resumeTaskList(DownloadEngine engine, Message msg) {
        ArrayList taskIds = (ArrayList) msg.obj;
        for (int i = 0; i < taskIds.size(); i++) {
            int taskId = (Integer) taskIds.get(i);
            TaskInfo info = null;
            for (int j = 0; j < engine.taskList.size(); j++) {
                if (taskId == engine.taskList.get(j).mTaskId) {
                    info = engine.taskList.get(j);
                    break;
                }
            }
            if (info != null) {
                if (engine.resumeTaskInternal(taskId) == 0) {
                    info.mTaskState = engine.gettaskstate(taskId);
                }
                info.mIsOperating = false;
            }
        }
    }

    /**
     * The task must be in taskList, since its fields are read without a null check. BT tasks (type
     * 1) send the torrent path and file selection. Other tasks send a XLLX_NEWTASK with only the
     * non-null URL, cookie, referrer, cid, gcid and name set. Results arrive through the listener
     * objects; the return value is always 0.
     */
    static int createLixianTask(DownloadEngine engine, int taskId) {
        TaskInfo info = engine.findTaskById(taskId);
        if (info.mTaskType == 1) {
            XLLixianUtil.getInstance()
                    .createLixianBtTask(info.mTorrentPath, "", "", info.mFileSelected, null, new BtLixianListener(engine, taskId));
        } else {
            XLLX_NEWTASK newtask = new XLLX_NEWTASK();
            if (info.mUrl != null) {
                newtask.url = info.mUrl;
            }
            if (info.cookie != null) {
                newtask.cookies = info.cookie;
            }
            if (info.mRefUrl != null) {
                newtask.ref_url = info.mRefUrl;
            }
            if (info.cid != null) {
                newtask.cid = info.cid;
            }
            if (info.gcid != null) {
                newtask.gcid = info.gcid;
            }
            if (info.mFileName != null) {
                newtask.taskname = info.mFileName;
            }
            newtask.filesize = info.mFileSize;
            XLLixianUtil.getInstance().createLixianTask(newtask, null, new NormalLixianListener(engine, taskId));
        }
        return 0;
    }

    /**
     * networkReady is cleared before uninit, so later applyNetType calls queue a retry instead of
     * calling the engine. The periodic update is removed so it stops polling.
     */
    static void stopEngine(DownloadEngine engine) {
        engine.networkReady = false;
        new StringBuilder().append(engine.networkReady);
        engine.engineHandler.removeCallbacks(engine.periodicTask);
        engine.uninit();
    }

    /**
     * Pauses the listed tasks that are waiting or running, in two passes so that all waiting ones
     * are handled first. Ids not in taskList and failed pauses go to primaryIds. Paused ids go to
     * secondaryIds, with running ones inserted at the front. Tasks in other states are skipped.
     * The reply is message 98 with the failure count in arg1.
     */
    static void pauseTasksFor(DownloadEngine engine, Message msg) {
        PendingTaskIdsHolder holder = (PendingTaskIdsHolder) msg.obj;
        List<Integer> taskIds = holder.taskIds;
        TaskIdLists result = new TaskIdLists();
        result.primaryIds = new ArrayList<>();
        result.secondaryIds = new ArrayList<>();
        int failedCount = 0;
        // waiting tasks are paused before running ones
        for (int i = 0; i < taskIds.size(); i++) {
            int taskId = taskIds.get(i).intValue();
            TaskInfo info = null;
            for (int j = 0; j < engine.taskList.size(); j++) {
                if (taskId == engine.taskList.get(j).mTaskId) {
                    info = engine.taskList.get(j);
                    break;
                }
            }
            if (info == null) {
                result.primaryIds.add(Integer.valueOf(taskId));
                failedCount++;
            } else if (info.mTaskState == 0) {
                if (engine.pauseTaskInternal(taskId) != 0) {
                    failedCount++;
                    result.primaryIds.add(Integer.valueOf(taskId));
                } else {
                    result.secondaryIds.add(Integer.valueOf(taskId));
                }
            }
        }
        for (int i = 0; i < taskIds.size(); i++) {
            int taskId = taskIds.get(i).intValue();
            TaskInfo info = null;
            for (int j = 0; j < engine.taskList.size(); j++) {
                if (taskId == engine.taskList.get(j).mTaskId) {
                    info = engine.taskList.get(j);
                    break;
                }
            }
            if (info == null) {
                failedCount++;
                result.primaryIds.add(Integer.valueOf(taskId));
            } else if (1 == info.mTaskState) {
                if (engine.pauseTaskInternal(taskId) != 0) {
                    result.primaryIds.add(Integer.valueOf(taskId));
                    failedCount++;
                } else {
                    result.secondaryIds.add(0, Integer.valueOf(taskId));
                }
            }
        }
        if (holder.handler != null) {
            holder.handler.obtainMessage(98, failedCount, -1, result).sendToTarget();
        }
    }

    /**
     * The server is reached through getInstance with the same arguments as startMediaServer before
     * it is uninitialised, and the flag is cleared so it can be started again.
     */
    static void stopMediaServer(DownloadEngine engine) {
        if (engine.mediaServerStarted) {
            MediaServer.getInstance(BrothersApplication.getInstance().getApplicationContext(), 11,
                    DeviceInfo.getPeerId()).UninitMediaServer();
            engine.mediaServerStarted = false;
        }
    }

    /**
     * Deletes each listed task found in taskList. holder.completed is used as the delete-file
     * flag. holder.handler must be non-null, because progress message 113 (index in arg1, total in
     * arg2) is sent to it for every found task. Destroyed tasks are collected in holder.tasks and
     * the summary goes to mainHandler as 99 with the failure count and the delete-file flag.
     */
    static void deleteTasksFor(DownloadEngine engine, Message msg) {
        TaskRequestHolder holder = (TaskRequestHolder) msg.obj;
        List<Integer> taskIds = holder.taskIds;
        List<TaskInfo> deletedTasks = holder.tasks = new ArrayList<>();
        boolean deleteFile = holder.completed;
        // One scratch copy and stat object are reused for every task. deepCopy overwrites them
        // each time, so reports never mix tasks.
        TaskInfo taskCopy = new TaskInfo();
        TaskDownStatInfo statInfo = new TaskDownStatInfo();
        int failedCount = 0;
        for (int i = 0; i < taskIds.size(); i++) {
            int taskId = taskIds.get(i).intValue();
            TaskInfo info = engine.findTaskById(taskId);
            if (info != null) {
                taskCopy.deepCopy(info);
                taskCopy.mTaskState = 5;
                engine.fetchTaskStat(taskCopy.mTaskId, statInfo);
                String torrentPath = null;
                // The torrent path of a BT task is read before the destroy call and used
                // afterwards to delete the torrent file.
                if (info.mTaskType == 1) {
                    torrentPath = engine.gettorrentpath(taskId);
                }
                new StringBuilder("deleting fileName = ").append(info.mFileName);
                holder.handler.obtainMessage(113, i, taskIds.size(), info).sendToTarget();
                if (engine.destroyTaskInternal(taskId, deleteFile) != 0) {
                    failedCount++;
                } else {
                    deletedTasks.add(info);
                    // torrents kept in the app's own torrent folder are removed with the task
                    if (info.mTaskType == 1 && torrentPath != null) {
                        if (torrentPath.contains(FileConfig.getTorrentDir())) {
                            try {
                                File file = new File(torrentPath);
                                if (file.exists() && file.isFile()) {
                                    file.delete();
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                    reportTaskStat(taskCopy, statInfo);
                }
            }
        }
        engine.mainHandler.obtainMessage(99, failedCount, deleteFile ? 1 : 0, holder).sendToTarget();
    }

    /**
     * Replaces each of < > / | : " * ? tab, CR and LF with a space, so "a:b?.mp4" becomes "a b
     * .mp4". Null or empty input returns null.
     */
    private static String filterFileName(String text) {
        new StringBuilder("func filterCharactersInFileName : text = ").append(text);
        String result = null;
        if (!TextUtils.isEmpty(text)) {
            result = Pattern.compile("[<>/\\|:\"*?\t\r\n]").matcher(text).replaceAll(" ");
        }
        new StringBuilder("func filterCharactersInFileName : result = ").append(result);
        return result;
    }

    /**
     * Handles a create result. On 100 the task goes to the front of taskList with its live state
     * and is placed in doneTasks or pendingTasks, and a new AdditionInfo is saved. Tasks already
     * running or complete go through handleTaskState, which finds them because they are now in
     * taskList. The task's listener gets the result once and is then cleared. All state handlers
     * get a copy.
     */
    static void onTaskCreated(DownloadEngine engine, Message msg) {
        TaskInfo info = (TaskInfo) msg.obj;
        if (100 == msg.what) {
            engine.taskList.add(0, info);
            info.mTaskState = engine.gettaskstate(info.mTaskId);
            // A task that fails right at creation takes its failure code from mTaskInfo and is
            // announced with lastState -1, since it had no earlier state.
            if (info.mTaskState == 4 && engine.gettaskinfo(info.mTaskId) == 0) {
                info.mTaskFailedCode = engine.mTaskInfo.mTaskFailedCode;
                engine.notifyStateChanged(info.mTaskState, info.mTaskFailedCode, info, -1);
            }
            engine.addToTaskList(info);
            AdditionInfo additionInfo = new AdditionInfo(info.mTaskId, info.mOriginalChannelDownloadedSize, 0,
                    info.mCanVodFlag);
            additionInfo.setHighSpeed(0L, info.mIsHighSpeedDone);
            additionInfo.posterUrl = info.mPosterUrl;
            AdditionInfoStore.getInstance().save(additionInfo);
            info.mAdditionInfo = additionInfo;
            if (engine.taskListListener != null) {
                engine.taskListListener.onTasksLoaded(engine.taskList, true);
            }
            if (1 == info.mTaskState || 3 == info.mTaskState) {
                engine.handleTaskState(info.mTaskId, info.mTaskState, 0L);
            }
        }
        if (info.mListener != null) {
            info.mListener.obtainMessage(msg.what, msg.arg1, -1, info).sendToTarget();
            info.mListener = null;
        }
        if (engine.stateChangeHandlers != null) {
            for (Handler handler : engine.stateChangeHandlers) {
                handler.obtainMessage(msg.what, msg.arg1, msg.arg2, info).sendToTarget();
            }
        }
        // The first successful create triggers guide message 1002 after 50 ms unless skipGuide is
        // set. Every created task is registered for VOD, and offline speed-up is requested unless
        // it is already done.
        if (100 == msg.what) {
            if (ConfigManager.getInstance().context.getSharedPreferences("settingstate", Context.MODE_PRIVATE)
                    .getBoolean("name_first_create_task", true) && !engine.skipGuide) {
                ConfigManager.getInstance().setFirstTaskCreated();
                engine.mainHandler.sendEmptyMessageDelayed(1002, 50L);
            }
            engine.vodManager.addVodTask(info);
            if (info.isLiXianSpeedDone == 0) {
                engine.requestLixianSpeed(info.mTaskId);
            }
        }
    }

    /**
     * Handles mainHandler's delete result: arg1 is the destroy result and obj the requesting
     * TaskInfo. On success the task's saved info, poster, file-manager entry, list entries, VOD
     * flag and paid high-speed mark are removed and its listener gets message 7. Deleted state 5
     * is broadcast even when the id is unknown or the destroy failed.
     */
    static void onTaskDeleted(DownloadEngine engine, Message msg) {
        int ret = msg.arg1;
        TaskInfo request = (TaskInfo) msg.obj;
        int index = engine.findTaskIndex(request.mTaskId);
        if (index == -1) {
            engine.notifyStateChanged(5, ret, request, -1);
        } else {
            TaskInfo info = engine.taskList.get(index);
            if (ret == 0) {
                AdditionInfoStore.getInstance().delete(info.mTaskId);
                PosterStore.get(engine.context).remove(info.mPosterUrl);
                ArrayList<String> paths = new ArrayList<>(1);
                paths.add(info.mFilePath + info.mFileName);
                FileManagerOps.removeFiles(paths);
                try {
                    engine.taskList.remove(info);
                } catch (Exception e) {
                }
                engine.removeFromBothLists(info);
                engine.vodManager.cancelVodFlag(info);
                synchronized (engine.downloadingTasks) {
                    engine.downloadingTasks.remove(info);
                }
                info.mTaskState = 5;
                if (engine.taskListListener != null) {
                    engine.taskListListener.onTasksLoaded(engine.taskList, false);
                }
                if (request.mListener != null) {
                    request.mListener.obtainMessage(7, ret, request.mTaskId, info).sendToTarget();
                }
                engine.markUserPayForHighSpeedChannel(info.mTaskId, false);
            }
            engine.notifyStateChanged(5, ret, request, -1);
        }
    }

    /**
     * Cleans up after a batch delete for each task in holder.tasks, broadcasting state 5 with
     * errCode -1. arg2 non-zero means files were deleted, so their paths are removed from the file
     * manager in one call after the loop. The caller's handler gets message 99 with the failure
     * count in arg1 and the deleted tasks.
     */
    static void onTasksDeleted(DownloadEngine engine, Message msg) {
        TaskRequestHolder holder = (TaskRequestHolder) msg.obj;
        ArrayList<String> paths = new ArrayList<>();
        for (TaskInfo info : holder.tasks) {
            AdditionInfoStore.getInstance().delete(info.mTaskId);
            PosterStore.get(engine.context).remove(info.mPosterUrl);
            if (msg.arg2 != 0) {
                paths.add(info.mFilePath + info.mFileName);
            }
            try {
                engine.taskList.remove(info);
            } catch (Exception e) {
            }
            engine.removeFromBothLists(info);
            engine.vodManager.cancelVodFlag(info);
            synchronized (engine.downloadingTasks) {
                engine.downloadingTasks.remove(info);
            }
            info.mTaskState = 5;
            if (engine.taskListListener != null) {
                engine.taskListListener.onTasksLoaded(engine.taskList, false);
            }
            engine.markUserPayForHighSpeedChannel(info.mTaskId, false);
            engine.notifyStateChanged(5, -1L, info, -1);
        }
        if (!paths.isEmpty()) {
            FileManagerOps.removeFiles(paths);
        }
        if (holder.handler != null) {
            holder.handler.obtainMessage(99, msg.arg1, -1, holder.tasks).sendToTarget();
        }
    }

    /**
     * Sends message 10000 with an empty list to the task-list handlers only; uiHandler is not
     * included. The unseen count is pushed as well.
     */
    static void notifyEmptyTaskList(DownloadEngine engine) {
        ArrayList<TaskInfo> emptyList = new ArrayList<>();
        Message msg = engine.engineHandler.obtainMessage();
        msg.obj = emptyList;
        msg.what = 10000;
        for (int i = 0; i < engine.taskListHandlers.size(); i++) {
            engine.taskListHandlers.get(i).obtainMessage(msg.what, msg.arg1, msg.arg2, msg.obj).sendToTarget();
        }
        engine.notifyUnseenCount(engine.countUnseenDone());
    }

    /**
     * Passes the current btFileInfos to the task's listener under the same message code that
     * arrived.
     */
    static void sendBtFileInfos(DownloadEngine engine, Message msg) {
        TaskInfo info = (TaskInfo) msg.obj;
        if (info.mListener != null) {
            info.mListener.obtainMessage(msg.what, engine.btFileInfos).sendToTarget();
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is required to start an activity from the service context.
     */
    static void showStorageTip(DownloadEngine engine) {
        Intent intent = new Intent(engine.context, StorageTipActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        engine.context.startActivity(intent);
    }

    /**
     * Type 0 shows the network tip once, guarded by the application's shown flag. Keep-alive is
     * turned off when nothing is downloading, and also for network type 1.
     */
    static void checkNetworkState(DownloadEngine engine) {
        int networkType = NetworkUtil.getNetworkType(engine.context);
        BrothersApplication application = BrothersApplication.getInstance();
        boolean tipShown = application.isNetworkTipShown();
        if (networkType == 0 && !tipShown) {
            application.showNetworkTip();
        }
        if (engine.downloadingTasks == null || engine.downloadingTasks.size() == 0) {
            application.setKeepAlive(false);
        }
        if (networkType == 1) {
            application.setKeepAlive(false);
        }
    }

    /**
     * Polls the engine for each running task and recomputes sizes, per-channel speeds and
     * high-speed state. It sums total speed, size and progress, checks for a bad network and sends
     * the refreshed list through notifyTaskList. A task whose engine info is null stays in the
     * list sent out but adds nothing to the totals.
     */
    static void updateDownloadingTasks(DownloadEngine engine) {
        List<TaskInfo> list = new ArrayList<>();
        engine.totalDownloaded = 0L;
        engine.totalSize = 0L;
        long speedSum = 0L;
        for (int i = 0; i < engine.downloadingTasks.size(); i++) {
            TaskInfo info = engine.downloadingTasks.get(i);
            list.add(info);
            TaskDownloadingInfo downloadingInfo = engine.getAllTaskDownloadingInfo(info.mTaskId);
            if (downloadingInfo != null) {
                // Original-channel bytes are the engine's bytes for the current run plus the base
                // saved when the task last paused.
                info.mOriginalChannelDownloadedSize = downloadingInfo.mOriginResDlBytes
                        + info.mLastTimeTmpOriginSize;
                info.mOriginalChannelSpeed = downloadingInfo.mOriginResSpeed;
                info.mDownloadSpeed = downloadingInfo.mDownloadSpeed;
                info.mConnectedResourceCount = downloadingInfo.mConnectedResourceCount;
                info.mAllResourceCount = downloadingInfo.mAllResourceCount;
                info.mDownloadedSize = downloadingInfo.mDownloadedDlBytes;
                if (info.mDownloadedSize > info.mFileSize) {
                    info.mDownloadedSize = info.mFileSize;
                }
                info.mHighSpeedChannelErrorCode = downloadingInfo.mVipAccelerateChannelErrorCode;
                info.mHighSpeedChannelSpeed = downloadingInfo.mVipAccelerateChannelSpeed;
                // High-speed bytes likewise add the base saved earlier. When the original channel
                // already accounts for all downloaded bytes, the high-speed share is set to zero.
                info.mHighSpeedChannelDownloadedSize = downloadingInfo.mVipAccelerateChannelDownloadedSize
                        + info.mLastHighSpeedChannelDownloadedSize;
                info.mHighSpeedChannelResNum = downloadingInfo.mVipAccelerateChannelResNum;
                if (info.mOriginalChannelDownloadedSize >= info.mDownloadedSize) {
                    info.mOriginalChannelDownloadedSize = info.mDownloadedSize;
                    info.mHighSpeedChannelDownloadedSize = 0L;
                }
                // For a user who is not VIP, the high-speed channel is always shown as off with no
                // speed, whatever the engine reports.
                if (!LoginManager.getInstance().isVip()) {
                    info.mHighSpeedChannelState = 0;
                    info.mHighSpeedChannelSpeed = 0;
                }
                // Once usable, the channel is opened automatically when it is not yet open, auto
                // high-speed applies and a user is logged in. The payment mark is saved the first
                // time the engine reports channel state 2.
                if (!info.mHighSpeedChannelUseable && engine.isHighSpeedUsable(info.mTaskId)) {
                    info.mHighSpeedChannelUseable = true;
                }
                if (info.mHighSpeedChannelUseable) {
                    if (!info.mIsHighSpeedDone) {
                        info.mIsHighSpeedDone = ConfigManager.getInstance().isAutoHighSpeed()
                                && LoginManager.getInstance().isLoggedIn();
                        if (info.mIsHighSpeedDone) {
                            StatReporter3.reportSessionClear();
                        }
                    }
                    if (info.mHighSpeedChannelState == 0 && info.mIsHighSpeedDone
                            && LoginManager.getInstance().isLoggedIn()) {
                        engine.startHighSpeedChannel(info);
                    }
                }
                if (downloadingInfo.mVipAccelerateChannelState == 2 && info.mHighSpeedChannelState != 2) {
                    engine.markUserPayForHighSpeedChannel(info.mTaskId, true);
                    info.mHighSpeedChannelState = 2;
                }
                // Engine channel states 3 and 5 are copied only for VIP users; other users get 0.
                if (downloadingInfo.mVipAccelerateChannelState == 3) {
                    if (!LoginManager.getInstance().isVip()) {
                        info.mHighSpeedChannelState = 0;
                    } else {
                        info.mHighSpeedChannelState = 3;
                    }
                }
                if (downloadingInfo.mVipAccelerateChannelState == 5) {
                    if (!LoginManager.getInstance().isVip()) {
                        info.mHighSpeedChannelState = 0;
                    } else {
                        info.mHighSpeedChannelState = 5;
                    }
                }
                // Accelerated figures are what is left after taking out the original channel. For
                // example, total 1000 minus original 300 gives 700.
                info.mAcceleratedChannelSpeed = info.mDownloadSpeed - info.mOriginalChannelSpeed;
                info.mAcceleratedChannelDownloadedSize = info.mDownloadedSize - info.mOriginalChannelDownloadedSize;
                if (downloadingInfo != null) {
                    info.mVipLiXianAccelerateDownloadedSize = downloadingInfo.mVipLiXianAccelerateDownloadedSize;
                    info.mVipLiXianAccelerateResNum = downloadingInfo.mVipLiXianAccelerateResNum;
                    info.mVipLiXianAccelerateSpeed = downloadingInfo.mVipLiXianAccelerateSpeed;
                    info.mVipLiXianAccelerateState = downloadingInfo.mVipLiXianAccelerateState;
                }
                // the accelerated speed excludes the high speed and lixian channels
                int acceleratedSpeed = info.mAcceleratedChannelSpeed - info.mHighSpeedChannelSpeed;
                if (acceleratedSpeed < 0) {
                    acceleratedSpeed = 0;
                    info.mHighSpeedChannelSpeed = info.mAcceleratedChannelSpeed;
                }
                info.mAcceleratedChannelSpeed = acceleratedSpeed;
                int remainingSpeed = info.mAcceleratedChannelSpeed - info.mVipLiXianAccelerateSpeed;
                if (remainingSpeed < 0) {
                    remainingSpeed = 0;
                    info.mVipLiXianAccelerateSpeed = info.mAcceleratedChannelSpeed;
                }
                info.mAcceleratedChannelSpeed = remainingSpeed;
                // A positive accelerated speed implies at least one connected resource, and the
                // total resource count is never shown below the connected count.
                if (info.mAcceleratedChannelSpeed > 0 && info.mConnectedResourceCount == 0) {
                    info.mConnectedResourceCount = 1;
                }
                if (info.mAllResourceCount < info.mConnectedResourceCount) {
                    info.mAllResourceCount = info.mConnectedResourceCount;
                }
                info.mAcceleratedChannelSpeed = info.mAcceleratedChannelSpeed > 0 ? info.mAcceleratedChannelSpeed : 0;
                info.mAcceleratedChannelDownloadedSize = info.mAcceleratedChannelDownloadedSize > 0L
                        ? info.mAcceleratedChannelDownloadedSize : 0L;
                // These flags only change from false to true here. handleTaskState resets them
                // each time the task starts or stops.
                if (!info.mHasSpeed && info.mDownloadSpeed > 0) {
                    info.mHasSpeed = true;
                }
                if (!info.mHasOrigionalSpeed && info.mOriginalChannelSpeed > 0) {
                    info.mHasOrigionalSpeed = true;
                }
                // After a zero return the file size is refreshed from mTaskInfo unless it is 0,
                // and the highest-speed record and TaskStateCenter are updated.
                if (engine.gettaskrunningstatus(info.mTaskId) == 0) {
                    if (0L != engine.mTaskInfo.mFileSize) {
                        info.mFileSize = engine.mTaskInfo.mFileSize;
                    }
                    TaskStateCenter.getInstance().onTaskUpdated(info);
                    info.updateHighestSpeed(info.mDownloadSpeed);
                }
                speedSum = info.mDownloadSpeed + speedSum;
                engine.totalSize += info.mFileSize;
                engine.totalDownloaded += info.mDownloadedSize;
                info.checkLinkedResRare(true, engine.netType != -1);
            }
        }
        engine.totalDownloadSpeed = speedSum;
        engine.downloadProgress = engine.totalSize == 0L ? 0.0 : engine.totalDownloaded * 1.0 / engine.totalSize;
        TaskStateCenter.getInstance().onTasksUpdated(list);
        if (engine.badNetworkHandler != null) {
            SpeedMonitor monitor = engine.speedMonitor;
            int currentNetType = engine.netType;
            int badNetwork = 0;
            new StringBuilder("isBadNetwork start:").append(currentNetType);
            int check = monitor.checkNetwork(list, currentNetType);
            // A result of -1 starts a one-minute timer and reports a bad network only when it runs
            // out. The timer is then moved 10 s into the future, so the next report needs another
            // 70 s. A result of 1 resets the timer and reports recovery. Any other result changes
            // nothing.
            if (-1 == check) {
                // report a bad network only after it lasted a minute
                long uptimeMillis = SystemClock.uptimeMillis();
                if (0L == monitor.badNetworkStartTime) {
                    monitor.badNetworkStartTime = uptimeMillis;
                } else if (uptimeMillis - monitor.badNetworkStartTime >= 60000L) {
                    badNetwork = -1;
                    monitor.badNetworkStartTime = uptimeMillis + 10000L;
                }
            } else if (1 == check) {
                monitor.badNetworkStartTime = 0L;
                badNetwork = 1;
            }
            new StringBuilder("isBadNetwork end:").append(badNetwork);
            if (engine.badNetworkHandler != null) {
                if (-1 == badNetwork) {
                    engine.badNetworkHandler.obtainMessage(10002, 1, 0).sendToTarget();
                } else if (1 == badNetwork) {
                    engine.badNetworkHandler.obtainMessage(10002, 0, 0).sendToTarget();
                }
            }
        }
        engine.notifyTaskList(list);
    }

    /**
     * Queues message 105 carrying a minimal TaskInfo with just the id and the listener to reply
     * to. Always returns 0.
     */
    public final int postTaskRequest(int taskId, Handler listener) {
        TaskInfo info = new TaskInfo();
        info.mTaskId = taskId;
        info.mListener = listener;
        this.engineHandler.obtainMessage(105, info).sendToTarget();
        return 0;
    }

    /**
     * Marks high-speed as requested even when the channel is not usable, in which case it returns
     * -1 without calling the engine. Otherwise it opens the channel in mode 0 and passes the
     * stored paid flag for the current user.
     */
    public final int startHighSpeedChannel(TaskInfo info) {
        info.mIsHighSpeedDone = true;
        int ret;
        if (info.mHighSpeedChannelUseable) {
            info.mHighSpeedChannelState = 1;
            ret = isUserPayForHighSpeedChannel(info.mTaskId) ? openHighSpeedChannel(info.mTaskId, 0, true)
                    : openHighSpeedChannel(info.mTaskId, 0, false);
        } else {
            ret = -1;
        }
        return ret;
    }

    final void setTaskListListener(TaskListListener listener) {
        this.taskListListener = listener;
    }

    final void setProgressListener(TaskProgressListener listener) {
        if (this.progressListener != listener) {
            this.progressListener = listener;
        }
    }

    final void setBadNetworkHandler(Handler handler) {
        this.badNetworkHandler = handler;
    }

    final void setSkipGuide(boolean skip) {
        this.skipGuide = skip;
    }

    final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final void setErrorHandler(Handler handler) {
        this.errorHandler = handler;
    }

    /**
     * Running tasks stop their timers and save their AdditionInfo first. Message 1001 is sent
     * before quitSafely; quitSafely still handles messages already due, so 1001 runs, but delayed
     * messages are dropped. The VOD listener is detached at the start.
     */
    final void shutdown() {
        this.vodManager.clearListener();
        synchronized (this.downloadingTasks) {
            for (TaskInfo task : this.downloadingTasks) {
                if (task != null && task.mTaskState == 1) {
                    task.exitTaskTiming();
                    task.syncAdditionInfo();
                    AdditionInfoStore.getInstance().save(task.mAdditionInfo);
                }
            }
        }
        if (this.engineHandler != null) {
            this.engineHandler.obtainMessage(1001, 0, 0, null).sendToTarget();
            this.engineLooper.quitSafely();
        }
        if (this.signalHandler != null) {
            this.signalHandler.stop();
        }
    }

    final void setSeenMode(int seenMode) {
        this.seenMode = seenMode;
    }

    /**
     * Maps 1 to 524288, 0 to 262144 and anything else to 0 before telling the engine. Before the
     * network is ready it schedules message 116 with the same type one second later, at most one
     * queued at a time. Always returns 0.
     */
    final int applyNetType(int netTypeInternal) {
        if (this.networkReady) {
            int deNetType;
            if (netTypeInternal == 1) {
                deNetType = 524288;
            } else if (netTypeInternal == 0) {
                deNetType = 262144;
            } else {
                deNetType = 0;
            }
            etmSetNetType(deNetType);
            new StringBuilder("setEtmNetType deNetType[").append(netTypeInternal).append("]");
        } else if (!this.engineHandler.hasMessages(116)) {
            // engine not ready yet, retry later
            this.engineHandler.sendMessageDelayed(this.engineHandler.obtainMessage(116, netTypeInternal, 0), 1000);
        }
        return 0;
    }

    final boolean isHighSpeedUsable(int taskId) {
        return isHighSpeedChannelUsable(taskId, 0) != 0;
    }

    // tasks created in quick succession are spaced out further each time
    private static long nextCreateDelay() {
        prevCreateTaskTime = lastCreateTaskTime;
        lastCreateTaskTime = System.currentTimeMillis();
        long interval = lastCreateTaskTime - prevCreateTaskTime;
        new StringBuilder("------------------curCreateTaskTime - lastCreateTaskTime").append(interval);
        if (interval < 1000) {
            createTaskDelay += 800;
        } else {
            createTaskDelay = 0;
        }
        return createTaskDelay;
    }

    /**
     * Cleared when the flux query callback arrives.
     */
    private boolean fluxQueryPending = false;

    /**
     * The raw type is stored in netType, but message 116 carries 1 when the type is 0. Any queued
     * 116 is replaced so only the newest type is applied, right away if the network is ready,
     * otherwise after one second. For type 1, tasks that failed with code 40000 are flagged as
     * operating and restarted once the network is ready.
     */
    public final void setNetType(int newNetType) {
        this.netType = newNetType;
        if (newNetType == 0) {
            newNetType = 1;
        }
        new StringBuilder("here to deNetType[").append(newNetType).append("]");
        this.engineHandler.removeMessages(116);
        Message msg = this.engineHandler.obtainMessage(116, newNetType, 0);
        if (this.networkReady) {
            msg.sendToTarget();
        } else {
            this.engineHandler.sendMessageDelayed(msg, 1000L);
        }
        if (1 == this.netType) {
            // restart tasks that failed for lack of network
            List<Integer> taskIdList = new ArrayList<>();
            for (TaskInfo info : this.taskList) {
                if (info.mTaskFailedCode == 40000L) {
                    taskIdList.add(Integer.valueOf(info.mTaskId));
                    info.mIsOperating = true;
                }
            }
            if (this.networkReady && !taskIdList.isEmpty()) {
                startTasks(taskIdList, new EngineMessageHandler(this));
            }
        }
        // Pending tasks are offered to the VOD manager on every network type change.
        this.vodManager.addVodTasks(this.pendingTasks);
    }

    /**
     * path must be non-null. The trailing slash lets file paths be built as savePath + name, and
     * the directory is created immediately.
     */
    final void setSavePath(String path) {
        if (!path.endsWith("/")) {
            path = path + "/";
        }
        this.savePath = path;
        FileUtil.createDirs(path);
    }

    public final void setPauseErrorHandler(Handler h) {
        this.pauseErrorHandler = h;
    }

    final boolean applyBtFileSelection(int taskId, int[] indexes) {
        setBtFileSelection(taskId, indexes);
        return true;
    }

    public final void setUiHandler(Handler handler) {
        this.uiHandler = handler;
    }

    /**
     * Queues message 121 with arg1 0 for background and 1 for foreground. Nothing is sent before
     * engineHandler exists.
     */
    public final void setBackgroundFlag(boolean background) {
        if (this.engineHandler != null) {
            Message msg = this.engineHandler.obtainMessage(121, background ? 0 : 1, 0);
            msg.sendToTarget();
        }
    }

    /**
     * Relays a callback as message 20110809 with callBack and userData in a Bundle. messageTo 1
     * targets engineHandler, 0 targets mainHandler, and any other value is dropped, as is a target
     * that is still null.
     */
    void sendMessage(int callBack, int userData, int messageTo) {
        if (1 == messageTo) {
            if (this.engineHandler != null) {
                Message msg = this.engineHandler.obtainMessage(20110809);
                Bundle data = new Bundle();
                data.putInt("callBack", callBack);
                data.putInt("userData", userData);
                msg.setData(data);
                msg.sendToTarget();
            }
        } else if (messageTo == 0 && this.mainHandler != null) {
            Message msg = this.mainHandler.obtainMessage(20110809);
            Bundle data = new Bundle();
            data.putInt("callBack", callBack);
            data.putInt("userData", userData);
            msg.setData(data);
            msg.sendToTarget();
        }
    }

    /**
     * Queues message 106 with the request in a TaskInfo and insertPos in arg2, delayed by
     * nextCreateDelay so bursts of requests are spaced out. RecommendReporter.refUrl is set right
     * away, before the task is created. Always returns true; the outcome reaches listener later.
     */
    final boolean startUrlDownload(String url, String fileName, long fileSize, String refUrl, String cookies,
                                   boolean isManualStart, int taskReportType, String xl_two_dimension_code_from, int insertPos, String posterUrl, Handler listener) {
        new StringBuilder().append(url).append("start download  ").append(fileName);
        TaskInfo tmpInfo = new TaskInfo();
        tmpInfo.mTempFileSize = fileSize;
        tmpInfo.mUrl = url;
        tmpInfo.mRefUrl = refUrl;
        tmpInfo.mFileName = fileName;
        tmpInfo.cookie = cookies;
        tmpInfo.mIsManualStart = isManualStart;
        tmpInfo.mTaskReportType = taskReportType;
        tmpInfo.mXlTwoDimensionCodeFrom = xl_two_dimension_code_from;
        tmpInfo.mListener = listener;
        tmpInfo.mPosterUrl = posterUrl;
        Message msg = this.engineHandler.obtainMessage(106, tmpInfo);
        msg.arg2 = insertPos;
        this.engineHandler.sendMessageDelayed(msg, nextCreateDelay());
        RecommendReporter.refUrl = tmpInfo.mRefUrl;
        return true;
    }

    /**
     * Counts done tasks whose mSeen is 0, skipping null entries.
     */
    final int countUnseenDone() {
        int index;
        int count = 0;
        for (index = 0; index < this.doneTasks.size(); index++) {
            TaskInfo info = this.doneTasks.get(index);
            if (info != null && info.mSeen == 0) {
                count++;
            }
        }
        new StringBuilder("here unseen [").append(count).append("]");
        return count;
    }

    /**
     * Sends message 114 with the count in arg1 to every registered count handler.
     */
    final void notifyUnseenCount(int unseenCount) {
        for (int index = 0; index < this.countHandlers.size(); index++) {
            Message msg = this.countHandlers.get(index).obtainMessage(114, unseenCount, 0, null);
            msg.sendToTarget();
        }
    }

    /**
     * Only asks for offline speed-up when a user is logged in and auto lixian speed-up is enabled.
     * The request goes out as message 124 with no listener.
     */
    final void requestLixianSpeed(int taskId) {
        if (LoginManager.getInstance().isLoggedIn() && ConfigManager.getInstance().isAutoLixianSpeed()) {
            sendLixianRequest(taskId, null);
        }
    }

    /**
     * Does nothing until the network is ready, because getTaskListIfReady returns null before
     * that. Deleted, completed and already sped-up tasks are skipped.
     */
    final void requestLixianSpeedForAll() {
        if (LoginManager.getInstance().isLoggedIn() && ConfigManager.getInstance().isAutoLixianSpeed()) {
            List<TaskInfo> tasks = getTaskListIfReady();
            if (tasks != null) {
                for (TaskInfo info : tasks) {
                    if (5 != info.mTaskState && 3 != info.mTaskState && info.isLiXianSpeedDone == 0) {
                        requestLixianSpeed(info.mTaskId);
                    }
                }
            }
        }
    }

    /**
     * Queues message 100 on engineHandler with tcidType in arg2, paced by nextCreateDelay like URL
     * creates. The cid-versus-gcid choice is made later in createUrlTask.
     */
    final boolean startCidDownload(String fileName, String cookie, String cid, long fileSize, boolean isManualStart,
                                   int taskReportType, String xl_two_dimension_code_from, int tcidType, String posterUrl, Handler listener) {
        TaskInfo tmpInfo = new TaskInfo();
        tmpInfo.mUrl = null;
        tmpInfo.mFileName = fileName;
        tmpInfo.cookie = cookie;
        tmpInfo.cid = cid;
        tmpInfo.mFileSize = fileSize;
        tmpInfo.mTaskReportType = taskReportType;
        tmpInfo.mXlTwoDimensionCodeFrom = xl_two_dimension_code_from;
        tmpInfo.mListener = listener;
        tmpInfo.mIsManualStart = isManualStart;
        tmpInfo.mPosterUrl = posterUrl;
        Message msg = this.engineHandler.obtainMessage(100, tmpInfo);
        msg.arg2 = tcidType;
        this.engineHandler.sendMessageDelayed(msg, nextCreateDelay());
        return true;
    }

    /**
     * Same as startCidDownload but queued as message 115 with the gcid and gcidType in arg2.
     */
    final boolean startGcidDownload(String fileName, String cookie, String gcid, long gcidSize, boolean isManualStart,
                                    int taskReportType, String xl_two_dimension_code_from, int gcidType, String posterUrl, Handler listener) {
        TaskInfo tmpInfo = new TaskInfo();
        tmpInfo.mUrl = null;
        tmpInfo.mFileName = fileName;
        tmpInfo.cookie = cookie;
        tmpInfo.gcid = gcid;
        tmpInfo.mFileSize = gcidSize;
        tmpInfo.mTaskReportType = taskReportType;
        tmpInfo.mXlTwoDimensionCodeFrom = xl_two_dimension_code_from;
        tmpInfo.mListener = listener;
        tmpInfo.mIsManualStart = isManualStart;
        tmpInfo.mPosterUrl = posterUrl;
        Message msg = this.engineHandler.obtainMessage(115, tmpInfo);
        msg.arg2 = gcidType;
        this.engineHandler.sendMessageDelayed(msg, nextCreateDelay());
        return true;
    }

    final String getFileCid(String filePath) {
        return getfilecid(filePath);
    }

    /**
     * BT creates are sent at once as message 109 with isAutomatically in arg2, without the create
     * delay the other create requests get.
     */
    final boolean startBtDownload(String torrentPath, String taskName, int[] selectedCounts, boolean isManualStart,
                                  int isAutomatically, Handler listener) {
        BtTaskInfo btTaskInfo = new BtTaskInfo();
        btTaskInfo.mTorrentPath = torrentPath;
        btTaskInfo.mFileName = taskName;
        btTaskInfo.mCookie = null;
        btTaskInfo.mFileSelected = selectedCounts;
        btTaskInfo.mIsManualStart = isManualStart;
        btTaskInfo.mListener = listener;
        Message msg = this.engineHandler.obtainMessage(109, btTaskInfo);
        msg.arg2 = isAutomatically;
        msg.sendToTarget();
        return true;
    }

    /**
     * taskIdList must be non-null, since its size is read first. The ids are copied into a
     * PendingHandlerHolder, the type resumeTasksFor reads, and queued as message 112, so later
     * changes to the caller's list do not matter.
     */
    final boolean startTasks(List<Integer> taskIdList, Handler listener) {
        new StringBuilder("startTasks size = ").append(taskIdList.size());
        if (taskIdList != null) {
            for (int i = 0; i < taskIdList.size(); i++) {
                int taskId = taskIdList.get(i).intValue();
                for (int j = 0; j < this.taskList.size() && taskId != this.taskList.get(j).mTaskId; j++) {
                }
            }
        }
        Message msg = this.engineHandler.obtainMessage(112);
        PendingHandlerHolder holder = new PendingHandlerHolder(this);
        holder.taskIds = new ArrayList<>(taskIdList);
        holder.handler = listener;
        msg.obj = holder;
        msg.sendToTarget();
        return true;
    }

    /**
     * Queues message 111 with a copy of the ids in a PendingTaskIdsHolder, the type pauseTasksFor
     * reads. taskIdList must be non-null.
     */
    public final boolean stopTasks(List<Integer> taskIdList, Handler listener) {
        new StringBuilder("taskIdList size = ").append(taskIdList.size());
        if (taskIdList != null) {
            for (int i = 0; i < taskIdList.size(); i++) {
                int taskId = taskIdList.get(i).intValue();
                for (int j = 0; j < this.taskList.size() && taskId != this.taskList.get(j).mTaskId; j++) {
                }
            }
        }
        Message msg = this.engineHandler.obtainMessage(111);
        PendingTaskIdsHolder holder = new PendingTaskIdsHolder(this);
        holder.taskIds = new ArrayList<>(taskIdList);
        holder.handler = listener;
        msg.obj = holder;
        msg.sendToTarget();
        return true;
    }

    /**
     * calcIndex is stored as holder.completed, which deleteTasksFor uses as the delete-file flag.
     * Queued as message 107.
     */
    public final boolean deleteTasks(List<Integer> taskIdList, boolean calcIndex, Handler listener) {
        Message msg = this.engineHandler.obtainMessage(107);
        TaskRequestHolder holder = new TaskRequestHolder(this);
        holder.taskIds = new ArrayList<>(taskIdList);
        holder.handler = listener;
        holder.completed = calcIndex;
        msg.obj = holder;
        msg.sendToTarget();
        return true;
    }

    public final int pauseTask(int taskId) {
        return pauseTaskInternal(taskId);
    }

    public final int resumeTask(int taskId) {
        return resumeTaskInternal(taskId);
    }

    /**
     * Queues message 103 with the id in arg1, option in arg2 and a TaskInfo carrying the id and
     * listener.
     */
    final boolean queueTaskAction(int taskId, int option, Handler listener) {
        Message msg = this.engineHandler.obtainMessage(103);
        TaskInfo o = new TaskInfo();
        o.mTaskId = taskId;
        o.mListener = listener;
        msg.arg1 = taskId;
        msg.arg2 = option;
        msg.obj = o;
        msg.sendToTarget();
        return true;
    }

    final boolean queueOp102(int taskId, Handler listener) {
        Message msg = this.engineHandler.obtainMessage(102);
        msg.arg1 = taskId;
        msg.obj = listener;
        msg.sendToTarget();
        return true;
    }

    final boolean queueOp101(int taskId, Handler listener) {
        Message msg = this.engineHandler.obtainMessage(101);
        msg.arg1 = taskId;
        msg.obj = listener;
        msg.sendToTarget();
        return true;
    }

    final int getTaskState(int taskId) {
        return gettaskstate(taskId);
    }

    /**
     * Creates the list on first use and records only the file name, referrer, size and insert
     * position. The other arguments are not stored. Always returns 1.
     */
    int addUrlToList(int realInsert, int fileCount, int fileType, int insertPos, long fileSize, String fileName,
                     String refUrl) {
        if (this.pendingUrls == null) {
            this.pendingUrls = new ArrayList<>();
        }
        this.pendingUrls.add(new DownData(fileName, refUrl, fileSize, insertPos));
        return 1;
    }

    final String getDownloadUrl(int taskId) {
        return getdownloadurl(taskId);
    }

    /**
     * Public entry point for state reports. All the work happens in handleTaskState.
     */
    public int onTaskStateChangedNotify(int taskID, int newState, long errorCode) {
        return handleTaskState(taskID, newState, errorCode);
    }

    /**
     * The stored network handler is notified once and then cleared, so only the first call after
     * startEngine reaches it. The new and old types are not used. Every call marks the network as
     * ready.
     */
    public int onNetworkChangedNotify(int newType, int oldType) {
        if (this.netChangeHandler != null) {
            this.netChangeHandler.obtainMessage(this.netChangeWhat).sendToTarget();
            this.netChangeHandler = null;
        }
        this.networkReady = true;
        return 0;
    }

    /**
     * Pauses every task that is waiting or running, using the same queued path as stopTasks.
     */
    final boolean stopAllTasks(Handler listener) {
        ArrayList<Integer> taskIdList = new ArrayList<>();
        Iterator<TaskInfo> it = this.taskList.iterator();
        while (it.hasNext()) {
            TaskInfo tmpInfo = it.next();
            if (1 == tmpInfo.mTaskState || tmpInfo.mTaskState == 0) {
                taskIdList.add(Integer.valueOf(tmpInfo.mTaskId));
            }
        }
        return stopTasks(taskIdList, listener);
    }

    /**
     * Queues message 1000 with the handler that should receive the snapshot.
     */
    final void requestTaskSnapshot(Handler handler) {
        if (this.engineHandler != null) {
            this.engineHandler.obtainMessage(1000, 0, 0, handler).sendToTarget();
        }
    }

    public final boolean hasDownloadingTasks() {
        return this.downloadingTasks != null && this.downloadingTasks.size() > 0;
    }

    public final boolean requestTaskList() {
        this.engineHandler.obtainMessage(114).sendToTarget();
        return true;
    }

    /**
     * Renames the task in memory and sends a fresh downloading-list update. Returns -1 for an
     * unknown id or a null entry.
     */
    public int onTaskFileNameChangedNotify(int taskID, String taskName) {
        int index = findTaskIndex(taskID);
        if (-1 == index) {
            return -1;
        }
        TaskInfo taskInfoTmp = this.taskList.get(index);
        if (taskInfoTmp == null) {
            return -1;
        }
        new StringBuilder("fileName = ").append(taskName);
        taskInfoTmp.mFileName = taskName;
        notifyTaskList(null);
        return 0;
    }

    int netChangeWhat;
    Handler netChangeHandler;

    /**
     * Exact string match against each task's mUrl. Returns the first matching id, or -1 for a null
     * or empty URL or no match.
     */
    public final int findTaskIdByUrl(String taskUrl) {
        int taskID = -1;
        if (!TextUtils.isEmpty(taskUrl)) {
            for (TaskInfo tmpInfo : this.taskList) {
                if (tmpInfo != null && taskUrl.equals(tmpInfo.mUrl)) {
                    taskID = tmpInfo.mTaskId;
                    break;
                }
            }
        }
        return taskID;
    }

    /**
     * Any exception during the scan, for example a ConcurrentModificationException if the list
     * changes meanwhile, gives null, the same as not found.
     */
    final TaskInfo findTaskById(int taskId) {
        try {
            for (TaskInfo task : this.taskList) {
                if (taskId == task.mTaskId) {
                    return task;
                }
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the live taskList, not a copy, and only once the network is ready; before that it
     * returns null.
     */
    final List<TaskInfo> getTaskListIfReady() {
        return this.networkReady ? this.taskList : null;
    }

    /**
     * Counts waiting (0) and running (1) tasks. notifyStateChanged uses it to decide whether the
     * periodic update and the Wi-Fi lock stay on.
     */
    final int countPending() {
        int count = 0;
        for (int index = 0; index < this.taskList.size(); index++) {
            TaskInfo info = this.taskList.get(index);
            if (info.mTaskState == 0 || 1 == info.mTaskState) {
                count++;
            }
        }
        return count;
    }

    /**
     * Counts waiting, running, paused and failed tasks, so everything except done and deleted.
     */
    final int countUnfinished() {
        int count = 0;
        for (int index = 0; index < this.taskList.size(); index++) {
            TaskInfo info = this.taskList.get(index);
            if (info.mTaskState == 0 || 1 == info.mTaskState || 2 == info.mTaskState || 4 == info.mTaskState) {
                count++;
            }
        }
        return count;
    }

    /**
     * A new handler immediately gets message 114 with the current unseen count, so it does not
     * wait for the next change. Returns true for a null or already registered handler as well.
     */
    final boolean registerStateHandler(Handler handler) {
        if (handler != null && !this.countHandlers.contains(handler)) {
            boolean added = this.countHandlers.add(handler);
            handler.obtainMessage(114, countUnseenDone(), 0, null).sendToTarget();
            return added;
        }
        return true;
    }

    final boolean unregisterStateHandler(Handler handler) {
        if (handler != null) {
            return this.countHandlers.remove(handler);
        }
        return true;
    }

    /**
     * instanceof also rejects null. The handler is wrapped in a HandlerHolder, the type
     * startMediaServer reads, and queued as message 122.
     */
    public final boolean registerHandler(Handler handler) {
        if (!(handler instanceof Handler)) {
            return false;
        }
        HandlerHolder holder = new HandlerHolder();
        holder.handler = handler;
        Message msg = this.engineHandler.obtainMessage();
        msg.what = 122;
        msg.obj = holder;
        msg.sendToTarget();
        return true;
    }

    /**
     * A new handler immediately receives message 10001 with a copy of the whole taskList, not just
     * the running tasks. Later updates come from notifyTaskList.
     */
    final void registerTaskListHandler(Handler handler) {
        if (handler != null && !this.taskListHandlers.contains(handler)) {
            this.taskListHandlers.add(handler);
            List<TaskInfo> handlerRes = new ArrayList<>();
            for (int index = 0; index < this.taskList.size(); index++) {
                handlerRes.add(this.taskList.get(index));
            }
            Message msg = handler.obtainMessage();
            msg.obj = handlerRes;
            msg.what = 10001;
            msg.sendToTarget();
        }
    }

    final void unregisterTaskListHandler(Handler handler) {
        if (handler != null && this.taskListHandlers.contains(handler)) {
            this.taskListHandlers.remove(handler);
        }
    }

    public final void addStateHandler(Handler handler) {
        if (!this.stateChangeHandlers.contains(handler)) {
            this.stateChangeHandlers.add(handler);
        }
    }

    /**
     * Removing a handler that is not registered does nothing.
     */
    public final void removeStateHandler(Handler handler) {
        if (this.stateChangeHandlers.contains(handler)) {
            this.stateChangeHandlers.remove(handler);
        }
    }


    /**
     * Passes the query result to LoginManager and clears the pending flag. Always returns 0.
     */
    public int queryHighSpeedChannelFluxCallBack(int status, long userid, long month_capacity, long curMonth_remain) {
        new StringBuilder("on queryHighSpeedChannelFluxCallBack status:").append(status).append(",userid:").append(userid).append(",capacity:").append(month_capacity).append(",remain:").append(curMonth_remain);
        LoginManager.getInstance().onFluxQueried(status, month_capacity, curMonth_remain);
        this.fluxQueryPending = false;
        return 0;
    }

    /**
     * Zero or negative speeds become -1 before reaching the engine and the speed monitor, so 0
     * becomes -1 while 300 stays 300.
     */
    public final int setGlobalSpeed(int speed) {
        if (speed <= 0) {
            speed = -1;
        }
        int ret = setDownSpeed(speed);
        this.speedMonitor.setSpeedLimit(speed);
        new StringBuilder("set global task speed:").append(speed).append(" ret:").append(ret);
        return ret;
    }

    public final int setGlobalTaskNum(int taskNum) {
        int ret = setTaskNum(taskNum);
        new StringBuilder("set global task num:").append(taskNum).append(" ret:").append(ret);
        return ret;
    }

    public final void requestRefresh() {
        Message msg = this.engineHandler.obtainMessage();
        msg.what = 123;
        msg.sendToTarget();
    }

    /**
     * Marks every successful task in taskList as seen and saves it, then announces an unseen count
     * of 0. An empty or null list sends nothing.
     */
    public final void markDoneTasksSeen() {
        if (this.taskList != null && this.taskList.size() > 0) {
            for (TaskInfo info : this.taskList) {
                if (info.mTaskState == 3 && info.mSeen == 0) {
                    info.mSeen = 1;
                    info.syncAdditionInfo();
                    AdditionInfoStore.getInstance().save(info.mAdditionInfo);
                }
            }
            notifyUnseenCount(0);
        }
    }

    /**
     * Goes over doneTasks rather than taskList, marks unseen entries as seen and saved, then
     * announces 0. An empty list sends nothing.
     */
    public final void markPendingSeen() {
        if (this.doneTasks != null && !this.doneTasks.isEmpty()) {
            for (int index = 0; index < this.doneTasks.size(); index++) {
                TaskInfo info = this.doneTasks.get(index);
                if (info.mSeen == 0) {
                    info.mSeen = 1;
                    info.syncAdditionInfo();
                    AdditionInfoStore.getInstance().save(info.mAdditionInfo);
                }
            }
            notifyUnseenCount(0);
        }
    }

    /**
     * Returns null when the engine has no torrent path for the task.
     */
    public final String getTorrentInfoId(int taskId) {
        String torrentPath = gettorrentpath(taskId);
        return torrentPath != null ? getTaskInfoId(torrentPath, 5) : null;
    }

    /**
     * Returns copies of the running tasks, so callers can change them without affecting the
     * engine's records.
     */
    public final List<TaskInfo> getRunningTasks() {
        List<TaskInfo> result = new ArrayList<>();
        for (int index = 0; index < this.taskList.size(); index++) {
            TaskInfo tmpInfo = this.taskList.get(index);
            if (1 == tmpInfo.mTaskState) {
                result.add(new TaskInfo(tmpInfo));
            }
        }
        return result;
    }

    public int loginCallBackNotify(int event, int error, int synckey, int limitSpeed, int vip, int size, String user, String type, String from, String listener, String state, String puid) {
        System.out.println("login event=" + event + ",errCode=" + error);
        new StringBuilder("loginCallBackNotify,event=").append(event).append(",errCode=").append(error).append(",level=").append(synckey).append(",paid_id=").append(limitSpeed).append(",member_type=").append(vip).append(",userId=").append(user).append(",sess=").append(type).append(",port=").append(from).append(",nickName=").append(listener).append(",expierDate=").append(state);
        // All fields are forwarded to LoginManager, with -1 as the final argument. Always returns
        // 0.
        LoginManager.getInstance().onLogin(event, error, synckey, limitSpeed, vip, user, type, from, listener, state, size, puid, -1);
        return 0;
    }

    public int logoutCallBackNotify(int event, int errCode) {
        new StringBuilder("logout event=").append(event).append(",errCode=").append(errCode);
        LoginManager.getInstance().onLogout(event, errCode);
        return 0;
    }

    /**
     * Only event 6 is forwarded to LoginManager; other events are ignored. Always returns 0.
     */
    public int refreshCallBackNotify(int event, int error, int vip, int synckey, int limitSpeed, int size, String user) {
        new StringBuilder("refreshCallBackNotify-event=").append(event).append(",errCode=").append(error).append(",member_type=").append(vip).append(",level=").append(synckey).append(",paidId=").append(limitSpeed).append(",expireDate=").append(user);
        if (6 == event) {
            LoginManager.getInstance().onRefresh(error, vip, synckey, limitSpeed, size, user);
        }
        return 0;
    }

    public int pingCallBackNotify(int event, int errCode) {
        System.out.println("ping event=" + event + ",errCode=" + errCode);
        LoginManager.getInstance().onPing(event, errCode);
        return 0;
    }


    /**
     * Runs a new DeferredTask on the engine handler's thread.
     */
    public final void postDeferred() {
        this.engineHandler.post(new DeferredTask());
    }

    /**
     * Queues message 124 with the task id in arg1 and an optional listener in obj.
     */
    final void sendLixianRequest(int taskId, Handler listener) {
        Message msg = this.engineHandler.obtainMessage();
        msg.what = 124;
        msg.arg1 = taskId;
        msg.obj = listener;
        msg.sendToTarget();
    }

    /**
     * Works on the taskList entry for the id, or falls back to mTaskInfo when gettaskinfo succeeds
     * for an id that is not listed. For event 1 the engine's tcid and gcid are stored and saved. A
     * null tcid then returns -1. Otherwise the icon download starts for software files and the
     * task is handed to the VOD manager.
     */
    public int onEventNotify(int taskId, int eventType) {
        new StringBuilder("onEventNotify, eventType = ").append(eventType);
        TaskInfo taskInfo;
        int taskIndexNew = findTaskIndex(taskId);
        if (-1 == taskIndexNew) {
            if (gettaskinfo(taskId) != 0 || this.mTaskInfo == null) {
                return -1;
            }
            taskInfo = this.mTaskInfo;
        } else {
            taskInfo = this.taskList.get(taskIndexNew);
        }
        if (eventType == 1) {
            String tmpTcid = getTaskTcid(taskId);
            taskInfo.gcid = gettaskgcid(taskId);
            taskInfo.cid = tmpTcid;
            taskInfo.syncAdditionInfo();
            AdditionInfoStore.getInstance().save(taskInfo.mAdditionInfo);
            if (tmpTcid == null) {
                return -1;
            }
            if (taskInfo != null && FileCategory.E_SOFTWARE_CATEGORY == FileCategoryUtil.getCategory(taskInfo.mFileName)) {
                this.iconManager.startDownload(taskId, tmpTcid, "", IconCache.buildIconPath(taskInfo));
            }
            this.vodManager.addVodTask(taskInfo);
        }
        return 0;
    }

    /**
     * Created on first use by addUrlToList and only appended to in the shown code.
     */
    private List<DownData> pendingUrls;
}
