/*
 * On every toggle, sets the stat library's user id to an empty string, whatever the loggedIn
 * value.
 */
package com.cyvolio.downloadprovider.model.protocol.stat;

import com.cyvolio.downloadprovider.member.login.ToggleListener;
import com.cyvolio.stat.xlstat.XLStat;

public final class UserIdResetListener
  implements ToggleListener
{
  @Override
  public final void onToggled(boolean loggedIn)
  {
    XLStat.setUserId("");
  }
}
