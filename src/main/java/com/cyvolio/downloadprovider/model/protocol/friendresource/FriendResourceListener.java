/*
 * Receives a loaded page or an error, filtered by getType.
 */
package com.cyvolio.downloadprovider.model.protocol.friendresource;

public interface FriendResourceListener {
    int getType();

    void onError();

    void onLoaded(FriendResourcePage page);
}
