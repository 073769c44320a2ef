/*
 * Runs a config HTTP request on its own thread, keeping the blocking request off the caller's
 * thread.
 */
package com.cyvolio.downloadprovider.share.weibo;

import com.cyvolio.downloadprovider.poster.net.HttpRequest2;

final class WeiboConfigFetchThread extends Thread {
    HttpRequest2 request;

    public WeiboConfigFetchThread(HttpRequest2 httpRequest) {
        this.request = httpRequest;
    }

    @Override
    public final void run() {
        super.run();
        this.request.run();
    }
}
