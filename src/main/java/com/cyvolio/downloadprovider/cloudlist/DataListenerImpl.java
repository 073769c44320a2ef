/*
 * Posts each loader result to the activity's handler, so it is handled on that handler's thread.
 * The token rides along as the message object, for matching in ResultCallbackImpl.
 */
package com.cyvolio.downloadprovider.cloudlist;

/**
 * Hands a loader's result to the activity's handler as message 1 (arg1 result, arg2 1 when no
 * more pages).
 */
final class DataListenerImpl implements DataListener {
	final CloudListBTFileActivity activity;

	DataListenerImpl(CloudListBTFileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int result, Object token, boolean noMore) {
		activity.handler.obtainMessage(1, result, noMore ? 1 : 0, token).sendToTarget();
	}
}
