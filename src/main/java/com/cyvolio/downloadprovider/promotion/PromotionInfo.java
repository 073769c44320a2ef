/*
 * Plain data holder for one promotion code: its type, code, title, validity period and detail
 * text.
 */
package com.cyvolio.downloadprovider.promotion;

public final class PromotionInfo {
    public int type;
    public String code;
    public String title;
    public String period;
    public String detail;
}
