/*
 * Parses a JSON reply into a CountResult, reading uid and count from the data object only when rtn
 * is 0.
 */
package com.cyvolio.downloadprovider.cloudlist.api;

import org.json.JSONException;
import org.json.JSONObject;

import com.cyvolio.downloadprovider.network.http.JsonResponseParser;

public final class CountResultParser extends JsonResponseParser
{
  @Override
  public final Object parse(JSONObject json)
    throws JSONException
  {
    CountResult result = new CountResult();
    result.resultCode = json.getInt("rtn");
    // For a nonzero rtn, uid and count keep their default of 0; uid is read as an int and widened
    // to long.
    if (result.resultCode == 0)
    {
      json = json.getJSONObject("data");
      if (json != null)
      {
        result.uid = json.getInt("uid");
        result.count = json.getInt("count");
      }
    }
    return result;
  }
}
