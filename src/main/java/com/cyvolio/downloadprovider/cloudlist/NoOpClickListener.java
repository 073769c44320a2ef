/*
 * Click listener that keeps a reference to the list but does nothing when clicked.
 */
package com.cyvolio.downloadprovider.cloudlist;

import android.view.View;

final class NoOpClickListener
  implements View.OnClickListener
{
  final CloudThunderList cloudList;

  NoOpClickListener(CloudThunderList cloudList)
  {
    this.cloudList = cloudList;
  }

  @Override
  public final void onClick(View view)
  {
  }
}
