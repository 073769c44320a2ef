/*
 * Sends local result messages 3002, 3003 and 3004 to the RemoteManager's result callbacks, passing
 * true as the final argument. ResponseHandler passes false to the same callbacks.
 */
package com.cyvolio.downloadprovider.remote.client;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class WeakMessageHandler extends Handler {
    private final WeakReference<RemoteManager> outerRef;

    /**
     * Handler's no-argument constructor binds to the Looper of the creating thread, so
     * constructing this on a thread without a Looper fails.
     */
    private WeakMessageHandler(RemoteManager manager) {
        this.outerRef = new WeakReference(manager);
    }

    WeakMessageHandler(RemoteManager manager, byte unused) {
        this(manager);
    }

    @Override
    public final void handleMessage(Message msg) {
        RemoteManager manager = this.outerRef.get();
        if (manager != null && manager.isReady()) {
            switch (msg.what) {
                case 3002:
                    manager.onCreateTaskResult(msg.arg1, msg.obj, true);
                    return;
                case 3003:
                    // Code 3003 passes 0 as the code and forwards arg2, unlike 3002 and 3004,
                    // which use only arg1.
                    manager.onTaskBatchResult(0, msg.arg1, msg.arg2, msg.obj, true);
                    return;
                case 3004:
                    manager.notifyResult(msg.arg1, msg.obj, true);
                    return;
                default:
                    return;
            }
        }
    }
}
