/*
 * Parsed add reply; commentId is set only when returnCode is 0.
 */
package com.cyvolio.downloadprovider.model.protocol.group.comment;

public final class AddCommentResult {
    public int returnCode;
    public String errorReason;
    public String commentId;
}
