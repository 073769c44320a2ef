/*
 * Receives the result of the play URL lookup that PlayClickListener starts for offline resources.
 * It hides the loading indicator the click showed. It then opens the returned video URL on error
 * code 0 and shows a play-error toast for any other code.
 */
package com.cyvolio.downloadprovider.resourcegroup;

import com.cyvolio.downloadprovider.commonview.ToastType;
import com.cyvolio.downloadprovider.commonview.ToastUtil;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.util.UrlJumpUtil;
import com.cyvolio.downloadprovider.util.offline.TaskCallbackAdapter;

/**
 * 资源组详情页面点播查询播放地址回调
 *
 */
final class PlayCallback extends TaskCallbackAdapter {
    final ResourceGroupAdapter adapter;

    PlayCallback(ResourceGroupAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onPlayUrlQueried(int error_code, String cid, String gcid, String file_name,
            String file_format, String video_url) {
        super.onPlayUrlQueried(error_code, cid, gcid, file_name, file_format, video_url);
        // Loading is hidden before branching, so both outcomes clear it.
        adapter.activity.hideLoading();

        if (error_code == 0) {
            UrlJumpUtil.openUrl(adapter.activity, video_url);
        } else {
            ToastType toastType = ToastType.XLTOAST_TYPE_ALARM;
            ToastUtil.show(adapter.activity, adapter.activity.getString(R.string.vod_toast_play_error));
        }
    }
}
