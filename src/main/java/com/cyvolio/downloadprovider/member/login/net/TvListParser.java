/*
 * Parses a TV list response into a TvListResult that holds the server time and one TvItem per
 * element of the tv array. It maps the same per-item fields as TvDetailParser except succ, and
 * adds recomtime, ontop, actors and mark.
 */
package com.cyvolio.downloadprovider.member.login.net;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.cyvolio.downloadprovider.network.parser.JsonResponseParser;
import com.cyvolio.downloadprovider.model.TvItem;

public final class TvListParser extends JsonResponseParser {
    @Override
    public final Object parse(JSONObject response) throws JSONException {
        TvListResult result = new TvListResult();
        // Allocated before parsing, so tvList is empty but not null when the tv key is missing.
        result.tvList = new ArrayList<>();
        // Defaults to 0 when server_time is absent.
        result.serverTime = response.optLong("server_time", 0);
        JSONArray jarray = response.optJSONArray("tv");
        if (jarray != null) {
            int count = jarray.length();
            for (int i = 0; i < count; i++) {
                // Throws JSONException on a non-object element, and no result is returned.
                JSONObject jobj = jarray.getJSONObject(i);
                TvItem item = new TvItem();
                item.id = jobj.optString("id", "");
                item.name = jobj.optString("name", "");
                item.img = jobj.optString("img", "");
                item.url = jobj.optString("url", "");
                item.current = jobj.optInt("current", 0);
                // Nonzero end means true, so "end":1 gives true and an absent key gives false.
                item.end = jobj.optInt("end", 0) != 0;
                item.detail = jobj.optString("detail", "");
                item.progress = jobj.optString("progress", "");
                item.recomTime = jobj.optLong("recomtime", 0);
                item.onTop = jobj.optInt("ontop", 0);
                item.actors = jobj.optString("actors", "");
                item.mark = jobj.optString("mark", "");
                result.tvList.add(item);
            }
        }
        return result;
    }
}
