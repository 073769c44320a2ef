/*
 * Handles the logout dialog's cancel button by dismissing the dialog and clearing the fragment's
 * logoutDialog field. The null check makes a second call do nothing.
 */
package com.cyvolio.downloadprovider.frame.user;

import android.content.DialogInterface;

final class LogoutCancelListener implements DialogInterface.OnClickListener {
    final UserFragment fragment;

    LogoutCancelListener(UserFragment parent) {
        fragment = parent;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        if (null != fragment.logoutDialog) {
            fragment.logoutDialog.dismiss();
            fragment.logoutDialog = null;
        }
    }
}
