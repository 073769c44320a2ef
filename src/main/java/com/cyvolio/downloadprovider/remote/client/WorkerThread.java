/*
 * Named HandlerThread that provides a Looper running on its own thread.
 */
package com.cyvolio.downloadprovider.remote.client;

import android.os.HandlerThread;

final class WorkerThread extends HandlerThread {
    public WorkerThread(String name) {
        super(name);
    }
}
