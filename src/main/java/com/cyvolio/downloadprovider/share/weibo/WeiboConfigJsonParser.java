/*
 * Checks a config response body for JSON. parseJson removes CRLF pairs, then returns the text if
 * it parses as a JSON object. On failure it sets errorCode to 1000 and returns null, which
 * WeiboConfigResponseHandler turns into result -1.
 */
package com.cyvolio.downloadprovider.share.weibo;

import com.cyvolio.downloadprovider.poster.net.JsonResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public final class WeiboConfigJsonParser extends JsonResponseParser {
    @Override
    public final Object parseObject(JSONObject json) {
        return json;
    }

    /**
     * Returns the response text if it is valid JSON, otherwise null.
     */
    public final Object parseJson(byte[] jsonString) {
        // The bytes decode with the platform default charset; only "\r\n" pairs are removed, and a
        // lone "\n" stays.
        String jsonStr = new String(jsonString).replace("\r\n", "");
        StringBuilder logBuilder = new StringBuilder("json str is: ");
        logBuilder.append(jsonStr);
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            StringBuilder parsedLogBuilder = new StringBuilder("json str is: ");
            parsedLogBuilder.append(jsonObject.toString());
        } catch (JSONException e) {
            this.errorCode = 1000;
            jsonStr = null;
        }
        return jsonStr;
    }
}
