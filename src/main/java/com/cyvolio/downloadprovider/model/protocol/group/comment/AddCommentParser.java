/*
 * Reads an add-comment reply. rtn and errorReason are required in every reply, and commentID is
 * read only when rtn is 0, so a failure reply need not carry it.
 */
package com.cyvolio.downloadprovider.model.protocol.group.comment;

import com.cyvolio.downloadprovider.poster.http.JsonResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public final class AddCommentParser extends JsonResponseParser {
    @Override // com.cyvolio.downloadprovider.poster.http.JsonResponseParser
    public final Object parse(JSONObject jsonObject) throws JSONException {
        AddCommentResult result = new AddCommentResult();
        result.returnCode = jsonObject.getInt("rtn");
        result.errorReason = jsonObject.getString("errorReason");
        if (result.returnCode == 0) {
            result.commentId = jsonObject.getString("commentID");
        }
        return result;
    }
}
