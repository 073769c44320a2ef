/*
 * Process-wide singleton that collects recommendation and operation slide items for the thunder
 * tab. reportTask sends a finished download to RecommendRequest together with a handler on the
 * manager's own worker thread, where ReportHandler fills operationResult. finishSource records
 * each returning source in finishedFlags. When none is pending, the batch is either dispatched
 * into topList and stored through ThunderModel (top tab) or appended to otherList (other tabs),
 * then reset. topList is guarded by its own monitor, reportedTasks and finishedFlags by lock, and
 * operationResult by operationLock.
 */
package com.cyvolio.downloadprovider.frame.thunder.parser;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;

import com.cyvolio.downloadprovider.app.BrothersApplication;
import com.cyvolio.downloadprovider.frame.thunder.AlignPosition;
import com.cyvolio.downloadprovider.frame.thunder.ItemBatch;
import com.cyvolio.downloadprovider.frame.thunder.MovieInfo;
import com.cyvolio.downloadprovider.frame.thunder.RecommendInfo;
import com.cyvolio.downloadprovider.frame.thunder.RecordItem;
import com.cyvolio.downloadprovider.frame.thunder.SlideItem;
import com.cyvolio.downloadprovider.frame.thunder.TaskDetail;
import com.cyvolio.downloadprovider.frame.thunder.TaskRecord;
import com.cyvolio.downloadprovider.model.ThunderModel;
import com.cyvolio.downloadprovider.model.protocol.stat.StatReporter3;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.poster.BaseRequest;
import com.cyvolio.downloadprovider.service.TaskInfo;
import com.cyvolio.downloadprovider.util.FileUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

// 上报任务管理
public final class TaskReportManager {

	/**
	 * Stores the totalCount of the first batch merged on the top tab; it is written only while the
	 * stored value is still 0 or less.
	 */
	private static final String OP_KEY_BFIRST_RECOMTIME = "operation_recomtime_b_first";
	/**
	 * Stores the endTime of every batch merged on the top tab.
	 */
	private static final String OP_KEY_RECOMTIME_OPERATION = "operation_recomtime";

	private static final String THUNDER_TAB_PRE = "thunder_tab_pre";

	/**
	 * Source names used as finishedFlags keys; each is marked finished by the ReportHandler case
	 * that handles that source.
	 */
	static final String NAME_MOVIE_DOWNLOAD = "moviedown";

	static final String NAME_MOVIE_ONGOING = "movieongoing";

	static final String NAME_OPERATION_RECOM = "operationres";

	static final String NAME_TV_LIST = "tv";

	public static TaskReportManager INSTANCE;

	// 屏幕上的tab位置
	AlignPosition topTab = AlignPosition.TOP;
	// 首部任务列表
	private List<SlideItem> topList;
	// 尾部的任务列表
	List<SlideItem> otherList;

	// 上次上报任务的时间点
	private long lastReportTime = 0;

	// 等待检查的请求列表
	Object lock = new Object();
	/**
	 * Requests walked by the cancel message; only touched under lock.
	 */
	ArrayList<BaseRequest> reportedTasks = new ArrayList<BaseRequest>();
	/**
	 * Maps a source name to whether it has returned. isLoading is true only while some value is
	 * false, so an empty map means not loading.
	 */
	HashMap<String, Boolean> finishedFlags = new HashMap<String, Boolean>();

	// 补位任务暂时缓存
	Object operationLock = new Object();
	/**
	 * Holds items from all sources until finishSource merges and resets it; guarded by
	 * operationLock.
	 */
	ItemBatch operationResult = new ItemBatch();
	private long lastSyncTime = 0;

	/**
	 * Number of items merged by finishSource; a cancel message resets it to 0.
	 */
	int pendingCount;

	// 是否暂停中
	boolean paused = false;

	// 补位任务服务器提供的更新时间whole
	long recomTimeMs;
	// 补位任务服务器提供的更新时间other
	long recomTimeOther;

	// 工作线程消息队列
	private Handler workHandler;
	// 前台线程消息队列
	private Handler uiHandler;

	// 工作线程
	private HandlerThread workerThread = new HandlerThread("thunder");

	private String sourceKey;

	/**
	 * The worker thread is started before its looper is handed to ReportHandler, because
	 * HandlerThread.getLooper waits only for a started thread. lastReportTime is seeded from the
	 * stored ch_lastreport value, which is 0 if absent.
	 */
	private TaskReportManager() {
		workerThread.start();
		// 顶部列表实例化
		topList = new ArrayList<SlideItem>();
		otherList = new ArrayList<SlideItem>();
		operationResult.items = new ArrayList<SlideItem>();
		workHandler = new ReportHandler(this, workerThread.getLooper());

		lastReportTime = getPrefLong("ch_lastreport");
	}

	public final void reportTask(TaskInfo task) {
		if (task != null) {
			List<TaskItem> items = new ArrayList<TaskItem>();
			int getMore = 1;

			int status;
			// States 0 and 1 map to status 0; every other state maps to 1.
			if (task.mTaskState == 1 || task.mTaskState == 0) {
				status = 0;
			} else {
				status = 1;
			}

			TaskItem taskItem = new TaskItem(task.mUrl, sourceKey, task.cid,
					task.gcid, String.valueOf(task.mFileSize), task.mFileName,
					FileUtil.getExtensionOrDefault(task.mFileName, ""), status);
			items.add(taskItem);

			// Square recommendation items (type 4) currently in topList are sent along with the
			// request.
			ArrayList<SlideItem> tasks = new ArrayList<SlideItem>();
			synchronized (topList) {
				Iterator<SlideItem> iterator = topList.iterator();
				while (iterator.hasNext()) {
					SlideItem item = (SlideItem) iterator.next();
					if (item.type == 4) {
						tasks.add(item);
					}
				}
			}

			List<RecordItem> topTasks = ThunderModel.getInstance().getRecords();

			// A suffix equal to apk after lowercasing selects 15; anything else selects 11.
			if (taskItem.suffix.toLowerCase().equals("apk")) {
				getMore = 15;
			} else {
				getMore = 11;
			}

			// The request is given workHandler, the worker-thread handler backed by ReportHandler.
			RecommendRequest request = new RecommendRequest(workHandler);
			request.submitPersonalRecom(items, tasks, topTasks, getMore);
		}
	}

	/**
	 * Places an item in topList by type and stores it through ThunderModel. Types 2 and 3 keep one
	 * item per type; 4 and 5 replace by recordId; 11, 12, 14 and 15 replace by taskId, movieId or
	 * fileName. Type 12 also calls removeMovie and type 15 reports its fileName. Other types are
	 * ignored.
	 */
	final void dispatchTask(SlideItem recomItem) {
		if (recomItem != null) {
			switch (recomItem.type) {
			case 2:
				replaceTask(recomItem);
				// 入库
				ThunderModel.getInstance().saveItem(recomItem);
				break;
			case 3:
				// 入库
				ThunderModel.getInstance().saveItem(recomItem);
				replaceTask(recomItem);
				break;
			case 4:
				replaceSquareTask(recomItem);
				// 入库
				ThunderModel.getInstance().saveItem(recomItem);
				break;
			case 5:
				replaceSquareTask(recomItem);
				// 入库
				ThunderModel.getInstance().saveItem(recomItem);
				break;
			case 11:
				replaceOperationTask(recomItem);
				// 入库
				ThunderModel.getInstance().saveItem(recomItem);
				break;
			case 12:
				replaceOperationTask(recomItem);
				// 入库
				ThunderModel.getInstance().saveItem(recomItem);
				ThunderModel.getInstance()
						.removeMovie(((MovieInfo) recomItem.data).movieId);
				break;
			case 14:
			case 15:
				replaceOperationTask(recomItem);
				// 入库
				ThunderModel.getInstance().saveItem(recomItem);
				if (recomItem.type != 14) {
					StatReporter3
							.reportResourceId(((TaskDetail) recomItem.data).fileName);
				}
				break;
			default:
				break;
			}
		}
	}

	// 标记某一数据源已返回，全部返回后合并补位结果
	final void finishSource(String name) {
		synchronized (lock) {
			finishedFlags.put(name, true);
		}
		// 检查是否所有任务都有结果
		if (!isLoading()) {
			if (topTab.isSameCode(AlignPosition.TOP) && paused) {
				paused = false;
			}

			// Whether to merge depends on the tab: the top tab needs a positive endTime, other
			// tabs a positive totalCount. For example, a batch with endTime 0 and totalCount 5 is
			// merged only on another tab.
			boolean needSum = false;
			synchronized (operationLock) {
				ItemBatch result = operationResult;
				if (topTab.isSameCode(AlignPosition.TOP)) {
					needSum = result.endTime > 0;
				} else {
					needSum = result.totalCount > 0;
				}

				if (needSum) {
					if (topTab.isSameCode(AlignPosition.TOP)) {
						// startTime is in seconds; for example, 120 becomes 120000 ms, which is
						// copied into every item's endTime before dispatch.
						recomTimeMs = operationResult.startTime * 1000L;
						saveLongPref(OP_KEY_RECOMTIME_OPERATION,
								operationResult.endTime);
						long firstRecomTime = getPrefLong(OP_KEY_BFIRST_RECOMTIME);
						if (firstRecomTime <= 0) {
							saveLongPref(OP_KEY_BFIRST_RECOMTIME,
									operationResult.totalCount);
						}
					} else {
						recomTimeOther = operationResult.totalCount;
					}
					ArrayList<SlideItem> items = operationResult.items;
					if (topTab.isSameCode(AlignPosition.TOP)) {
						Iterator<SlideItem> it = items.iterator();
						while (it.hasNext()) {
							SlideItem needItem = (SlideItem) it.next();
							needItem.endTime = recomTimeMs;
							dispatchTask(needItem);
						}
					} else {
						Iterator<SlideItem> it = items.iterator();
						while (it.hasNext()) {
							SlideItem needItem = (SlideItem) it.next();
							// Other tabs store the negated start time in milliseconds and keep the
							// items in otherList rather than topList.
							needItem.endTime = -operationResult.startTime * 1000L;
						}
						synchronized (otherList) {
							otherList.addAll(items);
						}
					}
					pendingCount += items.size();
				}
				// The batch is reset whether or not it was merged, so items from a batch that did
				// not qualify are dropped.
				operationResult.startTime = 0;
				operationResult.endTime = 0;
				operationResult.totalCount = 0;
				operationResult.items.clear();
			}
			// Posted even when nothing was merged.
			postTabUpdate(topTab, pendingCount);
		}
	}

	/**
	 * Appends the app's version string resource to the key, so each version reads and writes its
	 * own values.
	 */
	private static String buildPrefKey(String key) {
		StringBuilder sb = new StringBuilder(key);
		sb.append(BrothersApplication.getInstance().getString(R.string.version));
		return sb.toString();
	}

	/**
	 * Returns 0 when the key has not been stored.
	 */
	private static long getPrefLong(String key) {
		return BrothersApplication
				.getInstance()
				.getSharedPreferences(THUNDER_TAB_PRE, Context.MODE_PRIVATE)
				.getLong(buildPrefKey(key), 0);
	}

	/**
	 * Removes the first topList item of the same type whose data has the same id (taskId, movieId
	 * or fileName, chosen by data class), then appends recomItem. Assumes items of one type carry
	 * the same data class. When nothing matches, remove(null) leaves the list unchanged and
	 * recomItem is simply added.
	 */
	private void replaceOperationTask(SlideItem recomItem) {
		if (recomItem != null) {
			SlideItem existItem = null;
			synchronized (topList) {
				Iterator<SlideItem> iterator = topList.iterator();
				while (iterator.hasNext()) {
					SlideItem item = iterator.next();
					if (item.type == recomItem.type) {
						if (item.data instanceof TaskRecord) {
							if (((TaskRecord) item.data).taskId
									.equals(((TaskRecord) recomItem.data).taskId)) {
								existItem = item;
								break;
							}
						} else if (item.data instanceof MovieInfo) {
							if (((MovieInfo) item.data).movieId
									.equals(((MovieInfo) recomItem.data).movieId)) {
								existItem = item;
								break;
							}
						} else if (item.data instanceof TaskDetail) {
							if (((TaskDetail) item.data).fileName
									.equals(((TaskDetail) recomItem.data).fileName)) {
								existItem = item;
								break;
							}
						}
					}
				}

				topList.remove(existItem);
				topList.add(recomItem);
			}
		}
	}

	/**
	 * Same replace-and-append, matching on type and RecommendInfo.recordId.
	 */
	private void replaceSquareTask(SlideItem recomItem) {
		if (recomItem != null) {
			SlideItem toBeDel = null;
			synchronized (topList) {
				Iterator<SlideItem> iterator = topList.iterator();
				while (iterator.hasNext()) {
					SlideItem item = iterator.next();
					if (item.data instanceof RecommendInfo) {
						RecommendInfo newRecom = (RecommendInfo) item.data;
						if ((item.type == recomItem.type)
								&& (recomItem.data instanceof RecommendInfo)
								&& (newRecom.recordId
										.equals(((RecommendInfo) recomItem.data).recordId))) {
							toBeDel = item;
							break;
						}
					}
				}
				topList.remove(toBeDel);
				topList.add(recomItem);
			}
		}
	}

	/**
	 * Replaces the first item with the same type regardless of its data, so repeated calls keep a
	 * single item of that type.
	 */
	private void replaceTask(SlideItem recomItem) {
		if (recomItem != null) {
			SlideItem existItem = null;
			synchronized (topList) {
				Iterator<SlideItem> iterator = topList.iterator();
				while (iterator.hasNext()) {
					SlideItem item = iterator.next();
					if (item.type == recomItem.type) {
						existItem = item;
						break;
					}
				}

				topList.remove(existItem);
				topList.add(recomItem);
			}
		}
	}

	/**
	 * Returns the first type-4 item whose RecommendInfo.recordId equals movieId, or null.
	 */
	final SlideItem findSquareTask(String movieId) {
		SlideItem matchItem = null;
		synchronized (topList) {
			if (topList != null && topList.size() > 0) {
				Iterator<SlideItem> iterator = topList.iterator();
				while (iterator.hasNext()) {
					SlideItem needItem = (SlideItem) iterator.next();
					if (needItem.data instanceof RecommendInfo) {
						RecommendInfo recomItem = (RecommendInfo) needItem.data;
						if ((needItem.type == 4)
								&& (recomItem != null)
								&& (recomItem.recordId != null)
								&& (recomItem.recordId.equals(movieId))) {
							matchItem = needItem;
							break;
						}
					}
				}
			}
		}

		return matchItem;
	}

	public final boolean isLoading() {
		boolean isLoading = false;

		synchronized (lock) {
			Iterator<String> iterator = finishedFlags.keySet().iterator();
			while (iterator.hasNext()) {
				String key = (String) iterator.next();
				if (!finishedFlags.get(key)) {
					isLoading = true;
					break;
				}
			}
		}

		return isLoading;
	}

	/**
	 * Sends message 942903 with count as arg1 and the tab as obj; does nothing while no uiHandler
	 * is set.
	 */
	final void postTabUpdate(AlignPosition tab, int count) {
		if (uiHandler != null) {
			uiHandler.obtainMessage(942903, count, -1, tab).sendToTarget();
		}
	}

	/**
	 * Every call also sets lastReportTime to value, whatever the key. commit writes synchronously
	 * on the calling thread.
	 */
	public final void saveLongPref(String key, long value) {
		lastReportTime = value;
		SharedPreferences.Editor editor = BrothersApplication.getInstance()
				.getSharedPreferences(THUNDER_TAB_PRE, Context.MODE_PRIVATE)
				.edit();
		editor.putLong(buildPrefKey(key), value);
		editor.commit();
	}

	/**
	 * Synchronized, so concurrent first calls create only one instance and one worker thread.
	 */
	public static synchronized TaskReportManager getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new TaskReportManager();
		}
		return INSTANCE;
	}
}
