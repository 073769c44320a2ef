/*
 * Plain public fields with no logic; fields that are not set stay 0 or null.
 */
package com.cyvolio.downloadprovider.promotion;

/**
 * A stored activation code as parseActivationCodeData reads it.
 */
public final class ActivationCodeData {
    public int type;
    public String info;
    public String code;
    public String period;
    public String prefix;
}
