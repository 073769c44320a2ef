package com.cyvolio.downloadprovider.task;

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
    // 8 is View.GONE. The bottom delete bar leaves the layout only after its hide animation ends.
    this.fragment.mLyBottomDel.setVisibility(8);
    if (this.fragment.bCreateFromSeperate);
  }

  public final void onAnimationRepeat(Animation animation)
  {
  }

  public final void onAnimationStart(Animation animation)
  {
  }
}
