/*
 * StatusListener that LoginRetryClickListener passes to LoginManager.login; onStatusChanged
 * ignores both the old and the new status, so login status changes trigger nothing here.
 */
package com.cyvolio.downloadprovider.frame.comment;

import com.cyvolio.downloadprovider.member.login.StatusListener;

final class LoginResultCallback implements StatusListener {
    final LoginRetryClickListener retryListener;

    LoginResultCallback(LoginRetryClickListener loginRetryClickListener) {
        this.retryListener = loginRetryClickListener;
    }

    @Override
    public final void onStatusChanged(int oldStatus, int newStatus) {
    }
}
