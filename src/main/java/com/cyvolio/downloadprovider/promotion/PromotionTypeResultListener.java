package com.cyvolio.downloadprovider.promotion;

import org.apache.http.Header;

import com.cyvolio.downloadprovider.net.http.ResponseCallback;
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
        PromotionState service_data_errorcode = obj instanceof String ? PromotionUtil.parsePromotionState((String) obj) : null;
        boolean z = false;
        if (service_data_errorcode instanceof PromotionState) {
            String unused2 = PromotionManager.TAG;
            new StringBuilder("mHasPromotion = ").append(service_data_errorcode.hasPromotion).append(" , mPromotionType = ").append(service_data_errorcode.promotionType);
            if (service_data_errorcode.hasPromotion) {
                switch (service_data_errorcode.promotionType) {
                    case 1:
                        PromotionUtil.setPromotionType(PromotionType.data_traffic);
                        PromotionUtil.setDataTrafficExtra(service_data_errorcode.extra);
                        PromotionUtil.setPromotionEntry(service_data_errorcode.entryText, service_data_errorcode.entryUrl);
                        break;
                    case 2:
                        PromotionUtil.setPromotionType(PromotionType.activation_code);
                        PromotionUtil.setPromotionEntry(service_data_errorcode.entryText, service_data_errorcode.entryUrl);
                        break;
                    case 3:
                        PromotionUtil.setPromotionType(PromotionType.active_91);
                        PromotionUtil.setPromotionEntry(service_data_errorcode.entryText, service_data_errorcode.entryUrl);
                        break;
                    case 4:
                        PromotionUtil.setPromotionType(PromotionType.double_eleven);
                        PromotionUtil.setPromotionEntry(service_data_errorcode.entryText, service_data_errorcode.entryUrl);
                        PromotionUtil.setDoubleElevenExtra(service_data_errorcode.extra);
                        break;
                    default:
                        PromotionUtil.setPromotionType(PromotionType.no_promotion);
                        PromotionUtil.setPromotionEntry(null, null);
                        break;
                }
                if (service_data_errorcode.needMark) {
                    PromotionUtil.setPromotionMark(service_data_errorcode.promotionType, true);
                }
            } else {
                PromotionUtil.setPromotionType(PromotionType.no_promotion);
                PromotionUtil.setPromotionEntry(null, null);
            }
            z = true;
            PromotionUtil.onPromotionTypeUpdated();
        }
        PromotionManager.requestFinished = true;
        if (!z) {
            PromotionUtil.setPromotionType(PromotionType.no_promotion);
            PromotionUtil.setPromotionEntry(null, null);
        }
        if (this.manager.callback != null) {
            if (z) {
                PromotionCallback promotionCallback = this.manager.callback;
                PromotionUtil.notifyPromotionResult();
            } else {
                PromotionCallback promotionCallback = this.manager.callback;
                PromotionUtil.notifyPromotionResult();
            }
        }
        NetworkMonitor.removeListener(this.manager.networkListener);
    }

    @Override
    public final void onFailure(Throwable th, Object obj) {
        String unused = PromotionManager.TAG;
        new StringBuilder("errorCode = ").append(th.getMessage());
        this.manager.isRequesting = false;
        PromotionUtil.setPromotionType(PromotionType.no_promotion);
        PromotionUtil.setPromotionEntry(null, null);
    }
}
