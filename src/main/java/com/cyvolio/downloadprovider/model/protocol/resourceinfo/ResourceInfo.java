package com.cyvolio.downloadprovider.model.protocol.resourceinfo;

public final class ResourceInfo {
    public String cid;
    public long fileSize;
    public String gcid;
    public String imageUrl;
    public String playUrl;
    public int isCloudPlay;
    public String readDate;
    public String source;
    public String url;
    public String refUrl;
    public String fileName;
    public String title;
    public String packageName;
    public String iconUrl;
    public String resourceId;
}
