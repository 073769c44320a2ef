/*
 * Pairs a handler message code with a name; RemoteCallback posts replies under what.
 */
package com.cyvolio.downloadprovider.remote.api;

public final class MessageTag {
    public int what;
    public String name;

    public MessageTag(int what, String name) {
        this.what = what;
        this.name = name;
    }
}
