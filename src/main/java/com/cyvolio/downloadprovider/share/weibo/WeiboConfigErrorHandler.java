/*
 * Reports a failed Weibo config request to the listener as result -1 with a null payload, the same
 * code used for an unparseable body.
 */
package com.cyvolio.downloadprovider.share.weibo;

import com.cyvolio.downloadprovider.poster.net.HttpErrorCallback;

final class WeiboConfigErrorHandler implements HttpErrorCallback {
    final WeiboConfigListener listener;

    WeiboConfigErrorHandler(WeiboConfigListener weiboConfigListener) {
        this.listener = weiboConfigListener;
    }

    @Override
    public final void onConfigError() {
        this.listener.onConfigResult(-1, null);
    }
}
