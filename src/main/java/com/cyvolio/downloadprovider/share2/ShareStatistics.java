/*
 * A lazily created singleton that turns share events into StatEvent reports through StatManager.
 */
package com.cyvolio.downloadprovider.share2;

import android.content.Context;

import com.cyvolio.statistics.StatEvent;
import com.cyvolio.statistics.StatManager;

/**
 * The weibo share's statistics. platform: 1 Tencent, 2 Sina; result: 0 done, 1 failed.
 */
public final class ShareStatistics {
	private static ShareStatistics instance;
	private final Context context;

	private ShareStatistics(Context context) {
		// The application context is kept, so the singleton does not hold on to the screen that
		// first asked for it.
		this.context = context.getApplicationContext();
	}

	/**
	 * Synchronized so two threads cannot make two instances; contexts passed by later callers are
	 * ignored.
	 */
	public static synchronized ShareStatistics getInstance(Context context) {
		if (instance == null) {
			instance = new ShareStatistics(context);
		}
		return instance;
	}

	/** The share screen was closed without sending. */
	public void reportAction() {
		StatManager.getInstance(context).report(new StatEvent("weibo_share_close"));
	}

	public void reportShare(int platform, int result) {
		StatManager.getInstance(context).report(new StatEvent("weibo_share").put("platform", platform).put("result", result));
	}

	/** The outcome of signing in to the platform. */
	public void reportBind(int platform, int result) {
		StatManager.getInstance(context).report(new StatEvent("weibo_bind").put("platform", platform).put("result", result));
	}
}
