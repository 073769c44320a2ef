/*
 * Routes handler messages to the activity's current channel list fragment. Only what code 5 is
 * handled, by passing the message to handleFilterResult.
 */
package com.cyvolio.downloadprovider.frame.entertainment.channel;

import android.os.Message;

import com.cyvolio.downloadprovider.util.MessageCallback;

final class MessageListener
    implements MessageCallback
{
    final ChannelCategoryActivity activity;

    MessageListener(ChannelCategoryActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onMessage(Message message)
    {
        switch (message.what)
        {
        case 5:
            // With no current list fragment, the message is dropped; other codes are ignored too.
            ChannelListFragment listFragment = ChannelCategoryActivity.getCurrentListFragment(activity);
            if (listFragment != null)
            {
                listFragment.handleFilterResult(message);
                return;
            }
            break;
        }
    }
}
