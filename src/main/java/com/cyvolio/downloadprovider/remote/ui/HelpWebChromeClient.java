/*
 * Chrome client for the help screen that copies the loaded page's title into the activity's
 * titleView. When the page reports a null or empty title, it shows the sett_help string instead.
 */
package com.cyvolio.downloadprovider.remote.ui;

import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.cyvolio.downloadprovider.pad.R;

final class HelpWebChromeClient extends WebChromeClient
{
  final RemoteHelpActivity activity;

  HelpWebChromeClient(RemoteHelpActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onReceivedTitle(WebView view, String title)
  {
    if (!TextUtils.isEmpty(title))
    {
      this.activity.titleView.setText(title);
    }
    else
    {
      this.activity.titleView.setText(this.activity.getString(R.string.sett_help));
    }
    super.onReceivedTitle(view, title);
  }
}
