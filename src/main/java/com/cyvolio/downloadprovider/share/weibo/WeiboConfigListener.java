/*
 * Receives the config load outcome: either 0 with the JSON text, or -1 with null.
 */
package com.cyvolio.downloadprovider.share.weibo;

public interface WeiboConfigListener {
    void onConfigResult(int res, Object result);
}
