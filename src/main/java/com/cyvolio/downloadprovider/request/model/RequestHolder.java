/*
 * Builds a RequestPackage for a URL with default timeouts and no gzip.
 */
package com.cyvolio.downloadprovider.request.model;

public final class RequestHolder {
    public RequestPackage request;
    public RequestHolder(final String url) {
        request = new RequestPackage(url, (byte) 0);
    }
}
