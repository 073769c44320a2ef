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
    public final void onConfigResponse(int s, Map<String, List<String>> map, byte[] bytes) {
        // The HTTP status and headers are not checked, so only the body decides the result.
        Object parseJson = new WeiboConfigJsonParser().parseJson(bytes);
        // Code 0 carries the response text. -1 means the body was not valid JSON, and the result
        // is null.
        this.listener.onConfigResult(parseJson == null ? -1 : 0, parseJson);
    }
}
