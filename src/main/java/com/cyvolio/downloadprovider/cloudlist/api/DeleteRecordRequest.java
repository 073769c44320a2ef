/*
 * Holds the handler, tag and cookie for deleting records, and builds the delete URL from the
 * logged-in user's id, taken from LoginManager.
 */
package com.cyvolio.downloadprovider.cloudlist.api;

import android.os.Handler;

import com.cyvolio.downloadprovider.member.login.LoginManager;
import com.cyvolio.downloadprovider.network.BaseRequest;

public final class DeleteRecordRequest extends BaseRequest
{
  public String cookie;

  public DeleteRecordRequest(Handler handler, Object tag, String cookie)
  {
    super(handler, tag);
    this.cookie = cookie;
  }

  // A null id deletes all records, otherwise only the record with that id
  public static String buildDeleteUrl(String id)
  {
    StringBuilder builder = new StringBuilder();
    if (id == null)
    {
      builder.append("http://api.cloudlist.example:8060/batch_delete_record?uid=");
      // The user id is read when the URL is built, so the URL reflects whoever is logged in at
      // that moment.
      builder.append(LoginManager.getInstance().getUserId());
      builder.append("&device_type=3");
    }
    else
    {
      builder.append("http://api.cloudlist.example:8060/delete_record?uid=");
      builder.append(LoginManager.getInstance().getUserId());
      builder.append("&device_type=3");
      // For example, id 42 produces the delete_record URL ending in device_type=3&id=42; the id is
      // appended as given.
      builder.append("&id=").append(id);
    }
    return builder.toString();
  }
}
