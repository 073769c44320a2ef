/*
 * Turns an HTTP config response into a listener call. The body goes through WeiboConfigJsonParser,
 * and the listener gets 0 with the JSON text or -1 with null. The status code and headers are not
 * checked.
 */
package com.cyvolio.downloadprovider.share.weibo;

import com.cyvolio.downloadprovider.poster.net.HttpResponseCallback;

import java.util.List;
import java.util.Map;

final class WeiboConfigResponseHandler implements HttpResponseCallback {
    final WeiboConfigListener listener;

    WeiboConfigResponseHandler(WeiboConfigListener weiboConfigListener) {
        this.listener = weiboConfigListener;
    }

    @Override
    public final void onConfigResponse(int statusCode, Map<String, List<String>> headers, byte[] body) {
        Object jsonText = new WeiboConfigJsonParser().parseJson(body);
        this.listener.onConfigResult(jsonText == null ? -1 : 0, jsonText);
    }
}
