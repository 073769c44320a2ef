package com.cyvolio.downloadprovider.network.http;

/**
 * http.ResponseCallback under the network.http name.
 */
public abstract class HttpResponseHandler extends com.cyvolio.downloadprovider.http.ResponseCallback {
}
