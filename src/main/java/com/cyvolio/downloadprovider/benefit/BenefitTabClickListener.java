/*
 * Selects page 0 when the benefit tab is tapped; the ScrollLayout's page callback then restyles
 * the tabs and loads the page if needed.
 */
package com.cyvolio.downloadprovider.benefit;

import android.view.View;

final class BenefitTabClickListener
  implements View.OnClickListener
{
  final BenefitCenterActivity activity;

  BenefitTabClickListener(BenefitCenterActivity benefitCenterActivity)
  {
    this.activity = benefitCenterActivity;
  }

  @Override
  public final void onClick(View view)
  {
    this.activity.indexScrollLayout.scrollToPage(0);
  }
}
