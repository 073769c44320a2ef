/*
 * Closes the ChannelCategoryActivity given at construction when the view it is attached to is
 * clicked.
 */
package com.cyvolio.downloadprovider.frame.entertainment.channel;

import android.view.View;

final class FinishClickListener implements View.OnClickListener
{
    final ChannelCategoryActivity activity;

    FinishClickListener(ChannelCategoryActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        activity.finish();
    }
}
