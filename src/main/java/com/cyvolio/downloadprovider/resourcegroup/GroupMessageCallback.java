/*
 * Routes handler messages for the group list fragment by their what code. One code carries the
 * group list response, another the result of a group operation, and other codes are ignored.
 */
package com.cyvolio.downloadprovider.resourcegroup;

import android.os.Message;

import com.cyvolio.downloadprovider.common.MessageCallback;

final class GroupMessageCallback implements MessageCallback {
    final GroupListFragment fragment;

    GroupMessageCallback(GroupListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Both handlers are static GroupListFragment methods that receive the fragment and the
        // whole Message.
        switch (msg.what) {
            case 0xC1C:
                GroupListFragment.onGroupListResponse(fragment, msg);
                break;

            case 0xC20:
                GroupListFragment.onGroupOperationResponse(fragment, msg);
                break;

            default:
                break;
        }
    }
}
