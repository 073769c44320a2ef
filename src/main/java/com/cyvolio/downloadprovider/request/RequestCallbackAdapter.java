/*
 * Adapts ParsedResponseHandler's parsed-result and error callbacks to a ResponseListener,
 * forwarding only the result or the error.
 */
package com.cyvolio.downloadprovider.request;

import com.cyvolio.downloadprovider.net.HttpResponse2;
import com.cyvolio.downloadprovider.request.handler.ParsedResponseHandler;
import com.cyvolio.downloadprovider.request.parser.ResponseParser;

final class RequestCallbackAdapter extends ParsedResponseHandler {
    final RequestManager manager;
    final ResponseListener listener;
    final Object tag2;
    RequestCallbackAdapter (RequestManager requestManager, ResponseParser parser, ResponseListener listener){
        super(parser);
        this.manager = requestManager;
        this.tag2 = null;
        this.listener = listener;
    }

    @Override
    public final void onParsed(HttpResponse2 response, Object result) {
        // Callbacks reach the listener only while tag equals tag2. tag2 is always null here and
        // RequestManager sets tag to null, so the calls pass; a null listener drops them silently.
        if (this.tag == this.tag2 && this.listener != null) {
            ResponseListener responseListener = this.listener;
            int statusCode = response.statusCode;
            Object requestTag = this.tag;
            responseListener.onSuccess(result);
        }
    }

    @Override
    public final void onError(Throwable error) {
        if (this.tag == this.tag2 && this.listener != null) {
            ResponseListener responseListener = this.listener;
            Object requestTag = this.tag;
            responseListener.onError(error);
        }
    }
}
