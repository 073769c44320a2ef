/*
 * Reacts to page changes in the activity's ScrollLayout. It records the page, highlights the
 * matching tab, points currentWebView at that page's web view, loads the page's URL on its first
 * visit and reports the visit to statistics. It writes the activity's fields directly, so
 * currentTab and the loaded flags stay in step with what is shown.
 */
package com.cyvolio.downloadprovider.benefit;

import com.cyvolio.downloadprovider.app.ui.PageSelectCallback;
import com.cyvolio.downloadprovider.model.protocol.stat.StatReporter3;

final class ScrollPageListener
  implements PageSelectCallback
{
  final BenefitCenterActivity activity;

  ScrollPageListener(BenefitCenterActivity benefitCenterActivity)
  {
    this.activity = benefitCenterActivity;
  }

  @Override
  public final void onPageSelected(int page)
  {
    // Selecting the page already shown does nothing, so no restyle or report repeats; currentTab
    // starts at -1, so the first call always passes.
    if (this.activity.currentTab != page)
    {
      String name = null;
      this.activity.currentTab = page;
      if (this.activity.currentTab == 0)
      {
        this.activity.benefitTab.setSelected(true);
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP: the selected tab gets 16sp and the other two 14sp.
        this.activity.benefitTab.setTextSize(2, 16.0F);
        this.activity.recommendAppTab.setSelected(false);
        this.activity.recommendAppTab.setTextSize(2, 14.0F);
        this.activity.recommendGameTab.setSelected(false);
        this.activity.recommendGameTab.setTextSize(2, 14.0F);
        this.activity.currentWebView = this.activity.promotionWebView;
        // Loads only once; if onCreate already loaded an intent URL, activeLoaded is set and the
        // default list is skipped.
        if (!this.activity.activeLoaded)
        {
          this.activity.loadUrl("http://m.appcenter.example/v2/channel/activity_list.html", this.activity.currentWebView);
          this.activity.activeLoaded = true;
        }
        name = "active_online";
      }
      else if (this.activity.currentTab == 1)
      {
        this.activity.recommendAppTab.setSelected(true);
        this.activity.recommendAppTab.setTextSize(2, 16.0F);
        this.activity.benefitTab.setSelected(false);
        this.activity.benefitTab.setTextSize(2, 14.0F);
        this.activity.recommendGameTab.setSelected(false);
        this.activity.recommendGameTab.setTextSize(2, 14.0F);
        this.activity.currentWebView = this.activity.recommendAppWebView;
        // The same first-visit rule as page 0, applied to the app page.
        if (!this.activity.appLoaded)
        {
          this.activity.loadUrl("http://m.appcenter.example/v2/promo/app.html", this.activity.currentWebView);
          this.activity.appLoaded = true;
        }
        name = "choice_recommend";
      }
      else if (this.activity.currentTab == 2)
      {
        this.activity.recommendGameTab.setSelected(true);
        this.activity.recommendGameTab.setTextSize(2, 16.0F);
        this.activity.benefitTab.setSelected(false);
        this.activity.benefitTab.setTextSize(2, 14.0F);
        this.activity.recommendAppTab.setSelected(false);
        this.activity.recommendAppTab.setTextSize(2, 14.0F);
        this.activity.currentWebView = this.activity.recommendGameWebView;
        // The same first-visit rule, applied to the game page.
        if (!this.activity.gameLoaded)
        {
          this.activity.loadUrl("http://m.appcenter.example/v2/promo/games.html", this.activity.currentWebView);
          this.activity.gameLoaded = true;
        }
        name = "game";
      }
      // name stays null for any page other than 0, 1 or 2: for example page 3 sets currentTab to 3
      // but restyles nothing and reports nothing.
      if (name != null)
        StatReporter3.reportTaskAction(1017, name, null);
    }
  }
}
