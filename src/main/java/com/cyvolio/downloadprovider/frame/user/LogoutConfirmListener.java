/*
 * Handles the logout dialog's confirm button: it dismisses the dialog, clears the fragment's
 * field, logs out through the shared LoginManager, then redraws the page.
 */
package com.cyvolio.downloadprovider.frame.user;

import android.content.DialogInterface;

import com.cyvolio.downloadprovider.member.login.LoginManager;

final class LogoutConfirmListener implements DialogInterface.OnClickListener {
    final UserFragment fragment;

    LogoutConfirmListener(UserFragment parent) {
        fragment = parent;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        if (null != fragment.logoutDialog) {
            fragment.logoutDialog.dismiss();
            fragment.logoutDialog = null;
        }
        LoginManager.getInstance().logout(true);
        // Redraws directly on this call so the logged-out layout shows without waiting for a
        // queued message.
        fragment.refreshLoginState();
    }
}
