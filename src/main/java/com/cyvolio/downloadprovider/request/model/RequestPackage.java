/*
 * Describes one HTTP request: URL, method, headers, body, timeouts in milliseconds and whether to
 * gunzip the response.
 */
package com.cyvolio.downloadprovider.request.model;

import java.util.Map;

public final class RequestPackage {

    public int connectTimeout = 0;
    public boolean gzip;
    public Map<String, String> headers;
    public String method;
    public int readTimeout = 0;
    public RequestBody body;
    public String url;
    private RequestPackage(String url) {
        this.url = url;
        this.gzip = false;
        // Both timeouts default to 20000 ms, and method stays null until it is assigned.
        this.connectTimeout = 20000;
        this.readTimeout = 20000;
    }

    // Package-level entry point used by RequestHolder
    RequestPackage(String url, byte unused) {
        this(url);
    }

    @Override
    public final int hashCode() {
        // The hash depends only on url and throws NullPointerException when url is null.
        return this.url.hashCode();
    }
}
