package com.cyvolio.downloadprovider.model.protocol.feedback;

import java.util.List;

/**
 * 反馈回复监听器.
 * 
 */
public interface FeedbackReplyListener {
	
    /**
     * 表示评论列表为空.
     */
    void onEmpty();
    
    /**
     * 获取一条新的反馈，里面包含两个关联的信息，用户发送的内容和有可能的服务器回复的内容
     */
    void onReplies(List<FeedbackMessage> replies, int errorCode);

}
