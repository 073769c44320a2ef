/*
 * Request record that holds the handler and tag passed to BaseRequest, plus the cookie for the
 * call.
 */
package com.cyvolio.downloadprovider.cloudlist.api;

import android.os.Handler;

import com.cyvolio.downloadprovider.network.BaseRequest;

public final class AuxiliaryRequest extends BaseRequest
{
  public String cookie;

  public AuxiliaryRequest(Handler handler, Object tag, String cookie)
  {
    super(handler, tag);
    this.cookie = cookie;
  }
}
