/*
 * One entry of a comment list reply; CommentListParser reads every field.
 */
package com.cyvolio.downloadprovider.model.protocol.group.comment;

public final class CommentItem {
    public String content;
    public String userName;
    public String commentId;
    public long userId;
    public String iconUrl;
    public long publicTime;
}
