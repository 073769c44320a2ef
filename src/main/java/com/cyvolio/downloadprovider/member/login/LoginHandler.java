/*
 * Handler that reacts only to message 606428, by calling the static LoginManager.refreshUserInfo;
 * every other message is dropped. The byte argument of the package constructor is ignored.
 */
package com.cyvolio.downloadprovider.member.login;

import android.os.Handler;
import android.os.Message;

final class LoginHandler extends Handler
{
  final LoginManager manager;

  private LoginHandler(LoginManager loginManager)
  {
    this.manager = loginManager;
  }

  LoginHandler(LoginManager loginManager, byte unused)
  {
    this(loginManager);
  }

  @Override
  public final void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    default:
      return;
    case 606428:
    }
    LoginManager.refreshUserInfo();
  }
}
