/*
 * Runs on the manager's worker thread and turns messages into list changes. A finished download is
 * reported for recommendations; a file of unrecognized category is instead looked up again from
 * DownloadService and reported 5 seconds later. Site configs become square and section slide
 * items. Four operation sources (operation templates, TV list, ongoing movie, downloadable movies)
 * fill the shared operationResult batch under operationLock, and each ends with finishSource,
 * which merges the batch once no source is pending. A cancel message aborts unfinished requests
 * and resets the pending count.
 */
package com.cyvolio.downloadprovider.frame.thunder.parser;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cyvolio.downloadprovider.app.FileCategory;
import com.cyvolio.downloadprovider.filecategory.FileCategoryUtil;
import com.cyvolio.downloadprovider.frame.thunder.AlignPosition;
import com.cyvolio.downloadprovider.frame.thunder.MovieInfo;
import com.cyvolio.downloadprovider.frame.thunder.OperationItem;
import com.cyvolio.downloadprovider.frame.thunder.RecommendInfo;
import com.cyvolio.downloadprovider.frame.thunder.SlideItem;
import com.cyvolio.downloadprovider.frame.thunder.TaskDetail;
import com.cyvolio.downloadprovider.frame.thunder.TaskRecord;
import com.cyvolio.downloadprovider.model.ThunderModel;
import com.cyvolio.downloadprovider.model.protocol.stat.StatReporter3;
import com.cyvolio.downloadprovider.poster.BaseRequest;
import com.cyvolio.downloadprovider.poster.RequestDispatcher;
import com.cyvolio.downloadprovider.service.DownloadService;
import com.cyvolio.downloadprovider.service.TaskInfo;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

// 处理列表项数据变化的handler
final class ReportHandler extends Handler {

	/**
	 * Weak, so queued messages do not keep the manager alive; once it is cleared, handleMessage
	 * ignores every message.
	 */
	private WeakReference<TaskReportManager> managerRef;

	public ReportHandler(TaskReportManager manager, Looper looper) {
		super(looper);
		managerRef = new WeakReference<TaskReportManager>(manager);
	}

	@Override
	public final void handleMessage(Message msg) {
		TaskReportManager manager = managerRef.get();
		if (manager != null) {
			switch (msg.what) {
			case 100: {
				// Message 100 carries a TaskInfo. A file whose category is unrecognized is not
				// reported now: it is posted back as 942894 after 5000 ms, where its latest state
				// is fetched by id.
				TaskInfo task = (TaskInfo) msg.obj;
				// 未识别类型的文件延迟后重新查询再上报
				if (FileCategoryUtil.getFileCategory(task.mFileName) == FileCategory.E_OTHER_CATEGORY) {
					Message delayed = new Message();
					delayed.what = 942894;
					delayed.obj = task;
					sendMessageDelayed(delayed, 5000L);
					break;
				}
				TaskReportManager.getInstance().reportTask(task);
				break;
			}
			// Personal recommendation and operation slot data; ignored unless msg.obj is a
			// SiteConfig.
			case 942891: {
				// 个性推荐与运营位数据
				boolean needLoad = false;

				if (msg.obj instanceof SiteConfig) {
					SiteConfig config = (SiteConfig) msg.obj;
					if (config.sites != null && config.sites.size() > 0) {
						Iterator<RecommendInfo> iterator = config.sites
								.iterator();
						for (;;) {
							if (!iterator.hasNext()) {
								break;
							}

							RecommendInfo recomItem = (RecommendInfo) iterator
									.next();
							// findSquareTask only matches type-4 items, so a site stored under any
							// other type counts as new and is dispatched again.
							SlideItem existItem = manager
									.findSquareTask(recomItem.recordId);
							if (existItem == null) {
								// 新推荐项，替换位置并入库
								SlideItem newSlideItem = new SlideItem(
										4,
										recomItem.recomTime, 1,
										recomItem.year, "squarepic",
										recomItem.fileSize,
										AlignPosition.TOP, recomItem);
								// dispatchTask replaces any type-4 item with the same recordId in
								// topList and then saves the new item.
								manager.dispatchTask(newSlideItem);

								continue;
							}

							// Only display fields are copied; the existing item keeps its
							// position, times and size in topList.
							if (existItem.data instanceof RecommendInfo) {
								RecommendInfo needItem = (RecommendInfo) existItem.data;
								needItem.remark = recomItem.remark;
								needItem.title = recomItem.title;
								needItem.tagText = recomItem.tagText;
								needItem.imageUrl = recomItem.imageUrl;
								needItem.year = recomItem.year;
								ThunderModel.getInstance().saveItem(existItem);
							}
						}
						// needLoad becomes true only when the sites list is non-empty or the first
						// section group has entries.
						needLoad = true;
					}

					if (config.sections != null) {
						if ((config.sections.groups.size() > 0)
								&& (config.sections.groups.get(0).size() > 0)) {
							// A first entry with layout 2 needs at least 4 entries in group 0; any
							// other layout needs 3. For example, layout 2 with 3 entries is not
							// dispatched, though needLoad is still set below.
							int minEntries = config.sections.groups.get(0).get(0).layout == 2 ? 4
									: 3;
							if (config.sections.groups.get(0).size() >= minEntries) {
								OperationItem newItem = config.sections.groups
										.get(0).get(0);
								// The whole sections object becomes the data of a type-3 item,
								// which dispatchTask saves and then puts in the single type-3 slot
								// of topList.
								manager.dispatchTask(new SlideItem(
										3,
										newItem.startTime,
										1,
										newItem.label,
										newItem.layout == 2 ? "4squarepic"
												: "3tallpic", newItem.fileSize,
										AlignPosition.TOP, config.sections));
								StatReporter3.reportBookType(newItem.layout);
							}
							needLoad = true;
						}
					}

					if (needLoad) {
						// Site results do not change pendingCount; the current value is posted
						// unchanged.
						manager.postTabUpdate(manager.topTab,
								manager.pendingCount);
					}
				}
				break;
			}
			case 942894: {
				// Delayed re-check from case 100: the task is looked up again by id and reported
				// with its current info, or skipped if it no longer exists. The category is not
				// checked again, so the task is reported even if its category is still
				// unrecognized.
				TaskInfo info = DownloadService.getInstance().getTaskInfo(
						((TaskInfo) msg.obj).mTaskId);
				if (info != null) {
					TaskReportManager.getInstance().reportTask(info);
				}
				break;
			}
			case 942899: {
				if ((msg.obj instanceof TemplateResult)) {
					TemplateResult result = (TemplateResult) msg.obj;

					// 锁住结果对象，插入到结果集合中
					synchronized (manager.operationLock) {
						// The three server time fields become the batch's startTime, endTime and
						// totalCount. finishSource reads endTime (top tab) or totalCount (other
						// tabs) to decide whether to merge, and turns startTime, in seconds, into
						// the items' endTime in milliseconds.
						manager.operationResult.startTime = result.serverTime;
						manager.operationResult.endTime = result.serverTimeTop;
						manager.operationResult.totalCount = result.serverTimeBottom;

						Iterator<TaskDetail> iterator = result.templates
								.iterator();
						while (iterator.hasNext()) {
							TaskDetail item = (TaskDetail) iterator.next();
							SlideItem newItem = new SlideItem(item.progress,
									item.createTime, 1, item.errorCode,
									item.state, item.url, 0, manager.topTab,
									item);
							manager.operationResult.addItem(newItem);
						}
					}
				}
				// 标记并检查是否所有任务都有结果
				manager.finishSource(TaskReportManager.NAME_OPERATION_RECOM);
				break;
			}
			case 942902: {
				if ((msg.obj instanceof TemplateResult)) {
					// 锁住结果对象，插入到结果集合中
					TemplateResult templateResult = (TemplateResult) msg.obj;
					long time = templateResult.serverTime;
					// saveLongPref also overwrites the manager's lastReportTime with this server
					// time.
					manager.saveLongPref("tv_servertime", time);

					// This case adds type-14 items but sets no batch times. The items are kept
					// only if another source leaves endTime or totalCount positive before the last
					// finishSource; otherwise the reset there discards them.
					synchronized (manager.operationLock) {
						Iterator<TaskDetail> iterator = templateResult.templates
								.iterator();
						while (iterator.hasNext()) {
							TaskDetail template = (TaskDetail) iterator.next();
							SlideItem newItem = new SlideItem(
									14,
									template.createTime, 1,
									template.errorCode, template.state,
									"tallpic_3descri", 0, AlignPosition.TOP,
									template);
							manager.operationResult.addItem(newItem);
						}
					}
				}
				// 标记并检查是否所有任务都有结果
				manager.finishSource(TaskReportManager.NAME_TV_LIST);
				break;
			}
			case 942897: {
				boolean needUpdate = false;
				if ((msg.obj instanceof List<?>)) {
					// Only the first list element is examined. An update is queued when its stored
					// counterpart differs in name, url or create time, or when no item with that
					// taskId is found and none is stored as type 11.
					List<?> recoms = (List<?>) msg.obj;
					if (recoms.size() > 0) {
						TaskRecord movie = (TaskRecord) recoms.get(0);
						SlideItem existItem = ThunderModel.getInstance()
								.findItem(movie.taskId);
						if (existItem != null) {
							TaskRecord template = (TaskRecord) existItem.data;
							if ((!template.taskName.equals(movie.taskName))
									|| (!template.taskUrl
											.equals(movie.taskUrl))
									|| (template.createTime != movie.createTime)) {
								// 更新
								needUpdate = true;
							}
						} else {
							if (!ThunderModel.getInstance().hasItem(
									movie.taskId, 11)) {
								// 更新
								needUpdate = true;
							}
						}
						if (needUpdate) {
							// 锁住结果对象，插入到结果集合中
							synchronized (manager.operationLock) {
								SlideItem newItem = new SlideItem(
										11,
										movie.fileSize, 1, movie.status,
										"tallpic_3descri", 0,
										AlignPosition.TOP, movie);
								manager.operationResult.addItem(newItem);
							}
						}
					}
				}
				// 标记并检查是否所有任务都有结果
				manager.finishSource(TaskReportManager.NAME_MOVIE_ONGOING);
				break;
			}
			case 942898: {
				boolean stored;
				if ((msg.obj instanceof List<?>)) {
					List<?> recoms = (List<?>) msg.obj;
					if (recoms.size() > 0) {
						Iterator<?> recomIterator = recoms.iterator();
						while (recomIterator.hasNext()) {
							MovieInfo recomm = (MovieInfo) recomIterator.next();
							SlideItem existItem = ThunderModel.getInstance()
									.findMovie(recomm.movieId);
							// year 2 entries are queued when new or when their summary changed.
							// year 1 entries are queued only when neither findMovie nor hasItem
							// with type 12 knows them. Other year values are ignored.
							if (recomm.year == 2) {
								if (existItem == null) {
									// 锁住结果对象，插入到结果集合中
									synchronized (manager.operationLock) {
										SlideItem newItem = new SlideItem(
												12,
												recomm.duration, 1,
												recomm.episodes,
												"tallpic_3descri", 0,
												AlignPosition.TOP, recomm);
										manager.operationResult.addItem(newItem);
									}
								} else {
									if (!((MovieInfo) existItem.data).summary
											.equals(recomm.summary)) {
										// 锁住结果对象，插入到结果集合中
										synchronized (manager.operationLock) {
											SlideItem newItem = new SlideItem(
													12,
													recomm.duration, 1,
													recomm.episodes,
													"tallpic_3descri", 0,
													AlignPosition.TOP, recomm);
											manager.operationResult.addItem(newItem);
										}
									}
								}
							} else if (recomm.year == 1) {
								stored = ThunderModel.getInstance()
										.hasItem(recomm.movieId, 12);
								if ((existItem == null) && (!stored)) {
									// 锁住结果对象，插入到结果集合中
									synchronized (manager.operationLock) {
										SlideItem newItem = new SlideItem(
												12,
												recomm.duration, 1,
												recomm.episodes,
												"tallpic_3descri", 0,
												AlignPosition.TOP, recomm);
										manager.operationResult.addItem(newItem);
									}
								}
							}
						}
					}
				}
				// 标记并检查是否所有任务都有结果
				manager.finishSource(TaskReportManager.NAME_MOVIE_DOWNLOAD);
				break;
			}
			case 942901: {
				// Cancel runs only while some source is still pending. Requests whose info.state
				// is 2, 3 or 4 are left alone; all others are cancelled by id, then the list is
				// cleared under lock.
				if (manager.isLoading()) {
					int count = manager.pendingCount;
					if (manager.isLoading()) {
						// 尝试取消全部未完成任务
						synchronized (manager.lock) {
							Iterator<?> taskIterator = manager.reportedTasks
									.iterator();
							while (taskIterator.hasNext()) {
								BaseRequest itemData = (BaseRequest) taskIterator
										.next();
								boolean completed = itemData.info.state == 3
										|| itemData.info.state == 4
										|| itemData.info.state == 2;
								if (!completed) {
									int key = itemData.info.id;
									RequestDispatcher.getInstance()
											.cancelRequest(key);
								}
							}
						}
					}
					synchronized (manager.lock) {
						manager.reportedTasks.clear();
					}
					// The count read before the reset is what gets posted, while pendingCount
					// itself restarts at 0.
					manager.pendingCount = 0;
					manager.postTabUpdate(manager.topTab, count);
				}
				break;
			}
			default:
				break;
			}
		}
	}
}
