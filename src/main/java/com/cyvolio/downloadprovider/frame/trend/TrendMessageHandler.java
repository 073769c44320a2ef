/*
 * Routes message 1000 to a tab selection on the fragment, using arg1 as the tab index; every other
 * message is ignored.
 */
package com.cyvolio.downloadprovider.frame.trend;

import android.os.Message;

import com.cyvolio.downloadprovider.handler.MessageCallback;

final class TrendMessageHandler
    implements MessageCallback {

  TrendMessageHandler(TrendFragment trendFragment) {
    fragment = trendFragment;
  }

  @Override
  public final void handleMessage(Message message) {
    switch (message.what) {
      default:
        return;
      case 1000:
        break;
    }
    int tabIndex = message.arg1;
    // Only indexes -1, 0 and 1 reach onTabSelected; an arg1 of 2, for example, is dropped.
    if (tabIndex != -1 && tabIndex != 0) {
      if (tabIndex == 1)
        fragment.onTabSelected(tabIndex);
    } else {
      fragment.onTabSelected(tabIndex);
    }
  }

  final TrendFragment fragment;
}
