/*
 * A named HandlerThread whose Looper can drive a handler such as MessageDispatchHandler.
 */
package com.cyvolio.downloadprovider.member.login.net;

import android.os.HandlerThread;

final class NetHandlerThread extends HandlerThread {
    public NetHandlerThread(String name) {
        super(name);
    }
}
