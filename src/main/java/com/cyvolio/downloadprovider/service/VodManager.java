/*
 * Tracks video-on-demand lookups for download tasks. addVodTask and addVodTasks filter tasks with
 * canAddToVod, skip ids that already have a record, set mCanVodFlag to 258, store a VodTaskRecord,
 * and then send either one play request or batch queries of up to 20. VodPlayCallback and
 * VodQueryCallback later find those records through takeRecord, retry or drop them, and pass
 * results to the listener set by setListener. Every access to the shared records list synchronizes
 * on the list itself.
 */
package com.cyvolio.downloadprovider.service;

import com.cyvolio.downloadprovider.app.FileCategory;
import com.cyvolio.downloadprovider.config.FileCategoryUtil;
import com.cyvolio.downloadprovider.vod.protocol.VideoFormat;

import java.util.ArrayList;
import java.util.List;

/**
 * 点播管理
 */
public final class VodManager {
    /**
     *  TAG
     */
    static final String TAG = VodManager.class.getSimpleName();
    
    /**
     * Created on the first getInstance call; the second null check inside LOCK stops two racing
     * callers from both constructing it.
     */
    private static VodManager instance = null;
    private static final Object LOCK = new Object();
    
    public static VodManager getInstance() {
        if (null == instance) {
            synchronized (LOCK) {
                if (null == instance) {
                    instance = new VodManager();
                }
            }
        }
        return instance;
    }
    
    private VodManager() {
        
    }

    /**
     *  回调
     */
    VodResultListener listener = null;
    /**
     * Holds the records of tasks whose lookup is still in progress; the callbacks remove an entry
     * once its result is final.
     */
    private final ArrayList<VodTaskRecord> records = new ArrayList<VodTaskRecord>(); 
    
    /**
     *  取VOD记录
     */
    final VodTaskRecord takeRecord(final int taskId, final boolean isDel, final boolean isDelIfRetry) {
        // Returns the first record with taskId, or null. The record is removed when isDel is true,
        // or when isDelIfRetry is true and canRetry() is false. For example, a record with two
        // attempts looked up with (false, true) is returned and removed at once.
        boolean needClear = false;
        VodTaskRecord result = null;
        synchronized (records) {
            final int len = records.size();
            VodTaskRecord tmp = null;
            for (int i = 0; i < len; i++) {
                tmp = records.get(i);
                if (taskId == tmp.taskId) { // 找到
                    needClear = isDel;
                    if (!needClear) {
                        // 不删除的情况下，只当不能重试了才删除
                        if (isDelIfRetry) {
                            if (!tmp.canRetry()) {
                                needClear = true;
                            }
                        }
                    }
                    result = tmp;
                    if (needClear) { // 删除记录
                        records.remove(i);
                    }
                    break;
                }
            }
        }    
        return result;
    }
    
    private static String buildRequestId(final int taskId, final boolean reqMulti) {
        // A single request id is the plain taskId, which VodPlayCallback converts back to an int;
        // a batch id is TAG plus the current time in milliseconds.
        return reqMulti ? (TAG + "-" + String.valueOf(System.currentTimeMillis())) : String.valueOf(taskId);
    }

    /**
     *  VOD请求回调
     */
    private final com.cyvolio.downloadprovider.vod.protocol.QueryResultListener queryCallback = new VodQueryCallback(this);
    
    /**
     * Returns true only for a non-null task whose flag is 256 or 259, whose type and state are not
     * excluded, whose url has non-blank text and whose file name is classed as video.
     */
    private static boolean canAddToVod(final TaskInfo info) {
        if (null == info) {
            return false;
        }
        // 只处理未点播(256)或点播失败(259)的任务
        if (256 != info.mCanVodFlag
                && 259 != info.mCanVodFlag) {
            return false;
        }
        // 排除类型为1和7的任务
        if (1 == info.mTaskType || 7 == info.mTaskType) {
            return false;
        }
        // 排除状态为5和3的任务
        if (5 == info.mTaskState || 3 == info.mTaskState) {
            return false;
        }
        // 只支持视频
        final boolean isEmptyUrl = (null == info.mUrl || 0 == info.mUrl.length() || 0 == info.mUrl.trim().length());
        if (isEmptyUrl) {
            return false;
        } else {
            if (FileCategory.E_VIDEO_CATEGORY != FileCategoryUtil.getCategory(info.mFileName)) {
                return false;
            }
        }
        return true;
    }
    
    private static VodTaskRecord toRecord(final TaskInfo info) {
        VodTaskRecord ret = null;
        ret = new VodTaskRecord(info.mTaskId, info.mFileName, info.cid, info.gcid, info.mFileSize,
                info.mUrl);
        return ret;
    }
    
    /**
     * Sends one query for all records in reqList in the given format. A null or empty list returns
     * before any request, so callers may pass a retry list that ended up empty.
     */
    void sendBatchRequest(final List<VodTaskRecord> reqList, final VideoFormat format) {
        if (null == reqList || reqList.isEmpty()) {
            return;
        }
        final int reqsize = reqList.size();
        new StringBuilder()
        .append("reqsize[")
        .append(reqsize)
        .append("]")
        .toString();
        VodTaskRecord tmp = null;
        com.cyvolio.downloadprovider.vod.protocol.QueryRequest request = new com.cyvolio.downloadprovider.vod.protocol.QueryRequest();
        request.format = format;
        ArrayList<com.cyvolio.downloadprovider.vod.protocol.UnitQueryRequest> list = new ArrayList<com.cyvolio.downloadprovider.vod.protocol.UnitQueryRequest>(reqsize);
        com.cyvolio.downloadprovider.vod.protocol.UnitQueryRequest unitRequest = null;
        for (int i = 0; i < reqsize; i++) {
            tmp = reqList.get(i);
            // Each send raises a record's attempt count by one, so with canRetry's limit of 2 a
            // record is queried at most twice before the callbacks stop retrying it.
            tmp.nextAttempt(); // 记录一笔尝试
            unitRequest = new com.cyvolio.downloadprovider.vod.protocol.UnitQueryRequest();
            unitRequest.taskId = tmp.taskId;
            unitRequest.cid = tmp.cid;
            unitRequest.gcid = tmp.gcid;
            unitRequest.fileSize = tmp.fileSize;
            unitRequest.url = tmp.url;
            list.add(unitRequest);
        }
        request.units = list;
        String reqId = buildRequestId(-1, true);
        com.cyvolio.downloadprovider.vod.protocol.VodProtocol.getInstance().query(reqId, request, queryCallback);
    }
    
    /**
     *  VOD播放回调
     */
    private final com.cyvolio.downloadprovider.vod.protocol.PlayResultListener playCallback = new VodPlayCallback(this);
    
    /**
     * Counts an attempt and sends one play request in the record's current format, which starts as
     * flv and which VodPlayCallback changes before a retry.
     */
    void sendSingleRequest(final VodTaskRecord info) {
        info.nextAttempt(); // 记录一笔尝试
        String reqId = buildRequestId(info.taskId, false);
        com.cyvolio.downloadprovider.vod.protocol.VodProtocol.getInstance().requestPlay(info.fileName, 
                info.cid, info.gcid, info.fileSize, info.url, info.format, reqId, playCallback);
    }
    
    /**
     * 设置一个监听器
     */
    public final void setListener(final VodResultListener listener) {
        this.listener = listener;
    }
    
    private boolean addRecord(final VodTaskRecord info) {
        synchronized (records) {
            records.add(info);
        }
        return true;
    }
    private boolean addRecords(final List<VodTaskRecord> tasks) {
        synchronized (records) {
            records.addAll(tasks);
        }
        return true;
    }
    
    /**
     * 给一批任务资源添加点播标志
     */
    public final void addVodTasks(final List<TaskInfo> tasks) {
        int vodCnt = 0;
        if (null != tasks && !tasks.isEmpty()) {
            vodCnt = tasks.size();
        }
        
        com.cyvolio.downloadprovider.vod.protocol.VideoFormat format = com.cyvolio.downloadprovider.vod.protocol.VideoFormat.flv;
        
        // For example, 45 eligible new tasks send a batch of 20 each time the buffer fills, twice,
        // and the last 5 go out when i reaches the final index.
        final int VOD_REQ_TASK_CNT = 20; // VOD限制20个任务一批
        TaskInfo taskInfo = null;
        
        final List<VodTaskRecord> vodRecords = new ArrayList<VodTaskRecord>(VOD_REQ_TASK_CNT);
        for (int i = 0; i < vodCnt; i++) {
            taskInfo = tasks.get(i); // 校验任务
            if (!canAddToVod(taskInfo)) {
                // 任务不须点播
            } else {
                // A task whose id already has a record is skipped and keeps its flag.
                if (null != takeRecord(taskInfo.mTaskId, false, false)) { // 任务是否已在点播中
                    // 已点播中
                } else {
                    taskInfo.mCanVodFlag = 258;
                    vodRecords.add(toRecord(taskInfo));
                    if (VOD_REQ_TASK_CNT == vodRecords.size()) { // 批量VOD
                        // Records are stored before the request goes out, so the callback can find
                        // them by task id.
                        addRecords(vodRecords);
                        sendBatchRequest(vodRecords, format);
                        vodRecords.clear();
                    }
                }
            }
            // This flush runs on the last index even when that task was skipped, so leftover
            // eligible tasks are still sent.
            if (i == (vodCnt - 1) && !vodRecords.isEmpty()) { // 数量不够20，但的请求
                addRecords(vodRecords);
                sendBatchRequest(vodRecords, format);
                vodRecords.clear();
            }
        }
    }
    
    /**
     * 给一个任务资源添加点播标志
     */
    public final boolean addVodTask(final TaskInfo task) {
        VodTaskRecord record = null;
        boolean canVod = canAddToVod(task);
        if (canVod) { // 添加一个正在点播任务
            // An eligible task that is already tracked returns false and is left unchanged.
            canVod = (null != takeRecord(task.mTaskId, false, false)) ? false : true;
        }
        if (canVod) {
            task.mCanVodFlag = 258;
            record = toRecord(task);
            // The record is stored before sending, as in addVodTasks, so the play callback can
            // look it up.
            addRecord(record);
            sendSingleRequest(record);
        }
        return canVod;
    }
    
    /**
     * 清除回调监听器
     */
    public final void clearListener() {
        listener = null;
    }
    
    /**
     * 清除一个资源的点播
     */
    public final boolean cancelVodFlag(final TaskInfo task) {
        boolean notNull = false;
        if (null != task) {
            // Removes the record whatever its retry count; returns false when the task was not
            // being tracked.
            notNull = null != takeRecord(task.mTaskId, true, false);
            if (notNull) {
                // The flag goes back to 256 only while it is still 258, so a flag already set by a
                // result is left alone.
                if (258 == task.mCanVodFlag) {
                    task.mCanVodFlag = 256;
                }
            }
        }
        return notNull;
    }
}
