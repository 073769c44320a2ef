/*
 * Receives refresh tips from the group dynamics list, shows the tip banner and updates the
 * first-install and login prompts.
 */
package com.cyvolio.downloadprovider.frame.trend;

import com.cyvolio.downloadprovider.frame.resourcegroup.ui.RefreshTipsListener;

final class TrendRefreshListener
  implements RefreshTipsListener
{
  final TrendFragment fragment;

  TrendRefreshListener(TrendFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onRefreshTips(String message, int count)
  {
    TrendFragment.showRefreshTip(this.fragment, message);
    this.fragment.updateTipVisibility(this.fragment.dynGroupList.getItemCount(), count);
    // Any new item is taken to mean the user has joined a group, and that flag is persisted.
    if (count > 0)
      TrendFragment.markGroupJoined();
  }
}
