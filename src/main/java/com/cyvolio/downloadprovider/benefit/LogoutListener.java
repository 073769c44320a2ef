/*
 * On every login toggle, whatever the flag's value, runs the promotion page's logOutCallBack
 * script; the activity adds it in onResume and removes it in onDestroy.
 */
package com.cyvolio.downloadprovider.benefit;

import com.cyvolio.downloadprovider.member.login.ToggleListener;

final class LogoutListener
  implements ToggleListener
{
  final BenefitCenterActivity activity;

  LogoutListener(BenefitCenterActivity benefitCenterActivity)
  {
    this.activity = benefitCenterActivity;
  }

  @Override
  public final void onToggled(boolean loggedIn)
  {
    this.activity.promotionWebView.loadPage("javascript:logOutCallBack()");
  }
}
