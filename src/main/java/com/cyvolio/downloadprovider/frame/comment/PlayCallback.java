/*
 * Playback callback. After the base handling, it closes the activity's loading dialog if one
 * exists. Then errorCode 0 opens the returned url through UrlJumpUtil, and any other code shows
 * the play-error toast.
 */
package com.cyvolio.downloadprovider.frame.comment;

import com.cyvolio.downloadprovider.commonview.XLToast;
import com.cyvolio.downloadprovider.commonview.XLToastType;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.util.UrlJumpUtil;
import com.cyvolio.downloadprovider.util.task.TaskCallbackAdapter;

final class PlayCallback extends TaskCallbackAdapter {
    final CommentActivity activity;

    PlayCallback(CommentActivity commentActivity) {
        this.activity = commentActivity;
    }

    @Override
    public final void onPlayResult(int errorCode, String key, String filePath, String gcid, String name, String url) {
        // The superclass handler runs first, so its work happens before the dialog closes or any
        // navigation starts.
        super.onPlayResult(errorCode, key, filePath, gcid, name, url);
        if (this.activity.loadingDialog != null) {
            this.activity.loadingDialog.close();
        }
        if (errorCode == 0) {
            UrlJumpUtil.openUrl(this.activity, url);
        } else {
            XLToastType toastType = XLToastType.XLTOAST_TYPE_ALARM;
            XLToast.show(this.activity, this.activity.getString(R.string.vod_toast_play_error));
        }
    }
}
