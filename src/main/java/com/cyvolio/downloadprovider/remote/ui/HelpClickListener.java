/*
 * Click handler for the remote login screen: each tap opens the help screen by passing the held
 * activity to RemoteHelpActivity.start.
 */
package com.cyvolio.downloadprovider.remote.ui;

import android.view.View;

final class HelpClickListener
  implements View.OnClickListener
{
  final RemoteLoginActivity activity;

  HelpClickListener(RemoteLoginActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    RemoteHelpActivity.start(this.activity);
  }
}
