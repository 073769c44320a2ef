package com.cyvolio.downloadprovider.member.login;

import android.os.Handler;
import android.os.Message;

/**
 * Bound to the looper of the thread that creates it. Message 606428 calls refreshUserInfo; all
 * other messages are ignored.
 */
final class LoginHandler extends Handler
{
  final LoginManager manager;

  private LoginHandler(LoginManager paramLoginManager)
  {
    this.manager = paramLoginManager;
  }

  LoginHandler(LoginManager paramLoginManager, byte paramByte)
  {
    this(paramLoginManager);
  }

  @Override
  public final void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    default:
      return;
    case 606428:
    }
    LoginManager.refreshUserInfo();
  }
}
