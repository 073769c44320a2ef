/*
 * Opens the help screen on click, passing the list's context and the address of an HTML guide
 * bundled in the app's assets.
 */
package com.cyvolio.downloadprovider.cloudlist;

import android.view.View;

import com.cyvolio.downloadprovider.frame.settings.HelpActivity;

final class HelpClickListener
  implements View.OnClickListener
{
  final CloudThunderList cloudList;

  HelpClickListener(CloudThunderList cloudList)
  {
    this.cloudList = cloudList;
  }

  @Override
  public final void onClick(View view)
  {
    HelpActivity.start(this.cloudList.getContext(), "file:///android_asset/cloudlist/choudlist_guide_help.html");
  }
}
