/*
 * Each answer goes first to the list reader and then to the type reader. Both receive the same
 * status, headers, response object and tag, so a change one reader makes to the response is seen
 * by the other. Failures are forwarded the same way and in the same order.
 */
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
    public final void onSuccess(int statusCode, Header[] headers, Object response, Object tag) {
        // The calls are not guarded, so an exception from the list reader stops the type reader
        // from getting this answer.
        this.listListener.onSuccess(statusCode, headers, response, tag);
        this.typeListener.onSuccess(statusCode, headers, response, tag);
    }

    @Override
    public final void onFailure(Throwable throwable, Object tag) {
        this.listListener.onFailure(throwable, tag);
        this.typeListener.onFailure(throwable, tag);
    }
}
