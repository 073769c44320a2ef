/*
 * Carries the handler and token that GroupOperaListener reads and updates; it adds nothing beyond
 * the constructor.
 */
package com.cyvolio.downloadprovider.model.protocol.group.status;

import android.os.Handler;

import com.cyvolio.downloadprovider.poster.BaseRequest;

public final class GroupOperaTask extends BaseRequest {
    public GroupOperaTask(Handler handler, Object token) {
        super(handler, token);
    }
}
