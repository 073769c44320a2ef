/*
 * Pushes the current login user id into the stat library when a connection-state change arrives
 * with event 0 and status 0. Every other event and status combination is ignored, and so is the
 * loggedIn flag.
 */
package com.cyvolio.downloadprovider.model.protocol.stat;

import com.cyvolio.downloadprovider.member.login.ConnectionStateListener;
import com.cyvolio.downloadprovider.member.login.LoginManager;
import com.cyvolio.stat.xlstat.XLStat;

public final class UserIdSyncListener
  implements ConnectionStateListener
{
  @Override
  public final void onConnectionStateChanged(int event, int status, boolean loggedIn)
  {
    if ((event == 0) && (status == 0))
    {
      // The long id becomes decimal text, e.g. 12345 becomes 12345 as a string.
      String userId = String.valueOf(LoginManager.getInstance().getUserId());
      new StringBuilder("setUserid:").append(userId);
      XLStat.setUserId(userId);
    }
  }
}
