/*
 * Signals an I/O or other failure while sending a request body or reading the response.
 */
package com.cyvolio.downloadprovider.request.error;

public final class NetworkException extends RequestException {
    private int errorCode;
    public NetworkException() {
        this.errorCode = 0;
    }
    public NetworkException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
        this.errorCode = 0;
    }
}
