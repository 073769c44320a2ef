/*
 * Called at most once for each requestCrack call, on success or on failure.
 */
package com.cyvolio.downloadprovider.util.crack;

/**
 * Hears the play address of a requestCrack page; errorCode 0 is success.
 */
public interface CrackCallback {
	void onCrackResult(int errorCode, DownloadRequest request, String playUrl);
}
