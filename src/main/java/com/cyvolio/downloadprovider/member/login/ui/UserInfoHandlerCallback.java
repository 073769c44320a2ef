/*
 * Handles the user-info screen's handler messages. Message 100 carries a login result code in
 * arg1, posted by UserInfoLoginCodeListener. Message 101 carries the total and used capacity,
 * posted by UserInfoFlowListener. The result code either refreshes the screen or logs out, and
 * capacity goes to the VIP block or the high-speed block, whichever is visible.
 */
package com.cyvolio.downloadprovider.member.login.ui;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.cyvolio.downloadprovider.display.MessageCallback;
import com.cyvolio.downloadprovider.util.FileSizeUtil;
import com.cyvolio.downloadprovider.member.login.LoginManager;
import com.cyvolio.downloadprovider.pad.R;

final class UserInfoHandlerCallback implements MessageCallback {
    final UserInfoActivity activity;

    UserInfoHandlerCallback(UserInfoActivity userInfoActivity) {
        this.activity = userInfoActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        Bundle data;
        long total;
        String sizeText;
        switch (message.what) {
            case 100:
                switch (message.arg1) {
                    case 0:
                        // Code 0 refreshes the user info. Codes 1 and 2 log out and then tell the
                        // activity the login expired. Any other code is ignored.
                        this.activity.refreshUserInfo();
                        return;
                    case 1:
                    case 2:
                        LoginManager.getInstance().logout(true);
                        this.activity.onLoginExpired();
                        return;
                    default:
                        return;
                }
            case 101:
                data = message.getData();
                total = data.getLong("flowtotal");
                long used = data.getLong("flowused");
                // Both sizes are formatted with precision 2 and joined as used/total.
                sizeText = FileSizeUtil.formatSizeWithPrecision(used, 2) + "/" + FileSizeUtil.formatSizeWithPrecision(total, 2);
                // Flow is shown in the VIP block when it is visible,
                // otherwise in the high-speed block.
                if (this.activity.vipLayout.getVisibility() == View.VISIBLE) {
                    // A total of zero or less hides the whole flow block, so the division below
                    // never sees a zero total.
                    if (total <= 0) {
                        this.activity.flowLayout.setVisibility(View.GONE);
                        return;
                    }
                    this.activity.flowLayout.setVisibility(View.VISIBLE);
                    this.activity.flowItemLayout.setBackgroundResource(R.drawable.login_box_item_central_corner_bg);
                    // Progress is scaled to the track's width in pixels. For example, 700 used of
                    // 1000 on a 300-pixel track gives 210.
                    float progress = (((float) used) * ((float) this.activity.flowProgressTrack.getWidth())) / ((float) total);
                    this.activity.flowText.setText(sizeText);
                    this.activity.flowProgressBar.setProgress((int) progress);
                    return;
                } else if (this.activity.highSpeedLayout.getVisibility() == View.VISIBLE) {
                    // A zero total shows the default text. A negative total still shows the
                    // formatted sizes.
                    if (total != 0) {
                        this.activity.highSpeedText.setText(sizeText);
                        return;
                    } else {
                        this.activity.highSpeedText.setText(R.string.user_highspeed_default);
                        return;
                    }
                } else {
                    // With neither block visible, the capacity update is dropped.
                    return;
                }
            default:
                return;
        }
    }
}
