/*
 * Singleton that asks the promotion service which promotion applies to this device, building GET
 * URLs from device, partner, product and version data. requestPromotion sends one request whose
 * answer goes through the list and type result listeners, which clear isRequesting and, for the
 * type answer, set requestFinished. A network listener registered at construction calls
 * requestPromotion again on each reconnect until five attempts or a completed type response remove
 * it. getActivationCode is a separate static request whose answer goes straight to the caller's
 * callback.
 */
package com.cyvolio.downloadprovider.promotion;

import com.cyvolio.downloadprovider.app.BrothersApplication;
import com.cyvolio.downloadprovider.display.DeviceInfo;
import com.cyvolio.downloadprovider.display.NetworkUtil;
import com.cyvolio.downloadprovider.http.HttpClient2;
import com.cyvolio.downloadprovider.http.ResponseCallback;
import com.cyvolio.downloadprovider.util.IntentCallbacks;
import com.cyvolio.downloadprovider.util.NetworkMonitor;

public class PromotionManager {

    static final String TAG = PromotionManager.class.getSimpleName();

    /**
     * Static and public: once true, requestPromotion does nothing for the rest of the process,
     * whoever set it.
     */
    public static boolean requestFinished = false;

    /**
     * Prevents overlapping requests; set before sending and cleared by both result listeners on
     * success and failure.
     */
    boolean isRequesting;

    /**
     * Counts calls that passed the network and finished checks, including ones that sent nothing
     * because a request was in flight.
     */
    private int retryCount;

    /**
     * Kept so that reconnect-triggered retries reuse the last caller's callback.
     */
    PromotionCallback callback;

    IntentCallbacks networkListener;

    private ResponseCallback listResultListener;

    private ResponseCallback typeResultListener;

    /**
     * Created when the class loads, so the network listener is registered from first use.
     */
    private static final PromotionManager INSTANCE = new PromotionManager();

    private PromotionManager() {
        this.isRequesting = false;
        this.retryCount = 0;
        this.callback = null;
        this.networkListener = new PromotionNetworkCallback(this);
        this.listResultListener = new PromotionListResultListener(this);
        this.typeResultListener = new PromotionTypeResultListener(this);
        NetworkMonitor.addListener(this.networkListener);
    }

    public static PromotionManager getInstance() {
        return INSTANCE;
    }

    public static void getActivationCode(Object tag, ResponseCallback responseCallback) {
        String logTag = TAG;
        StringBuilder sb = new StringBuilder("http://verify.m.promo-service.example/cgi-bin/get_member?");
        sb.append("a=");
        sb.append(BrothersApplication.getInstance().getVersion());
        sb.append("&");
        sb.append("b=");
        sb.append(DeviceInfo.getImei());
        sb.append("&");
        sb.append("c=");
        sb.append(DeviceInfo.getPeerId());
        sb.append("&");
        sb.append("d=");
        // The digest is computed over peer id, then IMEI, then a fixed suffix, in that order;
        // changing the order changes the value.
        sb.append(PromotionManager2.computeMd5(DeviceInfo.getPeerId() + DeviceInfo.getImei() + "SIGN_SALT"));
        sb.append("&");
        sb.append("e=");
        sb.append(DeviceInfo.getPartnerId());
        sb.append("&");
        sb.append("f=");
        sb.append(DeviceInfo.getProductId(BrothersApplication.getInstance().getApplicationContext()));
        String url = sb.toString();
        logTag = TAG;
        new StringBuilder("func getActivationCode : reuqets = ").append(url);
        // The caller's tag and callback are handed to the HTTP client unchanged.
        HttpClient2.getInstance().getWithTag(url, tag, responseCallback);
    }

    public final void requestPromotion(PromotionCallback promotionCallback) {
        this.callback = promotionCallback;
        String logTag = TAG;
        // Nothing is sent offline or after requestFinished, but the callback is stored first, so a
        // later reconnect uses it.
        if (NetworkUtil.isNetworkAvailable(BrothersApplication.getInstance().getApplicationContext()) && !requestFinished) {
            this.retryCount++;
            // Stop listening for network changes after five attempts
            if (this.retryCount >= 5) {
                requestFinished = true;
                NetworkMonitor.removeListener(this.networkListener);
            }
            ResponseCallback responseCallback = this.listResultListener;
            // A request in flight or an earlier successful list response means nothing is sent,
            // although the attempt was already counted.
            if (!this.isRequesting && !PromotionManager2.isPromotionListRequestSuccessed()) {
                this.isRequesting = true;
                StringBuilder sb = new StringBuilder("http://m.promo-service.example/jobs/list.json");
                sb.append("?");
                sb.append("partnerId=");
                sb.append(DeviceInfo.getPartnerId());
                sb.append("&");
                sb.append("peerId=");
                sb.append(DeviceInfo.getPeerId());
                sb.append("&");
                sb.append("imei=");
                sb.append(DeviceInfo.getImei());
                sb.append("&");
                sb.append("productId=");
                sb.append(DeviceInfo.getProductId(BrothersApplication.getInstance().getApplicationContext()));
                sb.append("&");
                sb.append("version=");
                sb.append(BrothersApplication.getInstance().getVersion());
                String url = sb.toString();
                logTag = TAG;
                new StringBuilder("func getPromotionType : reuqets = ").append(url);
                // No tag is passed; the answer callback gets both listeners, the list listener
                // first.
                HttpClient2.getInstance().getWithTag(url, null, new PromotionAnswerCallback(responseCallback, this.typeResultListener));
            }
        }
    }
}
