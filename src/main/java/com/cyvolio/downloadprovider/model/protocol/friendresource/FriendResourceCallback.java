/*
 * Relays the outcome of one paged friend-resource request to the listener given for it, then
 * removes that page number from the manager's shared pending set so the page can be requested
 * again. Both paths first stamp the shared response time.
 */
package com.cyvolio.downloadprovider.model.protocol.friendresource;

import com.cyvolio.downloadprovider.request.ResponseListener;

final class FriendResourceCallback implements ResponseListener {
    final FriendResourceTypedListener owner;
    final int pageNo;

    FriendResourceCallback(FriendResourceTypedListener resourceListener, int pageNo) {
        this.owner = resourceListener;
        this.pageNo = pageNo;
    }

    @Override
    public final void onError(Throwable error) {
        FriendResourceManager.lastResponseTime = System.currentTimeMillis();
        String tag = FriendResourceManager.TAG;
        new StringBuilder("requestFail error=").append(error.getMessage()).append(",time=").append(FriendResourceManager.lastResponseTime);
        String totalTimeTag = FriendResourceManager.TAG;
        new StringBuilder("reques total time=").append(FriendResourceManager.lastResponseTime - FriendResourceManager.lastRequestTime);
        this.owner.onError();
        // Removal comes after the listener runs, so a listener that asks for the same page again
        // from inside onError is skipped because the page is still pending.
        FriendResourceManager.pendingPages.remove(Integer.valueOf(this.pageNo));
    }

    @Override
    public final void onSuccess(Object result) {
        FriendResourceManager.lastResponseTime = System.currentTimeMillis();
        String tag = FriendResourceManager.TAG;
        new StringBuilder("requestSuc time=").append(FriendResourceManager.lastResponseTime);
        String totalTimeTag = FriendResourceManager.TAG;
        new StringBuilder("reques total time=").append(FriendResourceManager.lastResponseTime - FriendResourceManager.lastRequestTime);
        // A null result passes through as null; any other object is cast, so the parser must
        // return a FriendResourcePage.
        FriendResourcePage friendResourcePage = result == null ? null : (FriendResourcePage) result;
        this.owner.onLoaded(friendResourcePage);
        FriendResourceManager.pendingPages.remove(Integer.valueOf(this.pageNo));
    }
}
