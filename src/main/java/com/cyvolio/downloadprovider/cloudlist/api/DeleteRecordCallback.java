/*
 * Reports the outcome of a DeleteRecordRequest by setting the request status and posting message
 * code 112 to the request's handler, with the result code in arg1 and the parsed result in obj.
 */
package com.cyvolio.downloadprovider.cloudlist.api;

import java.util.List;
import java.util.Map;

import com.cyvolio.downloadprovider.network.http.HttpRequest;
import com.cyvolio.downloadprovider.network.http.ResponseCallback;

public final class DeleteRecordCallback
  implements ResponseCallback
{
  final DeleteRecordRequest request;

  public DeleteRecordCallback(DeleteRecordRequest request)
  {
    this.request = request;
  }

  @Override
  public final void onResponse(int resultCode, Object result, Map<String, List<String>> headers, HttpRequest httpRequest)
  {
    // Status 3 follows result code 0; every other code gives status 4.
    if (resultCode == 0)
    {
      this.request.setStatus(3);
    }
    else
    {
      this.request.setStatus(4);
    }
    // The result is posted whether the request succeeded or not
    this.request.handler.obtainMessage(112, resultCode, -1, result).sendToTarget();
  }
}
