package com.cyvolio.downloadprovider.frame.trend;

import com.cyvolio.downloadprovider.app.ui.PageSelectCallback;

final class PageSelectListener
    implements PageSelectCallback {

  PageSelectListener(TrendFragment trendfragment) {
    fragment = trendfragment;
  }

  @Override
  public final void onPageSelected(int i) {
    // The pager position is passed unchanged as the tab index.
    fragment.selectTab(i);
  }

  final TrendFragment fragment;
}
