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
      this.cloudList.onGetListResult(message);
      return;
    case 112:
      this.cloudList.onDeleteResult(message);
      return;
    case 113:
      this.cloudList.onAuxiliaryResult(message);
      return;
    // Only 114 reaches onUserSettingsResult below, because every other case returns first.
    case 114:
    }
    this.cloudList.onUserSettingsResult(message);
  }
}
