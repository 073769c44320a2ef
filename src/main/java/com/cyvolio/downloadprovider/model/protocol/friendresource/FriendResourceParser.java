/*
 * Turns a JSON response body into a FriendResourcePage, or null when the body is null, is not
 * valid JSON or lacks a dataList array. The top-level totalPageCount and state default to 0 when
 * absent, and each dataList entry becomes one FriendResource.
 */
package com.cyvolio.downloadprovider.model.protocol.friendresource;

import java.util.ArrayList;

import com.cyvolio.downloadprovider.request.parser.ResponseParser;
import com.cyvolio.downloadprovider.util.FileSizeUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FriendResourceParser extends ResponseParser {
    private final String tag = getClass().getSimpleName();

    @Override
    public final Object parse(byte[] data) {
        FriendResourcePage friendResourcePage = null;
        if (data == null) {
            // nothing to parse
            String nullTag = this.tag;
        } else {
            // Decodes with the platform default charset.
            String json = new String(data);
            new StringBuilder("json data : ").append(json);
            try {
                JSONObject root = new JSONObject(json);
                // optJSONArray returns null for a missing key or a non-array value, which leaves
                // the result null.
                JSONArray dataList = root.optJSONArray("dataList");
                if (dataList == null) {
                    String emptyTag = this.tag;
                } else {
                    FriendResourcePage page = new FriendResourcePage();
                    page.totalPageCount = root.optInt("totalPageCount");
                    page.state = root.optInt("state");
                    page.resources = new ArrayList();
                    int length = dataList.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject item = dataList.optJSONObject(i);
                        FriendResource resource = new FriendResource();
                        // Missing string fields become empty strings through optString; fileSize
                        // defaults to 0.
                        resource.imageUrl = item.optString("imageUrl");
                        resource.downloadUrl = item.optString("downloadUrl");
                        resource.gcid = item.optString("gcid");
                        resource.cid = item.optString("cid");
                        resource.playUrl = item.optString("playUrl");
                        resource.name = item.optString("name");
                        resource.source = item.optString("source");
                        resource.readDate = item.optString("readDate");
                        resource.fileSize = item.optLong("fileSize");
                        // The display text is derived from the parsed size, so a missing fileSize
                        // is formatted from 0.
                        resource.fileSizeText = FileSizeUtil.formatSize(resource.fileSize);
                        // An absent isCloudPlay is set to 0.
                        resource.isCloudPlay = item.optInt("isCloudPlay", 0);
                        resource.detailUrl = item.optString("detailUrl");
                        page.resources.add(resource);
                    }
                    // Assigned only after every entry is parsed, so an exception midway returns
                    // null rather than a partial page.
                    friendResourcePage = page;
                }
            } catch (JSONException e) {
                String errorTag = this.tag;
                if ("JSONException : " + e.getMessage() != null) {
                    e.getMessage();
                }
            }
        }
        return friendResourcePage;
    }
}
