/*
 * Before toggling the activity's selection popup, stores the current channel's info when the
 * visible page is a ChannelListFragment; for other fragments the previous channelInfo stays.
 */
package com.cyvolio.downloadprovider.frame.entertainment.channel;

import android.view.View;

import com.cyvolio.downloadprovider.frame.BaseFragment;

final class RefreshClickListener
    implements View.OnClickListener
{
    final ChannelCategoryActivity activity;

    RefreshClickListener(ChannelCategoryActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        // currentPosition must index into fragments, or get throws.
        BaseFragment currentFragment = (BaseFragment)activity.fragments.get(activity.currentPosition);
        if (currentFragment instanceof ChannelListFragment)
        {
            ChannelListFragment listFragment = (ChannelListFragment)currentFragment;
            activity.channelInfo = listFragment.getChannel(activity.currentChannel);
        }
        ChannelCategoryActivity.toggleSelectionPopup(activity);
    }
}
