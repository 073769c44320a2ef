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
        // currentPosition must be a valid index into fragments.
        BaseFragment basefragment = (BaseFragment)activity.fragments.get(activity.currentPosition);
        // For any other fragment type, the channelInfo already held is refreshed unchanged.
        if (basefragment instanceof ChannelListFragment)
        {
            ChannelListFragment channellistfragment = (ChannelListFragment)basefragment;
            // channelInfo is re-read for currentChannel before the refresh so that the refresh
            // uses the fragment's current data.
            activity.channelInfo = channellistfragment.getChannel(activity.currentChannel);
        }
        ChannelCategoryActivity.toggleSelectionPopup(activity);
    }
}
