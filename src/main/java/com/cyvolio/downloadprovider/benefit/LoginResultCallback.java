package com.cyvolio.downloadprovider.benefit;

import com.cyvolio.downloadprovider.member.login.LoginManager;
import com.cyvolio.downloadprovider.member.login.StatusListener;

final class LoginResultCallback
  implements StatusListener
{
  final BenefitMessageHandler handler;

  LoginResultCallback(BenefitMessageHandler paramBenefitMessageHandler)
  {
    this.handler = paramBenefitMessageHandler;
  }

  @Override
  public final void onStatusChanged(int paramInt1, int paramInt2)
  {
    if ((paramInt1 == 0) && (paramInt2 == 0))
      this.handler.activity.promotionWebView.loadPage(String.format("javascript:loginCallBack('{\"userId\":\"%s\"}')", new Object[] { String.valueOf(LoginManager.getInstance().getUserId()) }));
  }
}
