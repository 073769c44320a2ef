package com.cyvolio.downloadprovider.resourcegroup;

import android.view.View;

import com.cyvolio.downloadprovider.pad.R;

/**
 * 资源分组列表页面点击事件
 * 
 */
final class GroupListClickListener implements View.OnClickListener {
    final GroupListFragment fragment;

    GroupListClickListener(GroupListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_left:
                fragment.mActivity.onBackPressed();
                break;
            // Refresh runs hideErrorView, shows progress, then empties groupList before reload
            // runs. Clicks on other view ids are ignored.
            case R.id.refreshBtn:
                GroupListFragment.hideErrorView(fragment);
                fragment.showProgress();
                fragment.groups.clear();
                GroupListFragment.reload(fragment);
                break;
            default:
                break;
        }
    }
}
