/*
 * Plain fields with no logic: the booleans start false, promotionType 0 and the strings null until
 * a reader assigns them.
 */
package com.cyvolio.downloadprovider.promotion;

/**
 * The promotion type answer as parsePromotionInfo reads it: whether a promotion runs, its type
 * (the numbers of setPromotionJoined), the notify text and the type's extra value.
 */
public final class PromotionActionInfo {
    public boolean hasPromotion;
    public int promotionType;
    public boolean forceAddOn;
    public boolean forceNotify;
    public String title;
    public String detail;
    public String extra;
}
