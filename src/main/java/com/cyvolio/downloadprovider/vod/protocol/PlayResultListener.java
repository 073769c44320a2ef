/*
 * A single-method callback; VodPlayerActivity passes one as an anonymous class and plays only when
 * errorCode and reqRtn are both 0.
 */
package com.cyvolio.downloadprovider.vod.protocol;

/**
 * Gets a single play request's outcome: errorCode 0 when the request went through, reqRtn the
 * server's ret, the caller's request id, the resource asked about and the parsed answer.
 */
public interface PlayResultListener {
	void onPlayResult(int errorCode, int reqRtn, Object data, VideoResource fmtRes, PlayResponse rtn);
}
