/*
 * One parsed page of comments; comments is null when no entries were read.
 */
package com.cyvolio.downloadprovider.model.protocol.group.comment;

import java.util.ArrayList;

public final class CommentListResult {
    public int returnCode;
    public boolean isEnd;
    public String errorReason;
    public ArrayList<CommentItem> comments;
}
