package com.cyvolio.downloadprovider.model.protocol.group.comment;

/**
 * Gets 0 with a parsed reply, or the shared error code with null.
 */
public interface PostCommentListener {
    void onResult(int resultCode, PostCommentResult postCommentResult);
}
