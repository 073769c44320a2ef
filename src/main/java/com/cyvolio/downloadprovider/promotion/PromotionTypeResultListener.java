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
    public final void onSuccess(int statusCode, Header[] headers, Object obj, Object obj2) {
        String unused = PromotionManager.TAG;
        new StringBuilder("onHttpFinish : response = ").append(obj);
        this.manager.isRequesting = false;
        PromotionActionInfo service_data_errorcode = obj instanceof String ? PromotionManager2.parsePromotionInfo((String) obj) : null;
        boolean z = false;
        if (service_data_errorcode instanceof PromotionActionInfo) {
            String unused2 = PromotionManager.TAG;
            new StringBuilder("mHasPromotion = ").append(service_data_errorcode.hasPromotion).append(" , mPromotionType = ").append(service_data_errorcode.promotionType);
            if (service_data_errorcode.hasPromotion) {
                switch (service_data_errorcode.promotionType) {
                    case 1:
                        PromotionManager2.setPromotionJoined(PromotionType.data_traffic);
                        PromotionManager2.saveDataG(service_data_errorcode.extra);
                        PromotionManager2.saveCodeNotifyContent(service_data_errorcode.title, service_data_errorcode.detail);
                        break;
                    case 2:
                        PromotionManager2.setPromotionJoined(PromotionType.activation_code);
                        PromotionManager2.saveCodeNotifyContent(service_data_errorcode.title, service_data_errorcode.detail);
                        break;
                    case 3:
                        PromotionManager2.setPromotionJoined(PromotionType.active_91);
                        PromotionManager2.saveCodeNotifyContent(service_data_errorcode.title, service_data_errorcode.detail);
                        break;
                    case 4:
                        PromotionManager2.setPromotionJoined(PromotionType.double_eleven);
                        PromotionManager2.saveCodeNotifyContent(service_data_errorcode.title, service_data_errorcode.detail);
                        PromotionManager2.savePromotionElevenUrl(service_data_errorcode.extra);
                        break;
                    default:
                        PromotionManager2.setPromotionJoined(PromotionType.no_promotion);
                        PromotionManager2.saveCodeNotifyContent(null, null);
                        break;
                }
                if (service_data_errorcode.forceNotify) {
                    PromotionManager2.setPromotionHasNotify(service_data_errorcode.promotionType, true);
                }
            } else {
                PromotionManager2.setPromotionJoined(PromotionType.no_promotion);
                PromotionManager2.saveCodeNotifyContent(null, null);
            }
            z = true;
            PromotionManager2.notifyPromotion();
        }
        PromotionManager.requestFinished = true;
        if (!z) {
            PromotionManager2.setPromotionJoined(PromotionType.no_promotion);
            PromotionManager2.saveCodeNotifyContent(null, null);
        }
        if (this.manager.callback != null) {
            if (z) {
                PromotionCallback promotionCallback = this.manager.callback;
                PromotionManager2.notifyPromotion();
            } else {
                PromotionCallback promotionCallback = this.manager.callback;
                PromotionManager2.notifyPromotion();
            }
        }
        NetworkMonitor.removeListener(this.manager.networkListener);
    }

    @Override
    public final void onFailure(Throwable th, Object obj) {
        String unused = PromotionManager.TAG;
        new StringBuilder("errorCode = ").append(th.getMessage());
        this.manager.isRequesting = false;
        PromotionManager2.setPromotionJoined(PromotionType.no_promotion);
        PromotionManager2.saveCodeNotifyContent(null, null);
    }
}
