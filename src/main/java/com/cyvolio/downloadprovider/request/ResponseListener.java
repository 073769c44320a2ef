/*
 * Receives the outcome of a request: either a parsed result or an error.
 */
package com.cyvolio.downloadprovider.request;

public interface ResponseListener {

    void onError(Throwable error);

    void onSuccess(Object result);
}
