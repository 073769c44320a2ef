/*
 * Parsed post reply; commentId and commentTime are set only when returnCode is 0.
 */
package com.cyvolio.downloadprovider.model.protocol.group.comment;

public final class PostCommentResult {
    public String errorReason;
    public int returnCode;
    public String commentId;
    public long commentTime;
}
