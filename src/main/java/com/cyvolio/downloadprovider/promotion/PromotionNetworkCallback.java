/*
 * Network listener registered by PromotionManager: each reconnect reruns requestPromotion with the
 * manager's stored callback, and disconnects are ignored.
 */
package com.cyvolio.downloadprovider.promotion;

import android.content.Intent;

import com.cyvolio.downloadprovider.util.IntentCallbacks;

final class PromotionNetworkCallback extends IntentCallbacks {

    final PromotionManager manager;

    PromotionNetworkCallback(PromotionManager promotionManager) {
        this.manager = promotionManager;
    }

    @Override
    public final void onNetworkConnected(Intent intent) {
        String unused = PromotionManager.TAG;
        // The stored callback is null if requestPromotion was never called.
        this.manager.requestPromotion(this.manager.callback);
    }

    @Override
    public final void onNetworkDisconnected(Intent intent) {
    }
}
