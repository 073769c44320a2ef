/*
 * Plain request object whose BaseRequest handler and param are null, so the outcome reaches
 * callers through listener; callers set the fields directly before the commit request is built.
 */
package com.cyvolio.downloadprovider.model.protocol.group.comment;

import com.cyvolio.downloadprovider.poster.BaseRequest;

/** A comment being committed: what the commit request sends, and who hears the result. */
public final class PostCommentTask extends BaseRequest {
    public PostCommentListener listener;
    public long groupId;
    public long resourceId;
    public long userId;
    public String userName;
    public String sessionId;
    public int isGag;
    public String content;
    public long timeStamp;

    public PostCommentTask() {
        super(null, null);
    }
}
