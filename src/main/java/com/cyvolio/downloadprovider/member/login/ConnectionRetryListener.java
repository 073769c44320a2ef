package com.cyvolio.downloadprovider.member.login;

import com.cyvolio.downloadprovider.app.BrothersApplication;

/**
 * Schedules a delayed user-info refresh through the manager's handler, but only when both codes
 * are 0 and the app is in the foreground.
 */
final class ConnectionRetryListener implements ConnectionStateListener
{
  final LoginManager manager;

  ConnectionRetryListener(LoginManager paramLoginManager)
  {
    this.manager = paramLoginManager;
  }

  @Override
  public final void onConnectionStateChanged(int paramInt1, int paramInt2, boolean paramBoolean)
  {
    if ((paramInt1 == 0) && (paramInt2 == 0) && (BrothersApplication.getInstance().isForeground()))
    {
      // Removing first keeps one pending message, so repeated events restart the 2-second delay.
      this.manager.handler.removeMessages(606428);
      this.manager.handler.sendEmptyMessageDelayed(606428, 2000L);
    }
  }
}
