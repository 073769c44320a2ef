package com.cyvolio.downloadprovider.model.protocol.stat;

import com.cyvolio.downloadprovider.member.login.ConnectionStateListener;
import com.cyvolio.downloadprovider.member.login.LoginManager;
import com.cyvolio.stat.xlstat.XLStat;

public final class UserIdSyncListener
  implements ConnectionStateListener
{
  @Override
  public final void onConnectionStateChanged(int paramInt1, int paramInt2, boolean paramBoolean)
  {
    // Only when both state arguments are zero is the current login user id pushed to XLStat as
    // decimal text.
    if ((paramInt1 == 0) && (paramInt2 == 0))
    {
      String str = String.valueOf(LoginManager.getInstance().getUserId());
      new StringBuilder("setUserid:").append(str);
      XLStat.setUserId(str);
    }
  }
}
