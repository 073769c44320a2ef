/*
 * Handles a DeleteRecordRequest response the same way as DeleteRecordCallback: it sets status 3 on
 * result code 0 or status 4 otherwise, then posts message code 112 to the request's handler.
 */
package com.cyvolio.downloadprovider.cloudlist.api;

import java.util.List;
import java.util.Map;

import com.cyvolio.downloadprovider.network.http.HttpRequest;
import com.cyvolio.downloadprovider.network.http.ResponseCallback;

public final class DeleteRecordCallbackCopy
  implements ResponseCallback
{
  final DeleteRecordRequest request;

  public DeleteRecordCallbackCopy(DeleteRecordRequest request)
  {
    this.request = request;
  }

  @Override
  public final void onResponse(int resultCode, Object result, Map<String, List<String>> headers, HttpRequest httpRequest)
  {
    if (resultCode == 0)
    {
      this.request.setStatus(3);
    }
    else
    {
      this.request.setStatus(4);
    }
    // The code goes in arg1, the parsed result in obj, and arg2 is fixed at -1.
    this.request.handler.obtainMessage(112, resultCode, -1, result).sendToTarget();
  }
}
