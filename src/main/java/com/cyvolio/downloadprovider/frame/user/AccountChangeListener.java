/*
 * Turns each account result-code callback into one queued redraw message (3000) on the fragment's
 * UI handler, first dropping any 3000 still waiting; the code value is ignored.
 */
package com.cyvolio.downloadprovider.frame.user;

import com.cyvolio.downloadprovider.member.login.ResultCodeListener;

final class AccountChangeListener implements ResultCodeListener {
    final UserFragment fragment;

    AccountChangeListener(UserFragment parent) {
        fragment = parent;
    }

    @Override
    public final void onResultCode(final int resultCode) {
        fragment.uiHandler.removeMessages(3000);
        fragment.uiHandler.obtainMessage(3000).sendToTarget();
    }
}
