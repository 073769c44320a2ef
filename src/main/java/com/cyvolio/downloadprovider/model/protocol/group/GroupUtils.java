/*
 * Helpers for the group protocol. They turn JSON replies into GroupInfo and GroupResource objects,
 * build the shared device query parameters, sign a query and format a publish time for display.
 * The parsers throw JSONException when a required key is missing or has the wrong type, while
 * optional keys fall back to defaults. requestJoinGroup joins buildCommonParams, its own
 * parameters and then sign, in that order.
 */
package com.cyvolio.downloadprovider.model.protocol.group;

import com.cyvolio.downloadprovider.app.BrothersApplication;
import com.cyvolio.downloadprovider.display.DeviceInfo;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.util.CidGenerator;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public final class GroupUtils {
    /**
     * Every key except posterURL is required; one missing key aborts the whole parse.
     */
    public static GroupInfo parseGroupInfo(JSONObject jsonObject) throws JSONException {
        GroupInfo info = new GroupInfo();
        info.groupId = jsonObject.getLong("groupID");
        info.iconUrl = jsonObject.getString("iconURL");
        info.posterUrl = jsonObject.optString("posterURL");
        info.groupName = jsonObject.getString("groupName");
        info.groupHostName = jsonObject.getString("groupHostName");
        info.groupHostId = jsonObject.getLong("groupHostID");
        info.resourceNum = jsonObject.getInt("resourceNum");
        info.memberNum = jsonObject.getInt("memberNum");
        info.maxMemberNum = jsonObject.getInt("maxMemberNum");
        info.groupSlogan = jsonObject.getString("groupSlogan");
        info.groupIntroduction = jsonObject.getString("groupIntroduction");
        return info;
    }

    // Hashes the query part of the URL together with the signing salt.
    public static String sign(String url) {
        // Hashes everything after the first '?'. With no '?', indexOf gives -1, so the whole
        // string is hashed. Example: for a?x=1, the hashed text is x=1 followed by the salt part.
        return CidGenerator.hash(url.substring(url.indexOf("?") + 1) + "&SIGN_SALT_PLACEHOLDER");
    }

    /**
     * resourceSize falls back to -1 on any failure. When absent, fileType becomes -1, commentNum
     * and isCloudPlay become 0, playTag and cloudPlayUrl become null, and publisherId becomes 0.
     * All other keys are required.
     */
    public static GroupResource parseResourceInfo(JSONObject jsonObject) throws JSONException {
        GroupResource info = new GroupResource();
        info.resourceId = jsonObject.getLong("resourceID");
        info.groupId = jsonObject.getLong("groupID");
        info.groupName = jsonObject.getString("groupName");
        info.publisherName = jsonObject.getString("publicerName");
        info.publisherId = jsonObject.optLong("publicerID");
        info.resourceTitle = jsonObject.getString("resourceTitle");
        info.publicTime = jsonObject.getLong("publicTime");
        try {
            info.resourceSize = jsonObject.getLong("resourceSize");
        } catch (Exception e) {
            info.resourceSize = -1L;
        }
        info.resourceMode = jsonObject.getInt("resourceMode");
        info.fileType = jsonObject.optInt("fileType", -1);
        info.iconUrl = jsonObject.optString("iconURL");
        info.posterUrl = jsonObject.optString("posterURL");
        info.posterResolution = jsonObject.optString("posterResolution", "");
        info.playEnable = jsonObject.getInt("playEnable");
        info.playType = jsonObject.getInt("playType");
        info.playTag = jsonObject.optString("playTag", null);
        info.isCloudPlay = jsonObject.optInt("isCloudPlay", 0);
        info.cloudPlayUrl = jsonObject.optString("cloudPlayURL", null);
        info.downloadUrl = jsonObject.getString("downloadURL");
        info.resourceIntroduction = jsonObject.getString("resourceIntroduction");
        info.commentNum = jsonObject.optInt("commentNum", 0);
        return info;
    }

    /**
     * The result starts with no separator, so it must come right after the '?', and any parameter
     * added after it needs a leading '&'.
     */
    public static String buildCommonParams() {
        StringBuilder sb = new StringBuilder();
        sb.append("version=");
        sb.append(DeviceInfo.getVersion(BrothersApplication.instance));
        sb.append("&productID=");
        sb.append(DeviceInfo.getProductId());
        sb.append("&peerID=");
        sb.append(DeviceInfo.getPeerId());
        sb.append("&imeiID=");
        sb.append(DeviceInfo.getImei());
        sb.append("&partnerID=");
        sb.append(DeviceInfo.getPartnerId());
        sb.append("&versionCode=");
        sb.append(DeviceInfo.getVersionCode());
        return sb.toString();
    }

    /**
     * Picks a localized text by age: under 5 minutes the just-now string, under 60 minutes a
     * minute count, under 24 hours an hour count, and otherwise the date plus a suffix. Example:
     * 90 minutes ago gives min 90 and hours 1, so the hour string with 1. A time in the future
     * gives a negative age and so the just-now string. Zero or negative input returns an empty
     * string.
     */
    public static String formatTimeAgo(long when) {
        if (when <= 0) {
            return "";
        }
        long diff = System.currentTimeMillis() - when;
        int min = (int) (diff / 60000);
        int hours = (int) (diff / 3600000);
        if (min < 5) {
            return BrothersApplication.instance.getResources().getString(R.string.group_public_just);
        }
        if (min < 60) {
            return String.format(BrothersApplication.instance.getResources().getString(R.string.group_public_minutes), Integer.valueOf(min));
        }
        if (hours < 24) {
            return String.format(BrothersApplication.instance.getResources().getString(R.string.group_public_hours), Integer.valueOf(hours));
        }
        // The date is formatted with the device's default locale and time zone.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(when)) + BrothersApplication.instance.getResources().getString(R.string.group_public);
    }
}
