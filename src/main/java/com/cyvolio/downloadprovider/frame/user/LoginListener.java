/*
 * Relays connection-state changes to the UI handler as message 3001 with the new state in arg1,
 * removing any queued 3001 first so only the latest state is drawn; previous and loading are
 * ignored.
 */
package com.cyvolio.downloadprovider.frame.user;

import com.cyvolio.downloadprovider.member.login.ConnectionStateListener;

final class LoginListener implements ConnectionStateListener {
    final UserFragment fragment;

    LoginListener(UserFragment parent) {
        fragment = parent;
    }

    @Override
    public final void onConnectionStateChanged(final int previous, final int current, final boolean loading) {
        fragment.uiHandler.removeMessages(3001);
        fragment.uiHandler.obtainMessage(3001, current, 0).sendToTarget();
    }
}
