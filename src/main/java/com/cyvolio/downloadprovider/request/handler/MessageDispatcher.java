/*
 * Turns request events into Messages and routes them to dispatchMessage: response is what 0, error
 * 1, start 2, finish 3 and progress 4. A dispatcher created on a thread with a Looper posts
 * messages through its own handler, so callbacks run on that thread. One created elsewhere
 * dispatches synchronously on whatever thread sends the event. Subclasses override
 * dispatchMessage, onError and the response methods to act on these events.
 */
package com.cyvolio.downloadprovider.request.handler;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cyvolio.downloadprovider.net.HttpResponse2;

@SuppressLint("HandlerLeak")
public class MessageDispatcher {

    /**
     * Static, and overwritten by each dispatcher built on a looper thread; obtainMessage uses it
     * only to take a pooled Message, never to deliver one.
     */
    private static Handler handler;
    private Handler ownHandler;
    public Object tag;

    public MessageDispatcher() {
        if (Looper.myLooper() != null) {
            ownHandler = new DispatchHandler(this);
            handler = ownHandler;}
    }

    protected static Message obtainMessage(int what, Object obj) {
        Message message;
        if (handler != null) {
            message = handler.obtainMessage(what, obj);
        } else {
            message = Message.obtain();
            message.what = what;
            message.obj = obj;
        }
        return message;
    }

    public final void notifyStart() {
        sendMessage(obtainMessage(2, null));
    }

    public final void notifyProgress(long totalBytes, long receivedBytes) {
        sendMessage(obtainMessage(4, new long[]{totalBytes, receivedBytes}));
    }

    /**
     * In this base class only what 1 leads to a callback, onError; responses, progress, start and
     * finish are consumed without effect.
     */
    protected void dispatchMessage(Message message) {
        switch (message.what) {
            case 0:
                Object result = message.obj;
                return;
            case 1:
                Throwable error = (Throwable) message.obj;
                onError(error);
                return;
            case 4:
                Object progress = message.obj;
                return;
            default:
                return;
        }
    }

    public void postResponse(HttpResponse2 response) {
        sendMessage(obtainMessage(0, response));
    }

    protected void onError(Throwable error) {
    }

    public final void notifyFinish() {
        sendMessage(obtainMessage(3, null));
    }

    /**
     * Without its own handler, the message is handled immediately on the current thread, for
     * example the worker thread running the request.
     */
    protected final void sendMessage(Message message) {
        if (this.ownHandler != null) {
            this.ownHandler.sendMessage(message);
        } else {
            dispatchMessage(message);
        }
    }

    public void deliverResponse(HttpResponse2 httpResponse2) {
        postResponse(httpResponse2);
    }

    public final void postError(Throwable error) {
        sendMessage(obtainMessage(1, error));
    }
}
