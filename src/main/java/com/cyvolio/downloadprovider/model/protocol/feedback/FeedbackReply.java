/*
 * Serializable value for one server reply to a feedback message, with an id, a time, a text and an
 * int read flag. After construction, only markReaded changes that flag.
 */
package com.cyvolio.downloadprovider.model.protocol.feedback;

import java.io.Serializable;

/**
 * 意见反馈回复的数据体
 */
public final class FeedbackReply implements Serializable {
    
    public static int UNREADED = 0;
    public static int READED = 1;
    
    /** id */
    private int id = -1;
    /** 回复的内容 */
    private String content; 
    /** 回复的时间 */
    private String time; 
    /** 是否已读 */
    private int readed = 0;
    
    public FeedbackReply(int id, String time, String content, int readed) {
        this.id = id;
        this.time = time;
        this.content = content;
        this.readed = readed;
    }

    public final int getId() {
        return id;
    }
    
    public final String getContent() {
        return content;
    }
    
    public final int getReaded() {
        return readed;
    }
    
    /**
     * Changes only this object; FeedbackReporter.reportReaded sends the ids to the server
     * separately.
     */
    public final void markReaded() {
        readed = READED;
    }
    
}
