package com.cyvolio.downloadprovider.service;

import android.os.Handler;

import java.io.Serializable;

/**
 * ThreadMessageHandler passes this from message.obj to startMediaServer. flags starts at 0.
 */
public final class HandlerHolder implements Serializable {

	public Handler handler;
	public int flags = 0;

}
