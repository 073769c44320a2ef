package com.cyvolio.downloadprovider.base;

/** The same callback as {@link com.cyvolio.downloadprovider.display.MessageCallback}. */
public interface MessageCallback extends com.cyvolio.downloadprovider.common.MessageCallback {
}
