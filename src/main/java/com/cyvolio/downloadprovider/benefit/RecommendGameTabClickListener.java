/*
 * Selects page 2, the game page, on a tap; ScrollPageListener then restyles the tabs and loads the
 * page on its first visit.
 */
package com.cyvolio.downloadprovider.benefit;

import android.view.View;

final class RecommendGameTabClickListener
  implements View.OnClickListener
{
  final BenefitCenterActivity activity;

  RecommendGameTabClickListener(BenefitCenterActivity benefitCenterActivity)
  {
    this.activity = benefitCenterActivity;
  }

  @Override
  public final void onClick(View view)
  {
    this.activity.indexScrollLayout.scrollToPage(2);
  }
}
