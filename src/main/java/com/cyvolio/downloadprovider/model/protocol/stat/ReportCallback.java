package com.cyvolio.downloadprovider.model.protocol.stat;

import com.cyvolio.downloadprovider.http.client.ResponseCallback;

import org.apache.http.Header;

/**
 * Used as the shared callback for the resource-consume GETs. Both outcomes only pass through to
 * the base ResponseCallback.
 */
final class ReportCallback
  extends ResponseCallback
{
  @Override
  public final void onFailure(Throwable paramThrowable, Object paramObject)
  {
    String str = StatReporter3.TAG;
    new StringBuilder("onSuccess , error = ").append(paramThrowable);
    super.onFailure(paramThrowable, paramObject);
  }
  
  @Override
  public final void onSuccess(int paramInt, Header[] paramArrayOfHeader, Object paramObject1, Object paramObject2)
  {
    String str = StatReporter3.TAG;
    new StringBuilder("onSuccess , responseCode = ").append(paramInt);
    super.onSuccess(paramInt, paramArrayOfHeader, paramObject1, paramObject2);
  }
}
