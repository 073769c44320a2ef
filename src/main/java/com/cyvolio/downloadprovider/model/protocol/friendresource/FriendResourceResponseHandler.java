/*
 * Receives the HTTP client's result for a random-resource request and passes it to every
 * registered listener whose getType equals the request's type. On success the response's string
 * form is re-encoded and run through FriendResourceParser; no pending-page bookkeeping happens
 * here.
 */
package com.cyvolio.downloadprovider.model.protocol.friendresource;

import com.cyvolio.downloadprovider.http.ResponseCallback;

import org.apache.http.Header;

final class FriendResourceResponseHandler extends ResponseCallback {
    final FriendResourceManager owner;
    final int resourceType;

    FriendResourceResponseHandler(FriendResourceManager manager, int type) {
        this.owner = manager;
        this.resourceType = type;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, Object response, Object extra) {
        FriendResourcePage friendResourcePage = null;
        FriendResourceManager manager = this.owner;
        int type = this.resourceType;
        if (response != null) {
            // A null response, or one the parser rejects, reaches listeners as a null page.
            friendResourcePage = (FriendResourcePage) new FriendResourceParser().parse(response.toString().getBytes());
        }
        // With no registered listeners the result is dropped.
        if (!FriendResourceManager.resourceList.isEmpty()) {
            for (FriendResourceListener friendResourceListener : FriendResourceManager.resourceList) {
                if (friendResourceListener.getType() == type) {
                    friendResourceListener.onLoaded(friendResourcePage);
                }
            }
        }
    }

    @Override
    public final void onFailure(Throwable error, Object extra) {
        FriendResourceManager manager = this.owner;
        int type = this.resourceType;
        if (!FriendResourceManager.resourceList.isEmpty()) {
            for (FriendResourceListener friendResourceListener : FriendResourceManager.resourceList) {
                // Every listener with a matching type is notified, so two of the same type both
                // get the error.
                if (friendResourceListener.getType() == type) {
                    friendResourceListener.onError();
                }
            }
        }
    }
}
