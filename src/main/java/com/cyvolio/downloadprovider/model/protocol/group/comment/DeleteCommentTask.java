/*
 * Holds what the delete needs about the comment, group, resource and user; BaseRequest gets a null
 * handler and param, so the outcome arrives through listener.
 */
package com.cyvolio.downloadprovider.model.protocol.group.comment;

import com.cyvolio.downloadprovider.poster.BaseRequest;

/** A comment being deleted by a group admin; the result goes to listener. */
public final class DeleteCommentTask extends BaseRequest {
    public AddCommentListener listener;
    public long groupId;
    public long resourceId;
    public String commentId;
    public long userId;
    public String sessionId;
    public long timeStamp;

    public DeleteCommentTask() {
        super(null, null);
    }
}
