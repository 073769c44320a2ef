package com.cyvolio.downloadprovider.task;

import android.view.View;
import android.view.animation.Animation;

final class DownloadListHideAnimListener
  implements Animation.AnimationListener
{
  final DownloadListFragment fragment;

  DownloadListHideAnimListener(DownloadListFragment fragment)
  {
    this.fragment = fragment;
  }

  public final void onAnimationEnd(Animation animation)
  {
    // The bottom delete bar leaves the layout only after its hide animation ends.
    this.fragment.mLyBottomDel.setVisibility(View.GONE);
    if (this.fragment.bCreateFromSeperate);
  }

  public final void onAnimationRepeat(Animation animation)
  {
  }

  public final void onAnimationStart(Animation animation)
  {
  }
}
