package com.cyvolio.downloadprovider.cloudlist;

import android.os.Message;

import com.cyvolio.downloadprovider.common.MessageCallback;

// Hands the results posted by the cloud list requests back to the list
final class CloudMessageHandler
  implements MessageCallback
{
  final CloudThunderList cloudList;

  CloudMessageHandler(CloudThunderList cloudList)
  {
    this.cloudList = cloudList;
  }

  @Override
  public final void handleMessage(Message message)
  {
    // Codes 111 to 114 match the what values posted by the request callbacks. Unknown codes are
    // dropped.
    switch (message.what)
    {
    default:
      return;
    case 111:
      CloudThunderList.handleListResponse(this.cloudList, message);
      return;
    case 112:
      CloudThunderList.handleDeleteResponse(this.cloudList, message);
      return;
    case 113:
      CloudThunderList.handleLoginResponse(this.cloudList, message);
      return;
    // Only 114 reaches handleInitResponse below, because every other case returns first.
    case 114:
    }
    CloudThunderList.handleInitResponse(this.cloudList, message);
  }
}
