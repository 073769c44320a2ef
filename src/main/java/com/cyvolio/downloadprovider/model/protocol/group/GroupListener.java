/*
 * GroupManager calls this with 1 after a server refresh and 2 after local changes.
 */
package com.cyvolio.downloadprovider.model.protocol.group;

public interface GroupListener {
    void onGroupListChanged(int errorCode);
}
