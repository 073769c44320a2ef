/*
 * Callback for a can-play check with return code, total size, request tag, video resource and
 * result.
 */
package com.cyvolio.downloadprovider.vod.protocol;

public interface VodCanCallback {
    void onResult(int returnCode, int totalSize, Object requestTag, VideoResource videoRes, CanVodResult result);
}
