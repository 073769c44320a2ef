/*
 * Reads a post-comment reply. rtn and errorReason are always read, while commentID and commentTime
 * are read only when rtn is 0. A missing required key throws JSONException out of parse.
 */
package com.cyvolio.downloadprovider.model.protocol.group.comment;

import com.cyvolio.downloadprovider.poster.http.JsonResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public final class PostCommentParser extends JsonResponseParser {
    @Override // com.cyvolio.downloadprovider.poster.http.JsonResponseParser
    public final Object parse(JSONObject json) throws JSONException {
        PostCommentResult result = new PostCommentResult();
        result.returnCode = json.getInt("rtn");
        result.errorReason = json.getString("errorReason");
        if (result.returnCode == 0) {
            result.commentId = json.getString("commentID");
            result.commentTime = json.getLong("commentTime");
        }
        return result;
    }
}
