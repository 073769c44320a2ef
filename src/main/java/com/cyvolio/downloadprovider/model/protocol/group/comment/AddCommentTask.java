/*
 * Carries one comment's ids, text and reply target, along with the listener that
 * AddCommentCallback reports to.
 */
package com.cyvolio.downloadprovider.model.protocol.group.comment;

import com.cyvolio.downloadprovider.poster.BaseRequest;

public final class AddCommentTask extends BaseRequest {
    public AddCommentListener listener;
    public long userId;
    public long groupId;
    public long resourceId;
    public String content;
    public String replyToId;
    public long publicTime;

    public AddCommentTask() {
        super(null, null);
    }
}
