/*
 * Listener for the contacts fallback request started in onContactsLoaded, with type 0. It does not
 * merge pages itself: a non-null page with state 0 sends message 1 and records the current time
 * for the user through FriendCache.tryRecord, while a null page, any other state, or an error
 * sends message 7.
 */
package com.cyvolio.downloadprovider.frame.friend;

import com.cyvolio.downloadprovider.app.BrothersApplication;
import com.cyvolio.downloadprovider.member.login.LoginManager;
import com.cyvolio.downloadprovider.model.protocol.friendresource.FriendResourcePage;
import com.cyvolio.downloadprovider.model.protocol.friendresource.FriendResourceTypedListener;

final class ProtocolListener
  implements FriendResourceTypedListener
{
  final FriendFragment fragment;

  ProtocolListener(FriendFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final int getType()
  {
    return 0;
  }

  @Override
  public final void onLoaded(FriendResourcePage model)
  {
    if ((model != null) && (model.state == 0))
    {
      String logTag = this.fragment.tag;
      this.fragment.refreshHandler.sendEmptyMessage(1);
      BrothersApplication context = BrothersApplication.getInstance();
      StringBuilder userIdBuilder = new StringBuilder();
      userIdBuilder.append(LoginManager.getInstance().getUserId());
      FriendCache.tryRecord(context, userIdBuilder.toString());
      // Returning here keeps the failure message 7 from also being sent after a success.
      return;
    }
    this.fragment.refreshHandler.sendEmptyMessage(7);
  }

  @Override
  public final void onError()
  {
    this.fragment.refreshHandler.sendEmptyMessage(7);
  }
}
