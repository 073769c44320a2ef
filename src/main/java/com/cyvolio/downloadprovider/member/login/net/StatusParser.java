/*
 * Reads a response's integer status into the inherited status field and returns no value object.
 */
package com.cyvolio.downloadprovider.member.login.net;

import org.json.JSONException;
import org.json.JSONObject;

import com.cyvolio.downloadprovider.network.parser.JsonResponseParser;

public final class StatusParser extends JsonResponseParser {
    @Override
    public final Object parse(JSONObject response) throws JSONException {
        // Stored in the inherited status field
        status = response.getInt("status");
        // Callers read status from the parser, since parse always returns null.
        return null;
    }
}
