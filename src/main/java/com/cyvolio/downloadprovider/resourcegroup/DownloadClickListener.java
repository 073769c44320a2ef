/*
 * Starts a download of a group resource when a member taps the download button. Users with no join
 * record get the join dialog. Otherwise the resource's downloadUrl becomes the activity's
 * currentUrl, and sourceType picks the path. Type 0 decodes the URL, builds a magnet URI when
 * needed, then either reports an existing task through handleTaskOperator or calls
 * createLocalTask. Type 1 shows loading and hands a DownloadRequest to
 * CollectionManager.createOfflineTask, and DownloadCallback finishes that work. Exceptions are
 * caught, and the download stat is reported after every attempt by a joined user, even a failed
 * one.
 */
package com.cyvolio.downloadprovider.resourcegroup;

import android.text.TextUtils;
import android.view.View;

import com.cyvolio.downloadprovider.commonview.ToastType;
import com.cyvolio.downloadprovider.commonview.ToastUtil;
import com.cyvolio.downloadprovider.model.TaskInfo2;
import com.cyvolio.downloadprovider.model.protocol.group.GroupManager;
import com.cyvolio.downloadprovider.model.protocol.group.GroupResource;
import com.cyvolio.downloadprovider.model.protocol.stat.StatReporter3;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.service.DownloadService;
import com.cyvolio.downloadprovider.service.TaskInfo;
import com.cyvolio.downloadprovider.util.codec.UrlDecoder;
import com.cyvolio.downloadprovider.util.offline.CollectionManager;
import com.cyvolio.downloadprovider.util.offline.DownloadRequest;

import java.io.UnsupportedEncodingException;

/**
 * 群成员点击下载按钮，开始下载资源(包括磁力链和普通链接)
 *
 */
final class DownloadClickListener implements View.OnClickListener {

    final ResourceGroupAdapter adapter;
    final GroupResource info;

    DownloadClickListener(ResourceGroupAdapter adapter, GroupResource info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public final void onClick(View v) {
        // Users without a join record go to showNeedJoinDialog and nothing is reported.
        if (!GroupManager.getInstance().hasJoinRecord(adapter.activity.groupId)) {
            ResourceGroupActivity.showNeedJoinDialog(adapter.activity);
        } else {
            try {
                // currentUrl is set before validation, so the offline path below passes the raw,
                // undecoded downloadUrl to createOfflineTask.
                adapter.activity.currentUrl = info.downloadUrl;
                // An empty or null URL shows the illegal-data toast and starts nothing, whatever
                // the sourceType.
                if (TextUtils.isEmpty(info.downloadUrl)) {
                    ToastType toastType = ToastType.XLTOAST_TYPE_ALARM;
                    ToastUtil.show(adapter.activity, adapter.activity.getString(R.string.res_group_data_illegal));
                } else {
                    // sourceType 0 creates a local task and 1 goes through the offline service.
                    // Any other value starts nothing, but the stat is still reported.
                    if (info.sourceType == 0) {
                        String url = null;
                        try {
                            // If decoding throws, url stays null and the empty check below shows
                            // the illegal-data toast.
                            url = UrlDecoder.decode(info.downloadUrl);
                        } catch (UnsupportedEncodingException exp) {
                            String tag = ResourceGroupActivity.TAG;
                            StringBuilder sb = new StringBuilder("downloadException: url--");
                            sb.append(exp.getMessage());
                            exp.printStackTrace();
                        }
                        if (TextUtils.isEmpty(url)) {
                            ToastType toastType = ToastType.XLTOAST_TYPE_ALARM;
                            ToastUtil.show(adapter.activity, adapter.activity.getString(R.string.res_group_data_illegal));
                        } else {
                            String dArg = null;
                            // For linkType 4 the decoded value is used as the info hash of a
                            // magnet URI, e.g. decoded "abc" becomes "magnet:?xt=urn:btih:abc".
                            // Other link types use the decoded URL as is.
                            if (info.linkType == 4) {
                                if (url != null) {
                                    dArg = ("magnet:?xt=urn:btih:" + url).toString();
                                }
                            } else {
                                dArg = url;
                            }

                            // -1 means no existing task. It also stays -1 when DownloadService has
                            // no instance, in which case a new local task is created.
                            int taskId = -1;
                            if (DownloadService.getInstance() != null) {
                                taskId = DownloadService.getInstance()
                                        .findTaskId(dArg);
                                // For magnet links a second lookup tries the same magnet URI
                                // behind a fixed web URL prefix, so a task stored in that form is
                                // also found.
                                if (taskId == -1 && info.linkType == 4) {
                                    taskId = DownloadService
                                            .getInstance()
                                            .findTaskId("http://www.download.example/downloadmagnet.asp?"
                                                    + dArg);
                                }
                            }
                            // An existing task is not duplicated: its TaskInfo goes to
                            // handleTaskOperator with fixed codes instead.
                            if (taskId != -1) {
                                // 已经有下载任务
                                TaskInfo taskInfo = DownloadService
                                        .getInstance().getTaskInfo(taskId);
                                adapter.activity
                                        .handleTaskOperator(
                                                101,
                                                102409, taskId,
                                                taskInfo);
                            } else {
                                TaskInfo2 taskInfo2 = new TaskInfo2(
                                        30,
                                        dArg, null);
                                // The new local task gets the final URL, the resource size and a
                                // TaskInfo2 built from it, and its results come back through the
                                // activity's callbackHandler.
                                adapter.activity
                                        .createLocalTask(dArg, null,
                                                info.resourceSize, null, null,
                                                null, 0,
                                                taskInfo2,
                                                adapter.activity.callbackHandler);
                            }

                        }
                    } else if (info.sourceType == 1) {
                        // DownloadCallback hides this loading indicator only on failure. On
                        // success, ResourceGroupActivity.createDownloadTask receives the task id.
                        adapter.activity.showLoading();

                        // The request carries the cloud play URL, extra info and title, with type
                        // "1" taken from sourceType.
                        DownloadRequest request = new DownloadRequest();
                        request.type = String.valueOf(info.sourceType);
                        request.enabled = true;
                        request.url = info.cloudPlayUrl;
                        request.extraInfo = info.extraInfo;
                        request.title = info.resourceTitle;
                        CollectionManager.getInstance().createOfflineTask(
                                adapter.activity.currentUrl,
                                adapter.activity,
                                request,
                                new DownloadCallback(adapter));
                    }
                }
            } catch (Exception exp) {
                // Exceptions from any step above are only printed: no toast is shown, and the stat
                // below still runs.
                String tag = ResourceGroupActivity.TAG;
                StringBuilder sb = new StringBuilder("downloadException:");
                sb.append(exp.getMessage());
                exp.printStackTrace();
            }

            StatReporter3.reportResourceDownload(adapter.activity.groupId, adapter.activity.groupInfo.groupName);
        }

    }

}
