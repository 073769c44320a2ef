/*
 * Handles the positive button of the group list's login prompt. It dismisses and clears the
 * fragment's login dialog if one is still held, then starts login with the fragment as the
 * receiver of the result.
 */
package com.cyvolio.downloadprovider.resourcegroup;

import android.content.DialogInterface;

import com.cyvolio.downloadprovider.member.login.LoginManager;

/**
 * 资源分组列表页未登录跳转到登录提示弹出框的点击事件监听
 * 
 */
final class GroupListDialogClickListener implements DialogInterface.OnClickListener {
    final GroupListFragment fragment;

    GroupListDialogClickListener(GroupListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (fragment.loginDialog != null) {
            fragment.loginDialog.dismiss();
            GroupListFragment.clearLoginDialog(fragment);
        }
        // Login starts even when the dialog reference was already cleared.
        LoginManager.getInstance()
                .startLogin(fragment.mActivity, fragment,
                        9);
    }
}
