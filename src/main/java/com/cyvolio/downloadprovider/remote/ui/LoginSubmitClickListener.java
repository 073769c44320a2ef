package com.cyvolio.downloadprovider.remote.ui;

import android.view.View;

final class LoginSubmitClickListener
  implements View.OnClickListener
{
  final RemoteLoginActivity activity;

  LoginSubmitClickListener(RemoteLoginActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    // prepareLogin runs before startLogin on every tap. Keep this order.
    this.activity.prepareLogin();
    this.activity.startLogin();
  }
}
