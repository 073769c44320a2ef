/*
 * Converts each flag change into one queued redraw message (3000), removing any still-waiting one
 * first; the loggingIn argument is not used.
 */
package com.cyvolio.downloadprovider.frame.user;

import com.cyvolio.downloadprovider.member.login.FlagListener;

final class VipRefreshListener implements FlagListener {
    final UserFragment fragment;

    VipRefreshListener(UserFragment parent) {
        fragment = parent;
    }

    @Override
    public final void onFlagChanged(final boolean loggingIn) {
        fragment.uiHandler.removeMessages(3000);
        fragment.uiHandler.obtainMessage(3000).sendToTarget();
    }
}
