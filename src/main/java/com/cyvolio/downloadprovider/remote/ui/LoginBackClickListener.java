/*
 * Back-button handler for the remote login screen: every click calls the activity's exitActivity.
 */
package com.cyvolio.downloadprovider.remote.ui;

import android.view.View;

final class LoginBackClickListener
  implements View.OnClickListener
{
  final RemoteLoginActivity activity;

  LoginBackClickListener(RemoteLoginActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    this.activity.exitActivity();
  }
}
