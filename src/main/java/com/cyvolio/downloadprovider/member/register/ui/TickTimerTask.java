/*
 * Each run posts a message with what 10101010 to activity.timerHandler. This moves the tick's work
 * off the Timer thread and onto that handler's thread.
 */
package com.cyvolio.downloadprovider.member.register.ui;

import android.os.Message;

import java.util.TimerTask;

public final class TickTimerTask extends TimerTask {
    final RegisterActivity activity;

    protected TickTimerTask(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Message msg = new Message();
        msg.what = 10101010;
        this.activity.timerHandler.sendMessage(msg);
    }
}
