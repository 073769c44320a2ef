/*
 * Dismisses the ZhuiJu guide when it is tapped. It hides the tapped view and stores false under
 * IsFirstShowZhuiJuGuideView in ConfigManager, recording that the guide has been shown.
 */
package com.cyvolio.downloadprovider.web;

import android.view.View;

import com.cyvolio.downloadprovider.config.ConfigManager;

final class ZhuiJuGuideClickListener implements View.OnClickListener {
  final DetailPageBrowserActivity activity;
  
  ZhuiJuGuideClickListener(DetailPageBrowserActivity activity){
         this.activity = activity;	  
  }

  @Override
  public final void onClick(View view) {
	view.setVisibility(View.GONE);
	ConfigManager configManager = ConfigManager.getInstance();
    configManager.set("IsFirstShowZhuiJuGuideView", Boolean.valueOf(false));
  }
}
