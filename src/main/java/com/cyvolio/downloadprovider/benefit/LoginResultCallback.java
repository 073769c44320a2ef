/*
 * Receives the result of the login started by message 1045. When both event and code are 0, it
 * calls the promotion page's loginCallBack script with the user id as a JSON string.
 */
package com.cyvolio.downloadprovider.benefit;

import com.cyvolio.downloadprovider.member.login.LoginManager;
import com.cyvolio.downloadprovider.member.login.StatusListener;

final class LoginResultCallback
  implements StatusListener
{
  final BenefitMessageHandler handler;

  LoginResultCallback(BenefitMessageHandler messageHandler)
  {
    this.handler = messageHandler;
  }

  @Override
  public final void onStatusChanged(int event, int code)
  {
    // Any other event or code pair is ignored, so the page gets no call in that case.
    if ((event == 0) && (code == 0))
      this.handler.activity.promotionWebView.loadPage(String.format("javascript:loginCallBack('{\"userId\":\"%s\"}')", new Object[] { String.valueOf(LoginManager.getInstance().getUserId()) }));
  }
}
