package com.cyvolio.downloadprovider.resourcegroup;

import android.content.DialogInterface;

/**
 * 资源分组列表页未登录跳转到登录提示弹出框的取消事件监听
 *
 */
final class GroupListCancelListener implements DialogInterface.OnCancelListener {
    final GroupListFragment fragment;

    GroupListCancelListener(GroupListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // With no login dialog, a cancel does nothing and clearLoginDialog is not called.
        if (fragment.loginDialog != null) {
            fragment.loginDialog.dismiss();
            GroupListFragment.clearLoginDialog(fragment);
        }
    }
}
