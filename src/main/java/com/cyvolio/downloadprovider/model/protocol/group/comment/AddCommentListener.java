package com.cyvolio.downloadprovider.model.protocol.group.comment;

/**
 * Gets 0 with a parsed reply, or the shared error code with null.
 */
public interface AddCommentListener {
    void onResult(int resultCode, AddCommentResult addCommentResult);
}
