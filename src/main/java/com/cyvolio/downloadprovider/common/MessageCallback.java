package com.cyvolio.downloadprovider.common;

/** The same callback as {@link com.cyvolio.downloadprovider.display.MessageCallback}. */
public interface MessageCallback extends com.cyvolio.downloadprovider.display.MessageCallback {
}
