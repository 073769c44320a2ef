/*
 * Handles the promotion list response. It clears the manager's in-flight flag, records the list
 * request as succeeded, and saves only the first entry of the response's "list" array through
 * PromotionManager2. An empty list, a JSON error or a failed request all save four nulls instead.
 */
package com.cyvolio.downloadprovider.promotion;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.cyvolio.downloadprovider.http.ResponseCallback;

final class PromotionListResultListener extends ResponseCallback {

    final PromotionManager manager;

    PromotionListResultListener(PromotionManager promotionManager) {
        this.manager = promotionManager;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, Object response, Object tag) {
        String unused = PromotionManager.TAG;
        new StringBuilder("mPromotionListResultListener onSuccess:").append(response);
        this.manager.isRequesting = false;
        // Success is recorded before parsing, so even a malformed body stops requestPromotion from
        // sending again.
        PromotionManager2.setPromotionListRequestSuccessed(true);
        // A non-string response changes nothing beyond the two flags above.
        if (response instanceof String) {
            try {
                JSONArray listArray = new JSONObject((String) response).getJSONArray("list");
                // getJSONArray throws instead of returning null for a missing key, so that case
                // reaches the catch block.
                if (listArray == null || listArray.length() <= 0) {
                    PromotionManager2.savePromotionList(null, null, null, null);
                    return;
                }
                JSONObject item = listArray.getJSONObject(0);
                String text = item.optString("text", "");
                String url = item.optString("url", "");
                String targetPage = item.optString("targetPage", "");
                PromotionManager2.savePromotionList(text, url, targetPage, item.optString("promotionType", ""));
                // The notify flag is set and listeners are told only when an item was saved.
                PromotionManager2.setPromotionListNotify(true);
                PromotionManager2.notifyPromotionList();
            } catch (JSONException e) {
                e.printStackTrace();
                PromotionManager2.savePromotionList(null, null, null, null);
            }
        }
    }

    @Override
    public final void onFailure(Throwable throwable, Object tag) {
        this.manager.isRequesting = false;
        PromotionManager2.savePromotionList(null, null, null, null);
    }
}
