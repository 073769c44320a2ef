/*
 * Builds and dispatches the GET request for one page of the user's cloud list. fetchList assembles
 * the URL from the logged-in user id, the start position and fixed query options. It attaches a
 * RecordListParser and a GetListCallback, stores the HTTP request on the BaseRequest, and hands it
 * to RequestDispatcher, returning the dispatcher's result.
 */
package com.cyvolio.downloadprovider.cloudlist.api;

import android.os.Handler;

import com.cyvolio.downloadprovider.app.BrothersApplication;
import com.cyvolio.downloadprovider.network.BaseRequest;
import com.cyvolio.downloadprovider.network.RequestDispatcher;
import com.cyvolio.downloadprovider.network.http.HttpRequest;

import java.util.HashMap;

import com.cyvolio.downloadprovider.member.login.LoginManager;

public final class GetListRequest extends BaseRequest
{
  private String cookie;

  public GetListRequest(Handler handler, Object tag, String cookie)
  {
    super(handler, tag);
    this.cookie = cookie;
  }

  public final int fetchList(int startPos, int isInit)
  {
    HashMap<String, String> headers = null;
    // The Cookie header is sent only when the cookie is non-empty; otherwise the headers stay
    // null.
    if ((this.cookie != null) && (this.cookie.length() > 0))
    {
      headers = new HashMap<String, String>();
      headers.put("Cookie", this.cookie);
    }
    StringBuilder builder = new StringBuilder();
    builder.append("http://api.cloudlist.example:8060/get_list?uid=");
    builder.append(LoginManager.getInstance().getUserId());
    builder.append("&query_type=2");
    builder.append("&start_pos=").append(startPos);
    // Each page asks for up to 20 records starting at startPos, sorted on the ct field with asc
    // set to -1.
    builder.append("&query_size=20");
    builder.append("&sort_field=ct");
    builder.append("&asc=-1");
    builder.append("&filter=1,2,3,4,5,6,7,9");
    builder.append("&versionCode=").append(BrothersApplication.getInstance().getVersionCode());
    builder.append("&device_type=3");
    builder.append("&is_init=").append(isInit);
    HttpRequest request = new HttpRequest(builder.toString(), "GET", null, null, headers, new RecordListParser(), 10000, 10000);
    request.setCallback(new GetListCallback(this));
    // httpRequest is set before dispatch because the dispatcher receives this BaseRequest, not the
    // HttpRequest itself.
    this.httpRequest = request;
    return RequestDispatcher.getInstance().dispatch(this);
  }
}
