package com.cyvolio.downloadprovider.benefit;

import android.view.View;

final class RecommendAppTabClickListener
  implements View.OnClickListener
{
  final BenefitCenterActivity activity;

  RecommendAppTabClickListener(BenefitCenterActivity paramBenefitCenterActivity)
  {
    this.activity = paramBenefitCenterActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.activity.indexScrollLayout.scrollToPage(1);
  }
}
