package com.cyvolio.downloadprovider.benefit;

import android.view.View;

final class BenefitTabClickListener
  implements View.OnClickListener
{
  final BenefitCenterActivity activity;

  BenefitTabClickListener(BenefitCenterActivity paramBenefitCenterActivity)
  {
    this.activity = paramBenefitCenterActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.activity.indexScrollLayout.scrollToPage(0);
  }
}
