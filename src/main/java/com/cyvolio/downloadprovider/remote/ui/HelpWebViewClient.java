/*
 * WebView client for the help screen that keeps every followed link inside the same WebView and
 * copies the current page title into the help activity's title view when a page starts loading.
 */
package com.cyvolio.downloadprovider.remote.ui;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class HelpWebViewClient extends WebViewClient
{
  final RemoteHelpActivity helpActivity;

  HelpWebViewClient(RemoteHelpActivity helpActivity)
  {
    this.helpActivity = helpActivity;
  }

  @Override
  public final void onPageFinished(WebView view, String url)
  {
    new StringBuilder("loadUrl onPageFinished url:").append(url).append(" title:").append(view.getTitle());
    super.onPageFinished(view, url);
  }

  @Override
  public final void onPageStarted(WebView view, String url, Bitmap favicon)
  {
    new StringBuilder("loadUrl onPageStarted url:").append(url).append(" title:").append(view.getTitle());
    String title = view.getTitle();
    // getTitle can still be null this early in a load; in that case the title view keeps its
    // previous text.
    if (title != null)
      this.helpActivity.titleView.setText(title);
    super.onPageStarted(view, url, favicon);
  }

  @Override
  public final boolean shouldOverrideUrlLoading(WebView view, String url)
  {
    if (url != null)
    {
      try
      {
        view.loadUrl(url);
      }
      catch (Exception e)
      {
        new StringBuilder("loadUrl error ").append(e.getMessage());
      }
    }
    // Returning true tells WebView the host handled the URL, since it was loaded here already; a
    // null URL is swallowed without loading anything.
    return true;
  }
}
