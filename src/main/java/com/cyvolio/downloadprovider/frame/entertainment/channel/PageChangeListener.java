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
    public final void onPageScrollStateChanged(int state)
    {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    @Override
    public final void onPageSelected(int position)
    {
        ChannelCategoryActivity.onTabSelected(activity, position);
    }
}
