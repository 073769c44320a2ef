/*
 * Click handler with the same effect as HelpClickListener: each tap starts RemoteHelpActivity with
 * the held login activity.
 */
package com.cyvolio.downloadprovider.remote.ui;

import android.view.View;

final class HelpLinkClickListener
  implements View.OnClickListener
{
  final RemoteLoginActivity activity;

  HelpLinkClickListener(RemoteLoginActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    RemoteHelpActivity.start(this.activity);
  }
}
