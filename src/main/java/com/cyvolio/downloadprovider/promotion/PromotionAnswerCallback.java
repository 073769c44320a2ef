package com.cyvolio.downloadprovider.promotion;

import org.apache.http.Header;

import com.cyvolio.downloadprovider.http.ResponseCallback;

/**
 * Hands the one answer of the promotion request to both its readers: the promotion list and the
 * promotion type.
 */
final class PromotionAnswerCallback extends ResponseCallback {

    private final ResponseCallback listListener;

    private final ResponseCallback typeListener;

    PromotionAnswerCallback(ResponseCallback listListener, ResponseCallback typeListener) {
        this.listListener = listListener;
        this.typeListener = typeListener;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, Object obj, Object obj2) {
        this.listListener.onSuccess(statusCode, headers, obj, obj2);
        this.typeListener.onSuccess(statusCode, headers, obj, obj2);
    }

    @Override
    public final void onFailure(Throwable th, Object obj) {
        this.listListener.onFailure(th, obj);
        this.typeListener.onFailure(th, obj);
    }
}
