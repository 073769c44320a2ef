/*
 * Turns the what codes posted during sharing into tips on the helper's screen. Codes 0 to 4 and 7
 * each show one message. Code 5 clears the stored "oauth" entry, shows the expired-token tip and
 * restarts Tencent sharing. A helper that has been collected or an activity that is finishing
 * makes every message a no-op.
 */
package com.cyvolio.downloadprovider.share2;

import android.os.Handler;
import android.os.Message;

import com.cyvolio.downloadprovider.pad.R;

import java.lang.ref.WeakReference;

final class ShareResultHandler extends Handler {
    final WeakReference<WeiboShareHelper> hostRef;

    public ShareResultHandler(WeiboShareHelper helper) {
        hostRef = new WeakReference<>(helper);
    }

    @Override
    public final void handleMessage(Message message) {
        WeiboShareHelper helper = hostRef.get();
        // Messages that arrive after the activity starts finishing are dropped.
        if (helper != null && !helper.activity.isFinishing()) {
            switch (message.what) {
                case 0:
                    helper.showTips(R.string.share_oauth_failed);
                    return;
                case 1:
                    helper.showTips(R.string.share_net_not_available);
                    return;
                case 2:
                    helper.showTips(R.string.share_send_failed_repeat_or_not);
                    return;
                case 3:
                    helper.showTips(R.string.share_send_failed);
                    return;
                case 4:
                    helper.showTips(R.string.share_send_sucess);
                    return;
                case 5:
                    // The expired token is removed from storage before shareToTencent runs again.
                    helper.storage.put("oauth", (Object) null);
                    helper.showTips(R.string.share_access_token_expired);
                    helper.shareToTencent();
                    return;
                case 7:
                    helper.showTips(R.string.share_time_out);
                    return;
                // Code 6 and any unknown code do nothing here.
                default:
                    return;
            }
        }
    }
}
