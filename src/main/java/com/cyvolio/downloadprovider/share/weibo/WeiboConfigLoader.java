/*
 * Starts a Weibo config fetch for one app version on a new thread and returns at once; results
 * reach the listener through the response and error handlers wired below.
 */
package com.cyvolio.downloadprovider.share.weibo;

import com.cyvolio.downloadprovider.poster.net.HttpRequest2;

public final class WeiboConfigLoader {
    public static String TAG = "WeiboShareBox";

    public static void loadConfig(WeiboConfigListener resultListener, String appVer) {
        HttpRequest2 request = new HttpRequest2("http://config.example/get_weibo_cfg?app_ver=" + appVer);
        request.setResponseCallback(new WeiboConfigResponseHandler(resultListener));
        request.setErrorCallback(new WeiboConfigErrorHandler(resultListener));
        new WeiboConfigFetchThread(request).start();
    }
}
