/*
 * Holds one response's status code and, for status 200, its bytes.
 */
package com.cyvolio.downloadprovider.net;

public final class HttpResponse2
{
    final HttpClient2 client;

    public HttpResponse2(HttpClient2 httpClient) {
        this.client = httpClient;
    }
    public byte[] body;
    public int statusCode;

}
