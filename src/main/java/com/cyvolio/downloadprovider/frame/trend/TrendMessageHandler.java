package com.cyvolio.downloadprovider.frame.trend;

import android.os.Message;

import com.cyvolio.downloadprovider.handler.MessageCallback;

final class TrendMessageHandler
    implements MessageCallback {

  TrendMessageHandler(TrendFragment trendfragment) {
    fragment = trendfragment;
  }

  @Override
  public final void handleMessage(Message message) {
    switch (message.what) {
      default:
        return;
      case 1000:
        break;
    }
    // Only message 1000 is handled, and only arg1 of -1, 0 or 1 reaches onTabSelected; other
    // values are dropped.
    int i = message.arg1;
    if (i != -1 && i != 0) {
      if (i == 1)
        fragment.onTabSelected(i);
    } else {
      fragment.onTabSelected(i);
    }
  }

  final TrendFragment fragment;
}
