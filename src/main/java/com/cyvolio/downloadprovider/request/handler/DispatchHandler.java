/*
 * Forwards each message delivered on its looper thread to the owning MessageDispatcher, so
 * dispatch runs on the thread that created that dispatcher.
 */
package com.cyvolio.downloadprovider.request.handler;

import android.os.Handler;
import android.os.Message;

final class DispatchHandler extends Handler {
    final MessageDispatcher dispatcher;

    DispatchHandler(MessageDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public final void handleMessage(Message message) {
        this.dispatcher.dispatchMessage(message);
    }
}
