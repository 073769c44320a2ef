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
    public final void onSuccess(int statusCode, Header[] headers, Object obj, Object obj2) {
        String unused = PromotionManager.TAG;
        new StringBuilder("mPromotionListResultListener onSuccess:").append(obj);
        this.manager.isRequesting = false;
        PromotionManager2.setPromotionListRequestSuccessed(true);
        if (obj instanceof String) {
            try {
                JSONArray jSONArray = new JSONObject((String) obj).getJSONArray("list");
                if (jSONArray == null || jSONArray.length() <= 0) {
                    PromotionManager2.savePromotionList(null, null, null, null);
                    return;
                }
                JSONObject jSONObject = jSONArray.getJSONObject(0);
                String optString = jSONObject.optString("text", "");
                String optString2 = jSONObject.optString("url", "");
                String optString3 = jSONObject.optString("targetPage", "");
                PromotionManager2.savePromotionList(optString, optString2, optString3, jSONObject.optString("promotionType", ""));
                PromotionManager2.setPromotionListNotify(true);
                PromotionManager2.notifyPromotionList();
            } catch (JSONException e) {
                e.printStackTrace();
                PromotionManager2.savePromotionList(null, null, null, null);
            }
        }
    }

    @Override
    public final void onFailure(Throwable th, Object obj) {
        this.manager.isRequesting = false;
        PromotionManager2.savePromotionList(null, null, null, null);
    }
}
