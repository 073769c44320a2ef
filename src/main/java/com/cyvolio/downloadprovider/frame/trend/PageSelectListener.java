/*
 * Forwards page selection to the fragment, so the selected page selects the tab at the same index.
 */
package com.cyvolio.downloadprovider.frame.trend;

import com.cyvolio.downloadprovider.app.ui.PageSelectCallback;

final class PageSelectListener
    implements PageSelectCallback {

  PageSelectListener(TrendFragment trendFragment) {
    fragment = trendFragment;
  }

  @Override
  public final void onPageSelected(int position) {
    fragment.selectTab(position);
  }

  final TrendFragment fragment;
}
