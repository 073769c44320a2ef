/*
 * A plain holder with no logic; status and type start at 0 and the strings at null.
 */
package com.cyvolio.downloadprovider.promotion;

/**
 * The activation code answer as parseActivationCodeInfo reads it.
 */
public final class ActivationCodeInfo {
    public String activationCode;
    public String info;
    public String period;
    public int status;
    public int type;
    public String prefix;
}
