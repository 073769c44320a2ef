/*
 * Plain holder of one recommended card.
 */
package com.cyvolio.downloadprovider.model.protocol.recommend;

/** One card of the guess-like grid. */
public final class RecommendItem {
    public String id;
    public String title;
    public String imageUrl;
    public String detailUrl;

    /**
     * Copies all four fields from from into to, so both then share the same strings; neither
     * argument may be null.
     */
    public static void copyFrom(RecommendItem to, RecommendItem from) {
        to.id = from.id;
        to.title = from.title;
        to.imageUrl = from.imageUrl;
        to.detailUrl = from.detailUrl;
    }
}
