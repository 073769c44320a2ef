/*
 * Routes callback messages on a given Looper back to a MemberRequestManager. Each message that
 * carries a CallbackResult is matched to its RequestTask through the manager, using the result's
 * text. The task's type then picks which static MemberRequestManager result method runs. That
 * method gets the manager, the message's arg1 status and, for list and teleplay types, the
 * result's value. The manager is held weakly, so messages that arrive after it is collected are
 * dropped.
 */
package com.cyvolio.downloadprovider.member.login.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

final class MessageDispatchHandler extends Handler {
    /**
     * Weak so that queued messages do not keep the manager reachable; get() returns null once it
     * has been collected.
     */
    private final WeakReference<MemberRequestManager> ownerRef;

    public MessageDispatchHandler(Looper looper, MemberRequestManager owner) {
        super(looper);
        this.ownerRef = new WeakReference<>(owner);
    }

    @Override
    public final void handleMessage(Message msg) {
        MemberRequestManager owner = this.ownerRef.get();
        // A message whose obj is null or is not a CallbackResult is ignored.
        if (owner != null && (msg.obj instanceof CallbackResult)) {
            CallbackResult result = (CallbackResult) msg.obj;
            RequestTask task = owner.takeTaskByData(result.text);
            // If no task matches the result's text, no callback runs.
            if (task != null) {
                String tag = MemberRequestManager.TAG;
                // Debug message is built but never logged
                new StringBuilder("msg:what[").append(msg.what).append("]").append("error[").append(msg.arg1).append("]").append("optType[").append(task.type).append("]").append("helperUserData[").append(task.helperData).append("]");
                // Type codes not listed fall to default and are ignored. Site and cinemas delete
                // results get only arg1, while teleplay delete results also get result.value.
                switch (task.type) {
                    case 1716850688:
                        MemberRequestManager.onSiteListResult(owner, result.value, msg.arg1, task);
                        return;
                    case 1716850689:
                        MemberRequestManager.onSiteDeleteTelResult(owner, msg.arg1, task);
                        return;
                    case 1716850690:
                        MemberRequestManager.onSiteDeleteCncResult(owner, msg.arg1, task);
                        return;
                    case 1716850693:
                        MemberRequestManager.onMovieListResult(owner, result.value, msg.arg1, task);
                        return;
                    case 1716850694:
                        MemberRequestManager.onCinemasDeleteTelResult(owner, msg.arg1, task);
                        return;
                    case 1716850695:
                        MemberRequestManager.onCinemasDeleteCncResult(owner, msg.arg1, task);
                        return;
                    case 1716850698:
                        MemberRequestManager.onTvListResult(owner, result.value, msg.arg1, task);
                        return;
                    case 1716850699:
                        MemberRequestManager.onTeleplayDeleteTelResult(owner, result.value, msg.arg1, task);
                        return;
                    case 1716850700:
                        MemberRequestManager.onTeleplayDeleteCncResult(owner, result.value, msg.arg1, task);
                        return;
                    default:
                        return;
                }
            }
        }
    }
}
