/*
 * Turns each login toggle into one queued redraw message (3000), replacing any pending one on the
 * fragment's handler; the toggle value itself is not read.
 */
package com.cyvolio.downloadprovider.frame.user;

import com.cyvolio.downloadprovider.member.login.ToggleListener;

final class LoginStateListener implements ToggleListener {
    final UserFragment fragment;

    LoginStateListener(UserFragment parent) {
        fragment = parent;
    }

    @Override
    public final void onToggled(final boolean isLogin) {
        fragment.uiHandler.removeMessages(3000);
        fragment.uiHandler.obtainMessage(3000).sendToTarget();
    }
}
