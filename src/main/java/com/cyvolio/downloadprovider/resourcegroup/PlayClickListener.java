/*
 * Starts playback of a group resource when a member taps the play button. Joined users need a
 * network connection. With one, sourceType 0 builds a VideoResource from the cloud play URL and
 * hands it to PlayUrlHelper. sourceType 1 shows loading and asks CollectionManager for a play URL,
 * and PlayCallback opens the result. The activity's currentUrl is set to the cloud play URL first
 * and is the key passed to queryPlayUrl.
 */
package com.cyvolio.downloadprovider.resourcegroup;

import android.view.View;

import com.cyvolio.downloadprovider.common.NetworkUtil;
import com.cyvolio.downloadprovider.commonview.ToastType;
import com.cyvolio.downloadprovider.commonview.ToastUtil;
import com.cyvolio.downloadprovider.model.protocol.group.GroupManager;
import com.cyvolio.downloadprovider.model.protocol.group.GroupResource;
import com.cyvolio.downloadprovider.model.protocol.stat.StatReporter3;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.util.offline.CollectionManager;
import com.cyvolio.downloadprovider.util.offline.DownloadRequest;
import com.cyvolio.downloadprovider.vod.PlayUrlHelper;
import com.cyvolio.downloadprovider.vod.protocol.PlayType;
import com.cyvolio.downloadprovider.vod.protocol.VideoFormat;
import com.cyvolio.downloadprovider.vod.protocol.VideoResource;

/**
 * 群成员点击播放按钮开始播放资源(包括点播和离线)
 *
 */
final class PlayClickListener implements View.OnClickListener {

    final ResourceGroupAdapter adapter;
    final GroupResource info;

    PlayClickListener(ResourceGroupAdapter adapter, GroupResource info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public final void onClick(View v) {
        // Users without a join record go to showNeedJoinDialog. Playback, network checks and the play
        // stat are all skipped for them.
        if (!GroupManager.getInstance().hasJoinRecord(adapter.activity.groupId)) {
            ResourceGroupActivity.showNeedJoinDialog(adapter.activity);
        } else {
            // currentUrl is set before the network check, so even a tap without a network updates
            // it.
            adapter.activity.currentUrl = info.cloudPlayUrl;
            if (NetworkUtil.isNetworkAvailable(adapter.activity.getApplicationContext())) {
                // Other sourceType values start nothing, though the play stat is still reported.
                if (info.sourceType == 0) {
                    // Format and play type are the same for every direct-play resource; only
                    // title, url and sourceType vary.
                    VideoResource videoResource = new VideoResource();
                    videoResource.format = VideoFormat.flv;
                    videoResource.playType = PlayType.normal;
                    // playType 0 maps to sourceType 1 and playType 1 to sourceType 2. Any other
                    // value leaves title and url unset on the resource passed to startPlay.
                    if (info.playType == 0) {
                        videoResource.title = info.resourceTitle;
                        videoResource.url = info.cloudPlayUrl;
                        videoResource.sourceType = 1;
                    } else if (info.playType == 1) {
                        videoResource.title = info.resourceTitle;
                        videoResource.url = info.cloudPlayUrl;
                        videoResource.sourceType = 2;
                    }
                    // Playback starts whatever playType was, so for a playType other than 0 or 1
                    // the resource arrives without a URL.
                    PlayUrlHelper.getInstance().startPlay(adapter.activity, videoResource);

                } else if (info.sourceType == 1) {
                    // Loading stays up until PlayCallback hides it when the query answers.
                    adapter.activity.showLoading();

                    // The request is built from the same fields as the offline download request in
                    // DownloadClickListener, with type "1".
                    DownloadRequest request = new DownloadRequest();
                    request.type = String.valueOf(info.sourceType);
                    request.enabled = true;
                    request.url = info.cloudPlayUrl;
                    request.extraInfo = info.extraInfo;
                    request.title = info.resourceTitle;
                    CollectionManager.getInstance().queryPlayUrl(adapter.activity.currentUrl,
                            adapter.activity, request,
                            new PlayCallback(adapter));
                }
            } else {
                // Without a network only this toast is shown.
                ToastType toastType = ToastType.XLTOAST_TYPE_ALARM;
                ToastUtil.show(adapter.activity, adapter.activity.getString(R.string.net_disable));
            }
            // The stat is reported on every joined user's tap, including taps with no network or
            // an unknown sourceType.
            StatReporter3.reportResourcePlay(adapter.activity.groupId, adapter.activity.groupInfo.groupName);
        }
    }
}
