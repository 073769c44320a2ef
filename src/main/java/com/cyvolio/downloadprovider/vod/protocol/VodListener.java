package com.cyvolio.downloadprovider.vod.protocol;

/**
 * VodCanCallback under the name the task detail screen uses: the answer of a play url request.
 */
public interface VodListener extends VodCanCallback {
}
