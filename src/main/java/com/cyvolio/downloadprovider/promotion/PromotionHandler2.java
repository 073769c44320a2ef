package com.cyvolio.downloadprovider.promotion;

import android.os.Handler;
import android.os.Message;

import com.cyvolio.downloadprovider.member.login.LoginManager;

import java.lang.ref.WeakReference;

/**
 * Runs manager updates on the handler's thread and holds the manager weakly, dropping messages if
 * it is gone.
 */
final class PromotionHandler2 extends Handler
{
  private WeakReference<PromotionManager3> managerRef;

  public PromotionHandler2(PromotionManager3 paramPromotionManager3)
  {
    this.managerRef = new WeakReference<PromotionManager3>(paramPromotionManager3);
  }

  @Override
  public final void handleMessage(Message paramMessage)
  {
    // The manager fields here are written only on this handler's thread.
    PromotionManager3 localPromotionManager3 = this.managerRef.get();
    if (localPromotionManager3 == null)
      return;
    switch (paramMessage.what)
    {
    // request finished
    case 6428090:
      // Without a FlowResult, arg1 of -99 becomes status -99, which the failure dialog shows as a
      // network error; any other value becomes -100. The done flag is cleared, so tryAutoShow may
      // ask again.
      if (!(paramMessage.obj instanceof FlowResult))
      {
        if (paramMessage.arg1 == -99)
        {
          localPromotionManager3.status = -99;
          PromotionManager3.setHsDone(false);
          PromotionManager3.setHsSucceeded(false);
          localPromotionManager3.setInProgress(false);
          if (!localPromotionManager3.quietRequest)
            PromotionManager3.showFailureDialog();
          PromotionManager3.reportResult(false);
          return;
        }
        localPromotionManager3.status = -100;
        PromotionManager3.setHsDone(false);
        PromotionManager3.setHsSucceeded(false);
        localPromotionManager3.setInProgress(false);
        if (!localPromotionManager3.quietRequest)
          PromotionManager3.showFailureDialog();
        PromotionManager3.reportResult(false);
        return;
      }
      FlowResult localFlowResult = (FlowResult)paramMessage.obj;
      // Flow and expiry are stored before the success dialog starts, because that dialog reads
      // them from the manager.
      if (localFlowResult.code == 0)
      {
        localPromotionManager3.status = localFlowResult.code;
        localPromotionManager3.flow = localFlowResult.flow;
        localPromotionManager3.expireDate = localFlowResult.expireDate;
        // Done is set, so tryAutoShow stops requesting.
        PromotionManager3.setHsDone(true);
        PromotionManager3.setHsSucceeded(true);
        localPromotionManager3.setInProgress(false);
        PromotionManager3.showSuccessDialog();
        PromotionManager3.reportResult(true);
        LoginManager.getInstance().refreshUserInfo();
        return;
      }
      // Marked done, so tryAutoShow stops; no result is reported for -2 or -1.
      if (localFlowResult.code == -2)
      {
        localPromotionManager3.status = localFlowResult.code;
        PromotionManager3.setHsDone(true);
        PromotionManager3.setHsSucceeded(false);
        localPromotionManager3.setInProgress(false);
        if (!localPromotionManager3.quietRequest)
          PromotionManager3.showFailureDialog();
        return;
      }
      if (localFlowResult.code == -1)
      {
        localPromotionManager3.status = localFlowResult.code;
        PromotionManager3.setHsDone(true);
        PromotionManager3.setHsSucceeded(false);
        localPromotionManager3.setInProgress(false);
        if (!localPromotionManager3.quietRequest)
          PromotionManager3.showFailureDialog();
        return;
      }
      // inProgress stays true, so tryAutoShow cannot start a parallel request, and the done flag
      // is left unchanged.
      if (localFlowResult.code == -3)
      {
        // still pending: ask again after the given delay
        localPromotionManager3.status = localFlowResult.code;
        localPromotionManager3.setInProgress(true);
        PromotionManager3.setHsSucceeded(false);
        if (!localPromotionManager3.quietRequest)
          PromotionManager3.showWaitingDialog(localPromotionManager3);
        // Clearing any earlier retry keeps at most one pending.
        removeMessages(6428095);
        sendEmptyMessageDelayed(6428095, localFlowResult.delay);
        return;
      }
      // Unknown codes clear done, so auto-show can try again later.
      localPromotionManager3.status = localFlowResult.code;
      PromotionManager3.setHsDone(false);
      PromotionManager3.setHsSucceeded(false);
      localPromotionManager3.setInProgress(false);
      if (!localPromotionManager3.quietRequest)
        PromotionManager3.showFailureDialog();
      PromotionManager3.reportResult(false);
      return;
    case 6428095:
      // Each retry also schedules another waiting-dialog message through requestHighSpeed.
      localPromotionManager3.requestHighSpeed();
      return;
    case 6428100:
      if (!localPromotionManager3.quietRequest)
        PromotionManager3.showWaitingDialog(localPromotionManager3);
      return;
    default:
      return;
    }
  }
}
