package com.cyvolio.downloadprovider.benefit;

import com.cyvolio.downloadprovider.member.login.ToggleListener;

final class LogoutListener
  implements ToggleListener
{
  final BenefitCenterActivity activity;

  LogoutListener(BenefitCenterActivity paramBenefitCenterActivity)
  {
    this.activity = paramBenefitCenterActivity;
  }

  @Override
  public final void onToggled(boolean paramBoolean)
  {
    this.activity.promotionWebView.loadPage("javascript:logOutCallBack()");
  }
}
