/*
 * Requests one page of comments for a resource and hands the reply to CommentListCallback. Callers
 * fill in the ids and paging fields, then call execute. execute builds the query, attaches a
 * CommentListParser and the callback, and queues the task with the dispatcher.
 */
package com.cyvolio.downloadprovider.model.protocol.group.comment;

import com.cyvolio.downloadprovider.display.DeviceInfo;
import com.cyvolio.downloadprovider.poster.BaseRequest;
import com.cyvolio.downloadprovider.poster.RequestDispatcher;
import com.cyvolio.downloadprovider.poster.http.HttpRequest;

public final class CommentListTask extends BaseRequest {
    public long userId;
    public static int counter = 0;
    public CommentListListener listener;
    public long groupId;
    public long resourceId;
    /**
     * These two fields are the paging cursor, sent as curOldestTimestamp and curOldestRecordID.
     */
    public long curOldestTimestamp;
    public String curOldestRecordId;

    public CommentListTask() {
        super(null, null);
    }

    public final int execute() {
        StringBuilder urlb = new StringBuilder();
        urlb.append("http://comment.api.example/cgi-bin/queryComment?");
        urlb.append("versionCode=").append(DeviceInfo.getVersionCode());
        urlb.append("&productID=").append(DeviceInfo.getProductId());
        urlb.append("&peerID=").append(DeviceInfo.getPeerId());
        urlb.append("&partnerID=").append(DeviceInfo.getPartnerId());
        urlb.append("&versionName=").append(DeviceInfo.getVersionName());
        urlb.append("&userID=").append(this.userId);
        urlb.append("&groupID=").append(this.groupId);
        urlb.append("&resourceID=").append(this.resourceId);
        urlb.append("&curOldestTimestamp=").append(this.curOldestTimestamp);
        // StringBuilder writes a null id as the text null.
        urlb.append("&curOldestRecordID=").append(this.curOldestRecordId);
        // Each page asks for 20 comments.
        urlb.append("&num=").append(20);
        String url = urlb.toString();
        HttpRequest request = new HttpRequest(url, "GET", null, null, null, new CommentListParser(), 10000, 10000);
        request.setCallback(new CommentListCallback(this));
        this.httpRequest = request;
        // Returns whatever the dispatcher's enqueue call returns.
        return RequestDispatcher.getInstance().enqueue(this);
    }
}
