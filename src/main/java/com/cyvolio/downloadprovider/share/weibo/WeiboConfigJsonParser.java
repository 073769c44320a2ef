package com.cyvolio.downloadprovider.share.weibo;

import com.cyvolio.downloadprovider.poster.net.JsonResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public final class WeiboConfigJsonParser extends JsonResponseParser {
    @Override
    public final Object parseObject(JSONObject jSONObject) {
        return jSONObject;
    }

    /**
     * Returns the response text if it is valid JSON, otherwise null.
     */
    public final Object parseJson(byte[] jsonString) {
        // The bytes are decoded with the default charset, and CRLF pairs are removed from both the
        // parsed and the returned text.
        String jsonStr = new String(jsonString).replace("\r\n", "");
        StringBuilder stringBuilder = new StringBuilder("json str is: ");
        stringBuilder.append(jsonStr);
        try {
            // The parsed object is discarded because this only validates the text.
            JSONObject jSONObject = new JSONObject(jsonStr);
            StringBuilder stringBuilder2 = new StringBuilder("json str is: ");
            stringBuilder2.append(jSONObject.toString());
        } catch (JSONException e) {
            // errorCode 1000 marks a parse failure on this parser instance.
            this.errorCode = 1000;
            jsonStr = null;
        }
        return jsonStr;
    }
}
