package com.cyvolio.downloadprovider.http.client;

/**
 * http.ResponseCallback under the http.client name.
 */
public abstract class ResponseCallback extends com.cyvolio.downloadprovider.http.ResponseCallback {
}
