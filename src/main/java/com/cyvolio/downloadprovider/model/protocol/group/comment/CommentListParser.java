/*
 * Turns a comment list reply into a CommentListResult. The rtn code and error text are required
 * and end the parse with an exception if missing. When rtn is 0, the end flag and each comment
 * entry are read as well, each entry becoming a CommentItem.
 */
package com.cyvolio.downloadprovider.model.protocol.group.comment;

import com.cyvolio.downloadprovider.poster.http.JsonResponseParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CommentListParser extends JsonResponseParser {
    private static CommentListResult parseCommentList(JSONObject jsonObject) throws JSONException {
        CommentListResult result = new CommentListResult();
        result.returnCode = jsonObject.getInt("rtn");
        result.errorReason = jsonObject.getString("errorReason");
        if (result.returnCode == 0) {
            boolean isEnd;
            // isEnd is true only for the value 1; any other number gives false.
            if (jsonObject.getInt("isEnd") != 1) {
                isEnd = false;
            } else {
                isEnd = true;
            }
            result.isEnd = isEnd;
            // A missing list or a bad field inside an entry is caught here. Entries read before
            // the failure are kept, and the result is still returned as a success.
            try {
                JSONArray array = jsonObject.getJSONArray("commentInfoList");
                int i = 0;
                while (true) {
                    if (i < array.length()) {
                        JSONObject oj = (JSONObject) array.get(i);
                        // The list is created only when the first entry is read, so a reply with
                        // no entries leaves comments null rather than an empty list.
                        if (result.comments == null) {
                            result.comments = new ArrayList<>();
                        }
                        CommentItem commentItem = new CommentItem();
                        commentItem.userName = oj.getString("userName");
                        commentItem.userId = oj.getLong("userID");
                        commentItem.iconUrl = oj.getString("iconURL");
                        commentItem.content = oj.getString("content");
                        commentItem.publicTime = oj.getLong("publicTime");
                        commentItem.commentId = oj.getString("commentID");
                        result.comments.add(commentItem);
                        i++;
                    } else {
                        break;
                    }
                }
            } catch (JSONException je) {
                je.printStackTrace();
            }
        }
        return result;
    }

    @Override // com.cyvolio.downloadprovider.poster.http.JsonResponseParser
    public final Object parse(JSONObject json) throws JSONException {
        return parseCommentList(json);
    }
}
