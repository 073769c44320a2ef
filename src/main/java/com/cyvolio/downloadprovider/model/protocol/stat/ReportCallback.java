/*
 * Response callback shared by the resource-consume requests in StatReporter3; both overrides read
 * the shared log tag and hand the failure or success, with its arguments unchanged, to the
 * ResponseCallback base class.
 */
package com.cyvolio.downloadprovider.model.protocol.stat;

import com.cyvolio.downloadprovider.http.client.ResponseCallback;

import org.apache.http.Header;

final class ReportCallback
  extends ResponseCallback
{
  @Override
  public final void onFailure(Throwable e, Object tag)
  {
    String logTag = StatReporter3.TAG;
    new StringBuilder("onSuccess , error = ").append(e);
    super.onFailure(e, tag);
  }
  
  @Override
  public final void onSuccess(int statusCode, Header[] headers, Object response, Object tag)
  {
    String logTag = StatReporter3.TAG;
    new StringBuilder("onSuccess , responseCode = ").append(statusCode);
    super.onSuccess(statusCode, headers, response, tag);
  }
}
