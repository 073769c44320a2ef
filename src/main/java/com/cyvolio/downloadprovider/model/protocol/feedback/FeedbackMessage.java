/*
 * Serializable value holding one feedback message parsed from the server: its id, time, text and
 * the replies to it.
 */
package com.cyvolio.downloadprovider.model.protocol.feedback;

import java.io.Serializable;
import java.util.List;

/**
 * 意见反馈的消息体
  */
public final class FeedbackMessage implements Serializable {
	
    /** id */
    private int id = -1; 
	/** 发送的时间 */
	private String time; 
	/** 发送的内容 */
	private String content; 
    /** 回复列表 */
	private List<FeedbackReply> replies; 
	
	public FeedbackMessage(int id, String time, String content, List<FeedbackReply> replies) {
		this.id = id;
		this.time = time;
		this.content = content;
		// The list is stored as given, not copied, so markReaded calls on its replies change what
		// getReplies returns.
		this.replies = replies;
	}

	public final String getTime() {
		return time;
	}
	
	public final String getContent() {
		return content;
	}
	
	public final List<FeedbackReply> getReplies() {
		return replies;
	}

}
