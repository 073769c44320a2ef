/*
 * Signals a request rejected before or while opening its connection, such as an empty URL or a
 * malformed address.
 */
package com.cyvolio.downloadprovider.request.error;

public final class InvalidRequestException extends RequestException {
    public InvalidRequestException() {}
    public InvalidRequestException(String detailMessage) {
        super(detailMessage);
    }
    public InvalidRequestException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
