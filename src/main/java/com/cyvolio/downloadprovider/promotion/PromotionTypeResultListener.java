/*
 * Handles the promotion type response. A string body is parsed by PromotionManager2 into a
 * PromotionActionInfo, whose type decides which PromotionType is marked joined and which notify
 * text and extra data are saved. Any successful response sets requestFinished and unregisters the
 * network listener, so no further attempts run. A failed request only clears the in-flight flag
 * and records no promotion, leaving retries on reconnect possible.
 */
package com.cyvolio.downloadprovider.promotion;

import org.apache.http.Header;

import com.cyvolio.downloadprovider.http.ResponseCallback;
import com.cyvolio.downloadprovider.util.NetworkMonitor;

final class PromotionTypeResultListener extends ResponseCallback {

    final PromotionManager manager;

    PromotionTypeResultListener(PromotionManager promotionManager) {
        this.manager = promotionManager;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, Object response, Object tag) {
        String unused = PromotionManager.TAG;
        new StringBuilder("onHttpFinish : response = ").append(response);
        this.manager.isRequesting = false;
        // A non-string body yields null and takes the no-promotion path below.
        PromotionActionInfo actionInfo = response instanceof String ? PromotionManager2.parsePromotionInfo((String) response) : null;
        boolean parsed = false;
        if (actionInfo instanceof PromotionActionInfo) {
            String unused2 = PromotionManager.TAG;
            new StringBuilder("mHasPromotion = ").append(actionInfo.hasPromotion).append(" , mPromotionType = ").append(actionInfo.promotionType);
            if (actionInfo.hasPromotion) {
                // Type 1 also saves extra through saveDataG and type 4 saves it as the eleven URL;
                // any other type records no promotion and clears the notify text.
                switch (actionInfo.promotionType) {
                    case 1:
                        PromotionManager2.setPromotionJoined(PromotionType.data_traffic);
                        PromotionManager2.saveDataG(actionInfo.extra);
                        PromotionManager2.saveCodeNotifyContent(actionInfo.title, actionInfo.detail);
                        break;
                    case 2:
                        PromotionManager2.setPromotionJoined(PromotionType.activation_code);
                        PromotionManager2.saveCodeNotifyContent(actionInfo.title, actionInfo.detail);
                        break;
                    case 3:
                        PromotionManager2.setPromotionJoined(PromotionType.active_91);
                        PromotionManager2.saveCodeNotifyContent(actionInfo.title, actionInfo.detail);
                        break;
                    case 4:
                        PromotionManager2.setPromotionJoined(PromotionType.double_eleven);
                        PromotionManager2.saveCodeNotifyContent(actionInfo.title, actionInfo.detail);
                        PromotionManager2.savePromotionElevenUrl(actionInfo.extra);
                        break;
                    default:
                        PromotionManager2.setPromotionJoined(PromotionType.no_promotion);
                        PromotionManager2.saveCodeNotifyContent(null, null);
                        break;
                }
                // forceNotify marks the type as notified, even when the type was unknown.
                if (actionInfo.forceNotify) {
                    PromotionManager2.setPromotionHasNotify(actionInfo.promotionType, true);
                }
            } else {
                PromotionManager2.setPromotionJoined(PromotionType.no_promotion);
                PromotionManager2.saveCodeNotifyContent(null, null);
            }
            parsed = true;
            // Listeners are told here and again below when a callback is set, so they can be told
            // twice.
            PromotionManager2.notifyPromotion();
        }
        // Set for parsed and unparsed bodies alike, so any successful response ends all later
        // requestPromotion calls.
        PromotionManager.requestFinished = true;
        if (!parsed) {
            PromotionManager2.setPromotionJoined(PromotionType.no_promotion);
            PromotionManager2.saveCodeNotifyContent(null, null);
        }
        if (this.manager.callback != null) {
            if (parsed) {
                PromotionCallback promotionCallback = this.manager.callback;
                PromotionManager2.notifyPromotion();
            } else {
                PromotionCallback promotionCallback = this.manager.callback;
                PromotionManager2.notifyPromotion();
            }
        }
        // Done on every success, so reconnects no longer trigger requests.
        NetworkMonitor.removeListener(this.manager.networkListener);
    }

    @Override
    public final void onFailure(Throwable throwable, Object tag) {
        String unused = PromotionManager.TAG;
        new StringBuilder("errorCode = ").append(throwable.getMessage());
        // requestFinished stays false here, so the next reconnect can try again.
        this.manager.isRequesting = false;
        PromotionManager2.setPromotionJoined(PromotionType.no_promotion);
        PromotionManager2.saveCodeNotifyContent(null, null);
    }
}
