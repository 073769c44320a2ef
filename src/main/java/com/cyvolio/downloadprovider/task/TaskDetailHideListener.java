package com.cyvolio.downloadprovider.task;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides mHideView (View.GONE) once its animation ends, so the view stays visible while the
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
    this.activity.mDetailLayout.mHideView.setVisibility(View.GONE);
  }

  public final void onAnimationRepeat(Animation animation)
  {
  }

  public final void onAnimationStart(Animation animation)
  {
  }
}
