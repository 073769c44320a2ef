/*
 * Send-button handler that hides the soft keyboard through DeviceInfo, passing numberView as the
 * view, and then asks the activity to send the share.
 */
package com.cyvolio.downloadprovider.share2;

import android.view.View;

import com.cyvolio.downloadprovider.util.DeviceInfo;

final class ShareButtonClickListener implements View.OnClickListener {
    final WeiboShareActivity activity;

    ShareButtonClickListener(WeiboShareActivity weiboShareActivity) {
        activity = weiboShareActivity;
    }

    @Override
    public final void onClick(View view) {
        DeviceInfo.hideSoftInput(activity, activity.numberView);
        activity.sendWeibo();
    }
}
