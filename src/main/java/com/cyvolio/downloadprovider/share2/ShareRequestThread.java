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
        WeiboShareHelper h = host;
        // Nothing is sent and no message is posted unless a token exists and the content is
        // non-empty.
        if (h.oauthToken != null && !TextUtils.isEmpty(h.content)) {
            h.tencentClient = new TencentClient("2.a");
            try {
                // A null local IP address counts as no network, so a failed share is reported and
                // message 1 is posted.
                if (WeiboShareHelper.getLocalIpAddress() == null) {
                    ShareStatistics.getInstance(h.activity).reportShare(1, 1);
                    h.handler.obtainMessage(1).sendToTarget();
                } else if (h.picturePath != null) {
                    h.handleSinaResponse(h.tencentClient.addWithPicture(h.oauthToken, "json", h.content,
                            WeiboShareHelper.getLocalIpAddress(), "", "", h.picturePath, ""));
                } else {
                    h.handleSinaResponse(h.tencentClient.add(h.oauthToken, "json", h.content,
                            WeiboShareHelper.getLocalIpAddress(), "", "", ""));
                }
                // Reached only when no request threw; an exception skips close and posts message 3
                // instead.
                h.tencentClient.close();
            } catch (Exception exception) {
                ShareStatistics.getInstance(h.activity).reportShare(1, 1);
                h.handler.obtainMessage(3).sendToTarget();
            }
        }
    }
}
