package com.cyvolio.downloadprovider.frame.entertainment.channel;

import android.support.v4.view.ViewPager;

/**
 * Only page selection is acted on. The new index goes to ChannelCategoryActivity.onTabSelected, and
 * scroll callbacks do nothing.
 */
final class PageChangeListener
    implements ViewPager.OnPageChangeListener
{

    final ChannelCategoryActivity activity;

    PageChangeListener(ChannelCategoryActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onPageScrollStateChanged(int i)
    {
    }

    @Override
    public final void onPageScrolled(int i, float f, int j)
    {
    }

    @Override
    public final void onPageSelected(int i)
    {
        ChannelCategoryActivity.onTabSelected(activity, i);
    }
}
