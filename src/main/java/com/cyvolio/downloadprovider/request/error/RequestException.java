/*
 * Base of the request errors; it extends Throwable directly, so catch (Exception) does not catch
 * it.
 */
package com.cyvolio.downloadprovider.request.error;

public class RequestException extends Throwable {
    public RequestException() {}
    public RequestException(String detailMessage) {
        super(detailMessage);
    }
    public RequestException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
