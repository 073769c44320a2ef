/*
 * Switches the activity's ViewPager to the page whose index is stored as an Integer tag on the
 * clicked tab view; views without such a tag are ignored.
 */
package com.cyvolio.downloadprovider.frame.entertainment.channel;

import android.view.View;

final class TabClickListener implements View.OnClickListener
{
    final ChannelCategoryActivity activity;

    TabClickListener(ChannelCategoryActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        if ((view.getTag() instanceof Integer))
        {
            Integer integer = (Integer)view.getTag();
            activity.viewPager.setCurrentItem(integer.intValue());
        }
    }
}
