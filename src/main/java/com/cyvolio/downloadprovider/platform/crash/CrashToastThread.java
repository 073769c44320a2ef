/*
 * Shows the crash message as a toast from a helper thread. run prepares a looper so the toast can
 * be created off the main thread, then loops to keep it displayed; errors while showing are
 * swallowed.
 */
package com.cyvolio.downloadprovider.platform.crash;

import android.content.Context;
import android.os.Looper;

import com.cyvolio.downloadprovider.commonview.ToastType;
import com.cyvolio.downloadprovider.commonview.ToastUtil;

final class CrashToastThread extends Thread {
	final CrashReporter owner;
    final String message;

    CrashToastThread(CrashReporter owner, String msg) {
    	this.owner = owner;
        message = msg;
    }

    @Override
    public final void run() {
        // Without a prepared looper on this thread, creating the toast would throw.
        Looper.prepare();
        try {
        	Context context = owner.context;
        	ToastType type = ToastType.XLTOAST_TYPE_ALARM;
        	ToastUtil.show(context, "程序出错啦:" + message);
        } catch (Exception e) {
        }
        // Blocks for the rest of the thread's life so the toast can be drawn.
        Looper.loop();
    }
}
