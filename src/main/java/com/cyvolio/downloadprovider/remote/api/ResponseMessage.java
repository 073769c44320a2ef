/*
 * Carries the caller's MessageTag and the parsed or failure body as Message.obj.
 */
package com.cyvolio.downloadprovider.remote.api;

public final class ResponseMessage {
    public MessageTag tag;
    public Object body;

    public ResponseMessage(MessageTag tag, Object body) {
        this.tag = tag;
        this.body = body;
    }
}
