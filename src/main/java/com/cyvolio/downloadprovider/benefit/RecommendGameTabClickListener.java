package com.cyvolio.downloadprovider.benefit;

import android.view.View;

final class RecommendGameTabClickListener
  implements View.OnClickListener
{
  final BenefitCenterActivity activity;

  RecommendGameTabClickListener(BenefitCenterActivity paramBenefitCenterActivity)
  {
    this.activity = paramBenefitCenterActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.activity.indexScrollLayout.scrollToPage(2);
  }
}
