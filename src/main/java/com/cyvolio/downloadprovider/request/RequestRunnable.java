/*
 * Carries one request and its dispatcher to a worker thread, where run wraps HttpClient2.perform
 * between start and finish notifications. setClient must be called before the runnable executes;
 * without a client, run does nothing.
 */
package com.cyvolio.downloadprovider.request;

import com.cyvolio.downloadprovider.net.HttpClient2;
import com.cyvolio.downloadprovider.request.error.InvalidRequestException;
import com.cyvolio.downloadprovider.request.error.NetworkException;
import com.cyvolio.downloadprovider.request.handler.MessageDispatcher;
import com.cyvolio.downloadprovider.request.model.RequestPackage;

public final class RequestRunnable implements Runnable  {
    private HttpClient2 client;
    private final MessageDispatcher dispatcher;
    private final RequestPackage request;
    public RequestRunnable(RequestPackage request, MessageDispatcher dispatcher){
        this.request = request;
        this.dispatcher = dispatcher;
    }
    final void setClient(HttpClient2 httpClient) {
        this.client = httpClient;
    }
    @Override
    public final void run() {
        if(client != null){
            if(dispatcher != null){
                this.dispatcher.notifyStart();
            }
            try {
                // Errors from perform are posted to the same dispatcher, so the listener sees them
                // through onError, and notifyFinish still follows.
                this.client.perform(this.request, this.dispatcher);
            } catch (NetworkException e) {
                e.printStackTrace();
                this.dispatcher.postError(e);
            } catch (InvalidRequestException e) {
                e.printStackTrace();
                this.dispatcher.postError(e);
            }
            if(dispatcher != null){
                this.dispatcher.notifyFinish();
            }
            // Clearing the client makes a second run of the same object a no-op.
            this.client = null;
        }
    }
}
