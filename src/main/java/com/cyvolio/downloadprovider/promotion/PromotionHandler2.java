/*
 * Processes PromotionManager3's claim messages. A result message updates the manager's status,
 * flow and expiry, the stored done and succeeded flags and the in-progress flag, then opens the
 * success, waiting or failure dialog. A pending result schedules a retry message that calls
 * requestHighSpeed again, and a separate delayed message shows the waiting dialog. Waiting and
 * failure dialogs are skipped when the manager's quietRequest is set; the success dialog is not.
 */
package com.cyvolio.downloadprovider.promotion;

import android.os.Handler;
import android.os.Message;

import com.cyvolio.downloadprovider.member.login.LoginManager;

import java.lang.ref.WeakReference;

final class PromotionHandler2 extends Handler
{
  /**
   * Weak, so the handler never keeps the manager alive; once the reference is cleared, the null
   * check drops every message.
   */
  private WeakReference<PromotionManager3> managerRef;

  /**
   * Handler's no-argument constructor binds to the calling thread's Looper, so the manager must
   * first be created on a thread that has one.
   */
  public PromotionHandler2(PromotionManager3 manager)
  {
    this.managerRef = new WeakReference<PromotionManager3>(manager);
  }

  @Override
  public final void handleMessage(Message msg)
  {
    PromotionManager3 manager = this.managerRef.get();
    if (manager == null)
      return;
    switch (msg.what)
    {
    // request finished
    case 6428090:
      // Anything but a FlowResult counts as a failed request. An arg1 of -99 is kept as status -99
      // so the failure dialog offers the network retry; any other value becomes -100, the generic
      // failure.
      if (!(msg.obj instanceof FlowResult))
      {
        if (msg.arg1 == -99)
        {
          manager.status = -99;
          PromotionManager3.setHsDone(false);
          PromotionManager3.setHsSucceeded(false);
          manager.setInProgress(false);
          if (!manager.quietRequest)
            PromotionManager3.showFailureDialog();
          PromotionManager3.reportResult(false);
          return;
        }
        manager.status = -100;
        PromotionManager3.setHsDone(false);
        PromotionManager3.setHsSucceeded(false);
        manager.setInProgress(false);
        if (!manager.quietRequest)
          PromotionManager3.showFailureDialog();
        PromotionManager3.reportResult(false);
        return;
      }
      FlowResult flowResult = (FlowResult)msg.obj;
      // Code 0 stores flow and expiry before opening the success dialog, which reads them through
      // getFlow and getExpireDate; the user info is refreshed afterwards.
      if (flowResult.code == 0)
      {
        manager.status = flowResult.code;
        manager.flow = flowResult.flow;
        manager.expireDate = flowResult.expireDate;
        PromotionManager3.setHsDone(true);
        PromotionManager3.setHsSucceeded(true);
        manager.setInProgress(false);
        PromotionManager3.showSuccessDialog();
        PromotionManager3.reportResult(true);
        LoginManager.getInstance().refreshUserInfo();
        return;
      }
      // -2 and -1 mark the claim done but unsuccessful, so later tryAutoShow calls return early.
      // Unlike the other failures, they log no result stat.
      if (flowResult.code == -2)
      {
        manager.status = flowResult.code;
        PromotionManager3.setHsDone(true);
        PromotionManager3.setHsSucceeded(false);
        manager.setInProgress(false);
        if (!manager.quietRequest)
          PromotionManager3.showFailureDialog();
        return;
      }
      if (flowResult.code == -1)
      {
        manager.status = flowResult.code;
        PromotionManager3.setHsDone(true);
        PromotionManager3.setHsSucceeded(false);
        manager.setInProgress(false);
        if (!manager.quietRequest)
          PromotionManager3.showFailureDialog();
        return;
      }
      if (flowResult.code == -3)
      {
        // still pending: ask again after the given delay
        manager.status = flowResult.code;
        manager.setInProgress(true);
        PromotionManager3.setHsSucceeded(false);
        if (!manager.quietRequest)
          PromotionManager3.showWaitingDialog(manager);
        // Removing earlier retries first keeps at most one poll pending; flowResult.delay is in
        // milliseconds.
        removeMessages(6428095);
        sendEmptyMessageDelayed(6428095, flowResult.delay);
        return;
      }
      // Any other code is a failure that leaves the claim not done, so it can be tried again. The
      // code is kept as status, which yields the generic failure dialog.
      manager.status = flowResult.code;
      PromotionManager3.setHsDone(false);
      PromotionManager3.setHsSucceeded(false);
      manager.setInProgress(false);
      if (!manager.quietRequest)
        PromotionManager3.showFailureDialog();
      PromotionManager3.reportResult(false);
      return;
    // Poll after a pending result: builds and dispatches a fresh request.
    case 6428095:
      manager.requestHighSpeed();
      return;
    // requestHighSpeed sends this 80 ms after each request starts. If the waiting dialog is
    // already up, showWaitingDialog does nothing.
    case 6428100:
      if (!manager.quietRequest)
        PromotionManager3.showWaitingDialog(manager);
      return;
    default:
      return;
    }
  }
}
