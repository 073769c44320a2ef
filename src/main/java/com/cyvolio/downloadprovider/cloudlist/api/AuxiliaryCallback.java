/*
 * Turns the HTTP response for an AuxiliaryRequest into a status change and a message with code
 * 113, which CloudMessageHandler treats as a login response, posted to the request's handler.
 */
package com.cyvolio.downloadprovider.cloudlist.api;

import java.util.List;
import java.util.Map;

import com.cyvolio.downloadprovider.network.http.HttpRequest;
import com.cyvolio.downloadprovider.network.http.ResponseCallback;

public final class AuxiliaryCallback
  implements ResponseCallback
{
  final AuxiliaryRequest request;

  public AuxiliaryCallback(AuxiliaryRequest request)
  {
    this.request = request;
  }

  @Override
  public final void onResponse(int resultCode, Object result, Map<String, List<String>> headers, HttpRequest httpRequest)
  {
    // Result code 0 sets status 3 and any other code sets status 4; the message carries the code
    // in arg1 and the parsed result in obj.
    if (resultCode == 0)
    {
      this.request.setStatus(3);
    }
    else
    {
      this.request.setStatus(4);
    }
    this.request.handler.obtainMessage(113, resultCode, -1, result).sendToTarget();
  }
}
