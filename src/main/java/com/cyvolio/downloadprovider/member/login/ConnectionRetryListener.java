/*
 * Queues a user-info refresh 2000 ms after a connection event with event 0 and status 0 while the
 * app is in the foreground; LoginHandler answers message 606428 by calling
 * LoginManager.refreshUserInfo.
 */
package com.cyvolio.downloadprovider.member.login;

import com.cyvolio.downloadprovider.app.BrothersApplication;

final class ConnectionRetryListener implements ConnectionStateListener
{
  final LoginManager manager;

  ConnectionRetryListener(LoginManager loginManager)
  {
    this.manager = loginManager;
  }

  @Override
  public final void onConnectionStateChanged(int event, int status, boolean loggedIn)
  {
    if ((event == 0) && (status == 0) && (BrothersApplication.getInstance().isForeground()))
    {
      // Removing any pending message first means a burst of such events within two seconds leaves
      // one queued refresh, not several.
      this.manager.handler.removeMessages(606428);
      this.manager.handler.sendEmptyMessageDelayed(606428, 2000L);
    }
  }
}
