/*
 * Main-thread message handler for TaskDetailPanel that turns results from background work, the
 * download service and image loads into panel updates. It holds the panel weakly and drops each
 * message once the panel is gone or its activity is null or finishing. Task messages apply only
 * when their TaskInfo has the panel's current task id, and several redraws also require the
 * activity to be in the foreground.
 */
package com.cyvolio.downloadprovider.task;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;

import com.cyvolio.downloadprovider.commonview.ToastType;
import com.cyvolio.downloadprovider.commonview.ToastUtil;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.service.DownloadService;
import com.cyvolio.downloadprovider.service.TaskInfo;
import com.cyvolio.downloadprovider.task.util.RelatedResourceResult;
import com.cyvolio.downloadprovider.task.util.TaskMessage;
import com.cyvolio.downloadprovider.util.ImageInfo;
import com.cyvolio.downloadprovider.util.ImageResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class TaskDetailHandler extends Handler {
	/**
	 * Weak, so queued messages do not keep the panel, and through it the activity, reachable.
	 */
	private WeakReference<TaskDetailPanel> hostRef = null;

	public TaskDetailHandler(final TaskDetailPanel host) {
		hostRef = new WeakReference<TaskDetailPanel>(host);
	}

	@Override
	public final void handleMessage(final Message msg) {
		final TaskDetailPanel host = hostRef.get();
		if (null == host || null == host.activity || host.activity.isFinishing()) {
			// 宿主不存在
			return;
		}
		switch (msg.what) {
		case -2005440939:
			TaskDetailPanel.requestBackground(host, (ImageInfo) msg.obj);
			break;
		case -2005440938:
			// Posted by PosterBitmapRunnable; a null bitmap from a failed scale leaves the current
			// background untouched.
			if (msg.obj != null) {
				final Bitmap source = (Bitmap) msg.obj;
				final ImageResult coverInfo = host.coverInfo;
				final int shadowColor = host.activity.getResources().getColor(R.color.task_detail_poster_shadow);
				Bitmap frontimage;
				if (source == null) {
					frontimage = null;
				} else {
					// 在海报上叠加一层阴影色
					final ColorDrawable shadow = new ColorDrawable(shadowColor);
					final int width = source.getWidth();
					final int height = source.getHeight();
					shadow.setBounds(0, 0, width, height);
					// Copies the poster into a new ARGB_8888 bitmap of the same size, then paints
					// the shadow color over the whole area.
					frontimage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
					final Canvas canvas = new Canvas(frontimage);
					canvas.drawBitmap(source, 0.0F, 0.0F, new Paint());
					shadow.draw(canvas);
					// The source is recycled after copying, so a bitmap sent with this message
					// must not be used elsewhere afterwards.
					if (!source.isRecycled()) {
						source.recycle();
					}
				}
				// host.coverInfo must be non-null before this message arrives, or this assignment
				// throws.
				coverInfo.bitmap = frontimage;
				BitmapDrawable dFrame = new BitmapDrawable(TaskDetailPanel.getActivityResources(host), host.coverInfo.bitmap);
				host.bgFrontImage.setBackgroundDrawable(dFrame);
				TaskDetailPanel.startBackgroundAnimation(host);
			}
			break;
		case 7: {
			final TaskInfo info = (TaskInfo) msg.obj;
			// Delete results for other tasks are ignored; msg.arg1 carries the result given to
			// onDeleteResult.
			if (info != null && info.mTaskId == host.taskInfo.mTaskId) {
				TaskDetailPanel.onDeleteResult(host, msg.arg1, info);
			}
			break;
		}
		case 100: {
			// Handled only while a local task creation is pending; the task is matched by size,
			// not id, so a TaskInfo whose mTempFileSize equals host.taskFileSize becomes the
			// panel's task.
			if (host.isLocalTaskCreated) {
				final TaskInfo info = (TaskInfo) msg.obj;
				if (info != null) {
					if (info.mTempFileSize == host.taskFileSize) {
						// Replaced first so refreshActivityTask and updateViews see the new task;
						// the pending flag is reset last.
						host.taskInfo = info;
						TaskDetailPanel.refreshActivityTask(host, info);
						host.dismissRedownloadDialog();
						host.updateViews(host.taskInfo, false);
						TaskDetailPanel.resetLocalTaskCreated(host);
					}
				}
			}
			break;
		}
		case 101: {
			// Failure counterpart of 100: same pending flag and size match, then a toast, the
			// redownload dialog closed and the flag reset, while the panel keeps its task.
			if (host.isLocalTaskCreated) {
				final TaskInfo info = (TaskInfo) msg.obj;
				if (null != info) {
					if (info.mTempFileSize == host.taskFileSize) {
						final ToastType toastType = ToastType.XLTOAST_TYPE_ALARM;
						ToastUtil.show(TaskDetailPanel.getAppContext(host), TaskDetailPanel.getAppContext(host).getString(R.string.task_detail_redownload_fail));
						host.dismissRedownloadDialog();
						TaskDetailPanel.resetLocalTaskCreated(host);
					}
				}
			}
			break;
		}
		case 104: {
			final TaskInfo info = (TaskInfo) msg.obj;
			if (info != null && info.mTaskId == host.taskInfo.mTaskId && TaskDetailPanel.isActivityForeground(host)) {
				host.updateViews(info, false);
			}
			break;
		}
		case 105: {
			final TaskInfo info = (TaskInfo) msg.obj;
			if (info != null && info.mTaskId == host.taskInfo.mTaskId) {
				// mIsOperating is cleared so a later start through StartTaskClickListener is not
				// blocked; 107 does the same on restart failure.
				final ToastType toastType = ToastType.XLTOAST_TYPE_ALARM;
				ToastUtil.show(TaskDetailPanel.getAppContext(host), "任务暂停失败");
				info.mIsOperating = false;
				if (TaskDetailPanel.isActivityForeground(host)) {
					host.updateViews(info, false);
				}
			}
			break;
		}
		case 106: {
			final TaskInfo info = (TaskInfo) msg.obj;
			if (info != null && info.mTaskId == host.taskInfo.mTaskId && DownloadService.getInstance() != null) {
				// The state is re-read from the service rather than taken from the message object.
				info.mTaskState = DownloadService.getInstance().getTaskState(info.mTaskId);
				if (TaskDetailPanel.isActivityForeground(host)) {
					host.updateViews(info, false);
				}
			}
			break;
		}
		case 107: {
			final TaskInfo info = (TaskInfo) msg.obj;
			if (info != null && info.mTaskId == host.taskInfo.mTaskId) {
				final ToastType toastType = ToastType.XLTOAST_TYPE_ALARM;
				ToastUtil.show(TaskDetailPanel.getAppContext(host), "任务重启失败");
				info.mIsOperating = false;
				if (TaskDetailPanel.isActivityForeground(host)) {
					host.updateViews(info, false);
				}
			}
			break;
		}
		case 108: {
			// 任务下载失败
			final TaskInfo info = (TaskInfo) msg.obj;
			if (info != null && info.mTaskId == host.taskInfo.mTaskId) {
				final long code = info.mTaskFailedCode;
				TaskDetailPanel.onTaskOperated(host, info, info.mTaskState, code);
			}
			break;
		}
		case 512:
			// Sent by TaskDetailClickListener after toggling the expanded name.
			TaskDetailPanel.animateNameExpand(host);
			break;
		case 513:
			TaskDetailPanel.recomputeNameLines(host);
			break;
		case 514:
			if (host.taskInfo != null) {
				host.updateViews(host.taskInfo, false);
			}
			break;
		case 1000: {
			final ImageResult imageResult = (ImageResult) msg.obj;
			// Image results are routed by key: the poster key exactly, clip and related-resource
			// keys by prefix; msg.arg2 carries the position used by the clip and resource views.
			if ("detail_poster".equals(imageResult.key)) {
				host.posterInfo = (ImageInfo) imageResult;
				TaskDetailPanel.handleCoverInfo(host, host.posterInfo);
				host.loadPosterImage(host.taskInfo);
			} else if (imageResult.key != null && ((String) imageResult.key).startsWith("detail_clip")) {
				final String tag = TaskDetailPanel.TAG;
				final int index = TaskDetailPanel.addClipImage(host, (ImageInfo) imageResult, msg.arg2);
				// addClipImage returns -1 when no clip matches, and then nothing is added.
				if (-1 != index) {
					host.addGalleryView(host.taskInfo, msg.arg2, index);
				}
			} else if (imageResult.key != null && ((String) imageResult.key).startsWith("detail_relres")) {
				if (imageResult.bitmap != null) {
					host.addResourceView(imageResult.bitmap, msg.arg2);
				}
			}
			break;
		}
		case 10001: {
			// 更新任务
			final TaskInfo info = host.taskInfo;
			// Searched only while the panel's task has state 1; a matching id redraws with the
			// panel's own TaskInfo, not the listed one.
			if (1 == info.mTaskState) {
				final List<TaskInfo> taskInfoList = (ArrayList<TaskInfo>) msg.obj;
				if (taskInfoList != null && taskInfoList.size() > 0) {
					final Iterator iterator = taskInfoList.iterator();
					while (iterator.hasNext()) {
						final TaskInfo listed = (TaskInfo) iterator.next();
						if (listed.mTaskId == info.mTaskId) {
							host.updateViews(info, false);
							break;
						}
					}
				}
			}
			break;
		}
		case 572657664:
			// 任务刷新状态
			try {
				final TaskMessage taskMessage = (TaskMessage) msg.obj;
				if (TaskDetailPanel.TAG.equals(taskMessage.tag)) {
					TaskDetailPanel.onRelatedResources(host, (RelatedResourceResult) taskMessage.data);
				}
			} catch (final Exception e) {
			}
			break;
		default:
			break;
		}
	}
}
