/*
 * Forwards title-bar back-button taps to the activity's handleBack, so the button and the system
 * back key share one path.
 */
package com.cyvolio.downloadprovider.benefit;

import android.view.View;

final class BackClickListener
  implements View.OnClickListener
{
  final BenefitCenterActivity activity;

  BackClickListener(BenefitCenterActivity benefitCenterActivity)
  {
    this.activity = benefitCenterActivity;
  }

  @Override
  public final void onClick(View view)
  {
    this.activity.handleBack();
  }
}
