/*
 * Handles delete and list replies for a CloudVodList, acting only when the reply's userData is the
 * very object held as the list's current deleteToken or listToken, so replies to superseded
 * requests are ignored. A successful delete removes the selected entries from the list's data and
 * key lists, then either fetches more videos or reports success at once; a successful list reply
 * appends entries, clearing them first while refreshing. The deleting flag links the two: a delete
 * that triggers a fetch leaves it set so the list reply shows the success toast.
 */
package com.cyvolio.downloadprovider.cloudlist;

import android.content.Context;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.cyvolio.common.yunbo.XLYB_VODINFO;
import com.cyvolio.common.yunbo.XLYunboListener;
import com.cyvolio.downloadprovider.app.BrothersApplication;
import com.cyvolio.downloadprovider.commonview.ToastType;
import com.cyvolio.downloadprovider.commonview.ToastUtil;
import com.cyvolio.downloadprovider.display.NetworkUtil;
import com.cyvolio.downloadprovider.frame.cloud.CloudRefreshState;
import com.cyvolio.downloadprovider.pad.R;

import java.util.HashSet;
import java.util.Set;

final class CloudVodListener extends XLYunboListener {
    final CloudVodList vodList;

    CloudVodListener(CloudVodList cloudVodList) {
        this.vodList = cloudVodList;
    }

    public final boolean OnDeleteVideo(int result, String taskId, int taskType, Object userData) {
        String logTag = this.vodList.tag;
        new StringBuilder("OnDeletePlayHistory : result = ").append(result).append(" userData = ").append(userData);
        if (userData == this.vodList.deleteToken) {
            CloudVodList.finishDeleting(this.vodList);
            if (result == 0) {
                // Selected entries are gathered first and removed afterwards, so vodInfos is not
                // changed while being iterated; the same set is removed from both vodInfos and
                // showingVodInfos.
                Set hashSet = new HashSet();
                for (XLYB_VODINFO vodInfo : this.vodList.vodInfos) {
                    if (CloudVodList.isVodSelected(this.vodList, vodInfo.src_url, vodInfo.url_hash)) {
                        hashSet.add(vodInfo);
                    }
                }
                // Reset because positions shift after removal and the old index could now point at
                // another row.
                this.vodList.adapter.mSelectedPosition = -1;
                this.vodList.vodInfos.removeAll(hashSet);
                this.vodList.showingVodInfos.removeAll(hashSet);
                this.vodList.keyList.removeAll(this.vodList.keyIds);
                this.vodList.listByKey.removeAll(this.vodList.deleteKeys);
                this.vodList.adapter.notifyDataSetChanged();
                // When more items are fetched, deleting stays true and OnObtainVideoList shows the
                // success toast; otherwise the flag is cleared and the toast is shown here.
                if (CloudVodList.needsMoreItems(this.vodList)) {
                    CloudVodList.obtainVideoList(this.vodList, false);
                } else {
                    this.vodList.adapter.notifyDataSetChanged();
                    this.vodList.emptyView.setVisibility(View.GONE);
                    this.vodList.refreshView.setVisibility(View.VISIBLE);
                    this.vodList.deleting = false;
                    Context context = this.vodList.getContext();
                    ToastType toastType = ToastType.XLTOAST_TYPE_NORMAL;
                    ToastUtil.show(context, BrothersApplication.getInstance().getString(R.string.cloud_list_toast_delete_suc));
                }
                if (this.vodList.editMode) {
                    this.vodList.exitEditMode();
                    // progressView may be null; it receives editMode as it stands after
                    // exitEditMode.
                    if (this.vodList.progressView != null) {
                        this.vodList.progressView.setLoading(this.vodList.editMode, 1);
                    }
                }
            } else {
                this.vodList.deleting = false;
                this.vodList.emptyView.setVisibility(View.GONE);
                this.vodList.refreshView.setVisibility(View.VISIBLE);
                // On failure the message depends on whether the network is available.
                if (NetworkUtil.isNetworkAvailable(BrothersApplication.getInstance().getApplicationContext())) {
                    Context context = this.vodList.getContext();
                    ToastType toastType = ToastType.XLTOAST_TYPE_NORMAL;
                    ToastUtil.show(context, BrothersApplication.getInstance().getString(R.string.cloud_list_toast_delete_fail));
                } else {
                    Context context = this.vodList.getContext();
                    ToastType toastType = ToastType.XLTOAST_TYPE_NORMAL;
                    ToastUtil.show(context, BrothersApplication.getInstance().getString(R.string.cloud_list_toast_delete_fail_net));
                }
            }
            // Runs after either outcome, so a reload requested while the delete was pending
            // happens once the reply arrives.
            if (this.vodList.needsRefresh) {
                this.vodList.reloadList();
            }
        }
        return true;
    }

    public final boolean OnObtainVideoList(int result, String taskId, int vodErrorCode, XLYB_VODINFO[] vodlist, int totleCount, Object userData) {
        int status = 0;
        String logTag = this.vodList.tag;
        new StringBuilder("OnObtainPlayList : result = ").append(result).append(" vodlist =").append(vodlist).append(" , totleCount = ").append(totleCount);
        if (userData == this.vodList.listToken) {
            CloudVodList.finishObtaining(this.vodList);
            if (result == 0) {
                // A null or empty list on success still yields status -1 for resultListener.
                if (vodlist == null || vodlist.length <= 0) {
                    CloudVodList.showEmptyList(this.vodList);
                    status = -1;
                } else {
                    // A refresh replaces the data, so both lists and the key lists are cleared
                    // first; in other states new entries go after existing ones.
                    if (this.vodList.refreshState == CloudRefreshState.refreshing) {
                        this.vodList.vodInfos.clear();
                        this.vodList.showingVodInfos.clear();
                        CloudVodList.clearKeyLists(this.vodList);
                    }
                    for (XLYB_VODINFO vodInfo : vodlist) {
                        this.vodList.vodInfos.add(vodInfo);
                    }
                    CloudVodList.updateShowingList(this.vodList);
                    if (this.vodList.refreshState == CloudRefreshState.refreshing && this.vodList.progressView != null) {
                        this.vodList.progressView.updateEditTitle(1, BrothersApplication.getInstance().getString(R.string.cloud_list_toast_update_finish));
                    }
                    this.vodList.refreshView.onRefreshComplete();
                    // Restores pull-from-start mode, which PullUpLoadListener switches to
                    // pull-from-end while loading more.
                    this.vodList.refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    this.vodList.emptyView.setVisibility(View.GONE);
                    this.vodList.refreshView.setVisibility(View.VISIBLE);
                    if (this.vodList.deleting) {
                        this.vodList.deleting = false;
                        Context context = this.vodList.getContext();
                        ToastType toastType = ToastType.XLTOAST_TYPE_NORMAL;
                        ToastUtil.show(context, BrothersApplication.getInstance().getString(R.string.cloud_list_toast_delete_suc));
                    }
                }
            } else if (result == 4) {
                CloudVodList.showObtainFailure(this.vodList, BrothersApplication.getInstance().getString(R.string.cloud_list_toast_user_locked));
                status = -1;
            } else {
                CloudVodList.showObtainFailure(this.vodList, BrothersApplication.getInstance().getString(R.string.cloud_list_toast_obtain_fail));
                status = -1;
            }
            // status stays 0 only for a non-empty successful reply; updateAfterObtain runs only
            // when a resultListener is set.
            if (this.vodList.resultListener != null) {
                this.vodList.resultListener.onPageInited(status, 1);
                CloudVodList.updateAfterObtain(this.vodList);
            }
            // Only the current reply returns refreshState to idle; a stale one leaves the pending
            // request's state alone.
            this.vodList.refreshState = CloudRefreshState.idle;
        }
        return true;
    }
}
