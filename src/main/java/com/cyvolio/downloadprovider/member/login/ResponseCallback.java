package com.cyvolio.downloadprovider.member.login;

import com.cyvolio.downloadprovider.poster.http.HttpResponseCallback;

import java.util.List;
import java.util.Map;

/**
 * Passes the raw response bytes and the stored timestamp to the manager; the status code and
 * headers are ignored.
 */
final class ResponseCallback
  implements HttpResponseCallback
{
  final LoginManager manager;
  final long timestamp;

  ResponseCallback(LoginManager paramLoginManager, long paramLong)
  {
    this.manager = paramLoginManager;
    this.timestamp = paramLong;
  }

  @Override
  public final void onResponse(int paramInt, Map<String, List<String>> paramMap, byte[] paramArrayOfByte)
  {
    this.manager.handleResponseBytes(paramArrayOfByte, this.timestamp);
  }
}
