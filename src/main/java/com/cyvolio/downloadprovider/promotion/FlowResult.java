/*
 * Immutable once built: the constructor sets all five final fields and nothing changes them. For
 * example, new FlowResult(-3, 0, null, 5000, null) means ask again after 5000 ms.
 */
package com.cyvolio.downloadprovider.promotion;

/**
 * The high-speed flow answer: code 0 granted (flow in MB, expiry date), -1 ended, -2 already
 * claimed, -3 pending (ask again after delay ms), anything else a failure.
 */
public final class FlowResult {
    public final int code;
    public final int flow;
    public final String expireDate;
    public final long delay;
    public final String message;

    public FlowResult(int code, int flow, String expireDate, long delay, String message) {
        this.code = code;
        this.flow = flow;
        this.expireDate = expireDate;
        this.delay = delay;
        this.message = message;
    }
}
