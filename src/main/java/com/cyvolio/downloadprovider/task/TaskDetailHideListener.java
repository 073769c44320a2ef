package com.cyvolio.downloadprovider.task;

import android.view.animation.Animation;

/**
 * Hides mHideView once its animation ends. 8 is View.GONE, so the view stays visible while the
 * animation runs.
 */
final class TaskDetailHideListener
  implements Animation.AnimationListener
{
  final TaskDetailActivity activity;

  TaskDetailHideListener(TaskDetailActivity activity)
  {
    this.activity = activity;
  }

  public final void onAnimationEnd(Animation animation)
  {
    this.activity.mDetailLayout.mHideView.setVisibility(8);
  }

  public final void onAnimationRepeat(Animation animation)
  {
  }

  public final void onAnimationStart(Animation animation)
  {
  }
}
