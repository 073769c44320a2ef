/*
 * Holds a group's descriptive fields as filled by GroupUtils.parseGroupInfo, and turns them into
 * ContentValues keyed by column name so they can be stored as a row.
 */
package com.cyvolio.downloadprovider.model.protocol.group;

import android.content.ContentValues;

import java.io.Serializable;

public final class GroupInfo implements Serializable {
    public String groupHostName;
    public long groupHostId;
    public long groupId;
    public String groupIntroduction;
    public int maxMemberNum;
    public int memberNum;
    public String groupName;
    public String iconUrl;

    public String groupSlogan;
    public String posterUrl;
    public int resourceNum;

    public final ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        // The id is written as text rather than a number. The host name and host id are not
        // written, so a row built from these values has neither.
        values.put("group_id", String.valueOf(this.groupId));
        values.put("icon_url", this.iconUrl);
        values.put("poster_url", this.posterUrl);
        values.put("group_name", this.groupName);
        values.put("resource_num", Integer.valueOf(this.resourceNum));
        values.put("member_num", Integer.valueOf(this.memberNum));
        values.put("max_member_num", Integer.valueOf(this.maxMemberNum));
        values.put("group_slogan", this.groupSlogan);
        values.put("group_introduction", this.groupIntroduction);
        return values;
    }
}
