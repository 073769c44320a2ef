/*
 * Starts the uninstall monitor when PushMsgService's delayed message arrives, passing the
 * service's browserInstalled flag. The message's what is not examined, so any message triggers it.
 */
package com.cyvolio.downloadprovider.notification.pushmessage;

import android.os.Handler;
import android.os.Message;

import com.cyvolio.downloadprovider.singelcmp.uninstallreport.UninstallMonitor;

final class PushTimerHandler extends Handler
{

    final PushMsgService service;

    PushTimerHandler(PushMsgService pushMsgService)
    {
        super();
        service = pushMsgService;
    }

    public final void handleMessage(Message message)
    {
        super.handleMessage(message);
        UninstallMonitor.startMonitor(service.getApplicationContext(), service.browserInstalled);
    }
}
