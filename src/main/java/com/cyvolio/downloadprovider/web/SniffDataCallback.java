/*
 * Receives a sniff result as an untyped object, which the implementer must cast.
 */
package com.cyvolio.downloadprovider.web;

/**
 *  嗅探回掉接口
 */
public interface SniffDataCallback {
    public abstract void onResult(Object obj);
}
