/*
 * Serializable promotion status record with activated, enabled and expired flags, a message, a
 * name, a numeric status and a URL.
 */
package com.cyvolio.downloadprovider.promotion;

import java.io.Serializable;

public final class PromotionState implements Serializable {
    public boolean isActivated;
    public boolean isEnabled;
    public boolean isExpired;
    public String message;
    public String name;
    public int status;
    public String url;
}
