/*
 * Hands only a handler and a tag to BaseRequest; SquareResponseListener sets its state and posts
 * to that handler.
 */
package com.cyvolio.downloadprovider.model.protocol.square;

import android.os.Handler;

import com.cyvolio.downloadprovider.poster.BaseRequest;

/**
 * The querySquareInfo request job; its answer goes to the handler as SquareDataProxy's message 10.
 */
public final class SquareRequestTask extends BaseRequest {

	public SquareRequestTask(Handler handler, String tag) {
		super(handler, tag);
	}
}
