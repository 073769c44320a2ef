/*
 * Parses a reply into a UserIdResult that carries the cookie given to the constructor, together
 * with the result code and, when rtn is 0, the uid from the data object.
 */
package com.cyvolio.downloadprovider.cloudlist.api;

import org.json.JSONException;
import org.json.JSONObject;

import com.cyvolio.downloadprovider.network.http.JsonResponseParser;

public final class UserIdParser extends JsonResponseParser
{
  private String cookie;

  public UserIdParser(String cookie)
  {
    this.cookie = cookie;
  }

  @Override
  public final Object parse(JSONObject json)
    throws JSONException
  {
    UserIdResult result = new UserIdResult();
    // The cookie is copied even when rtn is nonzero.
    result.cookie = this.cookie;
    result.resultCode = json.getInt("rtn");
    if (result.resultCode == 0)
    {
      json = json.getJSONObject("data");
      if (json != null)
        result.uid = json.getInt("uid");
    }
    return result;
  }
}
