/*
 * Forwards capacity updates to the fragment's UI handler as message 3002, with the total and used
 * amounts in a Bundle, but only when the status is 2; other statuses post nothing.
 */
package com.cyvolio.downloadprovider.frame.user;

import android.os.Bundle;
import android.os.Message;

import com.cyvolio.downloadprovider.member.login.CapacityListener;

final class FlowInfoListener implements CapacityListener {
    final UserFragment fragment;

    FlowInfoListener(UserFragment parent) {
        fragment = parent;
    }

    @Override
    public final void onCapacityChanged(final int status, final long total, final long remaining) {
        if (2 == status) {
            Message msg = fragment.uiHandler.obtainMessage(3002);
            Bundle data = new Bundle();
            data.putLong("key_flow_total", total);
            // Used is derived as total minus remaining, e.g. total 100 with remaining 30 stores
            // 70.
            data.putLong("key_flow_used", total - remaining);
            msg.setData(data);
            fragment.uiHandler.sendMessage(msg);
        }
    }
}
