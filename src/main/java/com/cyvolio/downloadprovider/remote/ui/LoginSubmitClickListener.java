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
    // alignLoadingView runs before showFetching on every tap. Keep this order.
    RemoteLoginActivity.alignLoadingView(this.activity);
    this.activity.showFetching();
  }
}
