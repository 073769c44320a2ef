/*
 * Parses a settings reply into UserSettings, reading every field from the data object only when
 * rtn is 0.
 */
package com.cyvolio.downloadprovider.cloudlist.api;

import org.json.JSONException;
import org.json.JSONObject;

import com.cyvolio.downloadprovider.network.http.JsonResponseParser;

public final class UserSettingsParser extends JsonResponseParser
{
  @Override
  public final Object parse(JSONObject json)
    throws JSONException
  {
    UserSettings settings = new UserSettings();
    settings.resultCode = json.getInt("rtn");
    if (settings.resultCode == 0)
    {
      json = json.getJSONObject("data");
      // All nine keys must be present, including the key spelled prload, which fills preload; a
      // missing key throws JSONException and no settings are returned.
      if (json != null)
      {
        // uid is read with getInt and widened to long.
        settings.uid = json.getInt("uid");
        settings.agreed = json.getBoolean("agreement");
        settings.guideShown = json.getBoolean("guide");
        settings.lastLoginTime = json.getLong("last_login_time");
        settings.privateMode = json.getBoolean("private_mode");
        settings.preload = json.getBoolean("prload");
        settings.openSync = json.getBoolean("open_sync");
        settings.sync = json.getBoolean("sync");
        settings.stopSyncTime = json.getLong("stop_sync_time");
      }
    }
    return settings;
  }
}
