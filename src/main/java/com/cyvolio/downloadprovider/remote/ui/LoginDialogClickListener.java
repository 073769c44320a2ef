/*
 * Click handler that starts the login flow from the remote login screen, passing null and mode 2.
 * It then reports the click under a statistics key.
 */
package com.cyvolio.downloadprovider.remote.ui;

import android.view.View;

import com.cyvolio.downloadprovider.member.login.LoginManager;
import com.cyvolio.downloadprovider.model.protocol.stat.StatReporter3;

final class LoginDialogClickListener
  implements View.OnClickListener
{
  final RemoteLoginActivity activity;

  LoginDialogClickListener(RemoteLoginActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    LoginManager.getInstance().startLogin(this.activity, null, 2);
    StatReporter3.reportClick("YCRWGL/DL");
  }
}
