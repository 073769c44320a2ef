/*
 * Plain holder of one friend-shared resource; its size is kept both as a long and as display text.
 */
package com.cyvolio.downloadprovider.model.protocol.friendresource;

public class FriendResource {
    public String imageUrl;
    public String downloadUrl;
    public String gcid;
    public String cid;
    public String playUrl;
    public String name;
    public String source;
    public String readDate;
    public long fileSize;
    public String fileSizeText;
    public int isCloudPlay;
    public String detailUrl;
}
