package com.cyvolio.downloadprovider.benefit;

import android.view.View;

final class BackClickListener
  implements View.OnClickListener
{
  final BenefitCenterActivity activity;

  BackClickListener(BenefitCenterActivity paramBenefitCenterActivity)
  {
    this.activity = paramBenefitCenterActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.activity.handleBack();
  }
}
