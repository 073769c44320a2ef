/*
 * Sends a share through TencentClient on a background thread, using the helper's oauthToken and
 * content. Server replies go to handleSinaResponse, and local failures are posted to the helper's
 * handler as what 1 (no network address) or 3 (send failed). Nothing happens when the token is
 * null or the text is empty.
 */
package com.cyvolio.downloadprovider.share2;

import android.text.TextUtils;

import com.cyvolio.downloadprovider.share.tencent.api.TencentClient;

final class ShareRequestThread extends Thread {
    final WeiboShareHelper host;

    ShareRequestThread(WeiboShareHelper helper) {
        super();
        host = helper;
    }

    @Override
    public final void run() {
        WeiboShareHelper helper = host;
        if (helper.oauthToken != null && !TextUtils.isEmpty(helper.content)) {
            helper.tencentClient = new TencentClient("2.a");
            try {
                // A null local IP address counts as no network: the failure is reported and
                // message 1 is posted.
                if (WeiboShareHelper.getLocalIpAddress() == null) {
                    ShareStatistics.getInstance(helper.activity).reportShare(1, 1);
                    helper.handler.obtainMessage(1).sendToTarget();
                } else if (helper.picturePath != null) {
                    // With a picturePath set, the picture is uploaded with the text; otherwise
                    // only the text is posted.
                    helper.handleSinaResponse(helper.tencentClient.addWithPicture(helper.oauthToken, "json", helper.content,
                            WeiboShareHelper.getLocalIpAddress(), "", "", helper.picturePath, ""));
                } else {
                    helper.handleSinaResponse(helper.tencentClient.add(helper.oauthToken, "json", helper.content,
                            WeiboShareHelper.getLocalIpAddress(), "", "", ""));
                }
                helper.tencentClient.close();
            } catch (Exception exception) {
                // Any exception, including one from the network call, counts as a failed share.
                ShareStatistics.getInstance(helper.activity).reportShare(1, 1);
                helper.handler.obtainMessage(3).sendToTarget();
            }
        }
    }
}
