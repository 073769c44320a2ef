/*
 * Builds one TvItem from a flat JSON object without throwing; missing keys default to empty
 * strings or zero.
 */
package com.cyvolio.downloadprovider.member.login.net;

import org.json.JSONObject;

import com.cyvolio.downloadprovider.network.parser.JsonResponseParser;
import com.cyvolio.downloadprovider.model.TvItem;

public final class TvDetailParser extends JsonResponseParser {
    @Override
    public final Object parse(JSONObject response) {
        TvItem item = new TvItem();
        item.id = response.optString("id", "");
        item.name = response.optString("name", "");
        item.img = response.optString("img", "");
        item.url = response.optString("url", "");
        item.current = response.optInt("current", 0);
        // Any nonzero value counts as true, so "end":2 gives true and an absent key gives false;
        // succ on the line below works the same way.
        item.end = response.optInt("end", 0) != 0;
        item.detail = response.optString("detail", "");
        item.success = response.optInt("succ", 0) != 0;
        item.progress = response.optString("progress", "");
        return item;
    }
}
