package com.cyvolio.downloadprovider.model.protocol.group.comment;

/**
 * Gets 0 with a parsed page, or the shared error code with null.
 */
public interface CommentListListener {
    void onResult(int resultCode, CommentListResult commentListResult);
}
