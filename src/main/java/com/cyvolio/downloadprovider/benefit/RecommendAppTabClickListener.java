/*
 * Selects page 1, the app page, on a tap; ScrollPageListener then restyles the tabs and loads the
 * page on its first visit.
 */
package com.cyvolio.downloadprovider.benefit;

import android.view.View;

final class RecommendAppTabClickListener
  implements View.OnClickListener
{
  final BenefitCenterActivity activity;

  RecommendAppTabClickListener(BenefitCenterActivity benefitCenterActivity)
  {
    this.activity = benefitCenterActivity;
  }

  @Override
  public final void onClick(View view)
  {
    this.activity.indexScrollLayout.scrollToPage(1);
  }
}
