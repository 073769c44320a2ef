/*
 * Turns a JSON response into a List of FeedbackMessage, each with its FeedbackReply list, by
 * reading the top-level "messages" array and each entry's "replys" array. The list is returned as
 * Object, and FeedbackReplyBoxHandler casts it back.
 */
package com.cyvolio.downloadprovider.model.protocol.feedback;

import com.cyvolio.downloadprovider.poster.http.JsonResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *解析评论列表结果.
 *
 */
public final class FeedbackMessageParser extends JsonResponseParser{
	private final String messagesKey = "messages";
	private final String idKey = "id";
	private final String timeKey = "time";
	private final String contentKey = "content";
	
	/**
	 * The reply array key is spelled "replys" and must match the response exactly, or parsing
	 * stops.
	 */
	private final String repliesKey = "replys";
	private final String replyIdKey = "id";
	private final String replyContentKey = "content";
	private final String replyTimeKey = "time";
	private final String readedKey = "readed";
	
	@Override
	public final Object parse(JSONObject json) {
		List<FeedbackMessage> messages = new ArrayList<FeedbackMessage>();

		try {
			// A missing "messages" key makes getJSONArray throw, so the empty list is returned.
			JSONArray jsonArray = json.getJSONArray(messagesKey); // parent
			
			if(null != jsonArray) {
				for(int i =0 ; i < jsonArray.length(); i++) {
					JSONObject messageJson = jsonArray.getJSONObject(i);
					
					int id = messageJson.getInt(idKey);
					String time = messageJson.getString(timeKey);
					String content = messageJson.getString(contentKey);
					
					// A message without "replys", or a reply missing any field, throws and ends
					// the whole parse. Messages added before that point are still returned.
					JSONArray replies = messageJson.getJSONArray(repliesKey); // children
					
					if(null != replies) {
					    List<FeedbackReply> repliesList = new ArrayList<FeedbackReply>();
		                for (int j = 0; j < replies.length(); j++) {
		                    
		                    JSONObject replyObj = replies.getJSONObject(j);
		                    
		                    int replyId = replyObj.getInt(replyIdKey);
		                    String replyTime = replyObj.getString(replyTimeKey);
		                    String replyContent = replyObj.getString(replyContentKey);
		                    // Kept as an int and later compared with FeedbackReply.UNREADED (0)
		                    // and READED (1).
		                    int readed = replyObj.getInt(readedKey); // 判断是否为已读
		                    
		                    FeedbackReply reply = new FeedbackReply(replyId,replyTime,replyContent,readed);
		                    repliesList.add(reply);
		                }
		                
		                // A message is added only after all its replies have parsed, so a failing
		                // reply drops its parent message as well.
		                FeedbackMessage message = new FeedbackMessage(id,time,content,repliesList);
		                messages.add(message);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return messages;
	}
}
