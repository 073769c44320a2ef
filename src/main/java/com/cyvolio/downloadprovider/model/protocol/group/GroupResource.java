/*
 * Serializable holder of one group resource. Every field is public and written directly, so a
 * field nobody sets keeps Java's default of zero or null. Ids, times and sizes are long, while
 * modes, types and the play and cloud-play fields are int.
 */
package com.cyvolio.downloadprovider.model.protocol.group;

import java.io.Serializable;

/**
 * A resource shared in a group, as GroupUtils.parseResourceInfo reads it (resourceInfo keys);
 * the fields after commentNum are set by the lists that show it, not by the server.
 */
public class GroupResource implements Serializable {
    public long resourceId;
    public long groupId;
    public String groupName;
    public String publisherName;
    public long publisherId;
    public String resourceTitle;
    public long publicTime;
    public long resourceSize;
    public int resourceMode;
    public int fileType;
    public String iconUrl;
    public String posterUrl;
    public String posterResolution;
    public int playEnable;
    public int playType;
    public String playTag;
    public int isCloudPlay;
    public String cloudPlayUrl;
    public String downloadUrl;
    public String resourceIntroduction;
    public int commentNum;
    public long index;
    public int layoutType;
    public int posterType;
    public int sourceType;
    public String sourceId;
    public int resourceType;
    public int actionType;
    public int playSource;
    public String refUrl;
    public int linkType;
    public String extraInfo;
}
