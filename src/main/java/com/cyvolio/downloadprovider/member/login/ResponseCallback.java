/*
 * Adapts an HTTP response to LoginManager.handleResponseBytes, passing only the body and the
 * timestamp fixed at construction; the status code and headers are not used.
 */
package com.cyvolio.downloadprovider.member.login;

import com.cyvolio.downloadprovider.poster.http.HttpResponseCallback;

import java.util.List;
import java.util.Map;

final class ResponseCallback
  implements HttpResponseCallback
{
  final LoginManager manager;
  final long timestamp;

  ResponseCallback(LoginManager loginManager, long timestamp)
  {
    this.manager = loginManager;
    this.timestamp = timestamp;
  }

  @Override
  public final void onResponse(int statusCode, Map<String, List<String>> headers, byte[] body)
  {
    this.manager.handleResponseBytes(body, this.timestamp);
  }
}
