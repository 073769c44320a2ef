/*
 * Receives network results for the order activity and routes them by request type and state. On
 * success (state 0) the bean is cast according to the type and passed to the activity's static
 * handler for prices, orders, client pay or update info. Any other state restores exit, back, the
 * loading dialog and progress, and then shows an error dialog. Buttons are re-enabled first in
 * every case.
 */
package com.cyvolio.downloadprovider.member.pay.ui;

import com.cyvolio.downloadprovider.member.pay.net.PayResult;
import com.cyvolio.downloadprovider.member.pay.net.PayStateListener;
import com.cyvolio.downloadprovider.member.pay.net.PriceInfo;
import com.cyvolio.downloadprovider.member.pay.net.UpdateInfo;
import com.cyvolio.downloadprovider.pad.R;

final class PaymentStateListener
        implements PayStateListener
{

    PaymentStateListener(PaymentOrderActivity orderActivity)
    {
        activity = orderActivity;
    }

    @Override
    public void onPayStateChanged(Object bean, int type, int state)
    {
        (new StringBuilder("state=")).append(state);
        // Runs before any branch, so a failed or timed-out request still leaves the buttons
        // usable.
        activity.enableButtons();
        // With state == 0, bean must match type. It is a PriceInfo for 0 and 8, an UpdateInfo for 3, and a
        // PayResult otherwise; a mismatch fails the cast.
        if (state == 0)
            if (type == 0)
            {
                // Only the price types 0 and 8 and the update type 3 also re-enable the bottom
                // button; order and client-pay results do not.
                activity.enableBottomButton();
                PriceInfo priceInfo = (PriceInfo)bean;
                PaymentOrderActivity.handlePriceResult(activity, priceInfo);
            } else
            if (type == 8)
            {
                activity.enableBottomButton();
                PriceInfo priceInfo = (PriceInfo)bean;
                PaymentOrderActivity.handlePriceResult(activity, priceInfo);
            } else
            if (type != 1 && type != 4)
            {
                // Types 2, 5, 6 and 7 all reach handleOrderResult with their type passed on. A
                // successful type outside 0–8 is ignored.
                if (type == 2 || type == 5)
                {
                    PayResult payResult = (PayResult)bean;
                    PaymentOrderActivity.handleOrderResult(activity, type, payResult);
                } else
                if (type == 3)
                {
                    activity.enableBottomButton();
                    UpdateInfo updateInfo = (UpdateInfo)bean;
                    PaymentOrderActivity.handleUpdateInfoResult(activity, updateInfo);
                } else
                if (type == 6 || type == 7)
                {
                    PayResult payResult = (PayResult)bean;
                    PaymentOrderActivity.handleOrderResult(activity, type, payResult);
                }
            } else
            {
                // Types 1 and 4 are client-pay results.
                PayResult payResult = (PayResult)bean;
                PaymentOrderActivity.handleClientPayResult(activity, payResult);
            }
        else
        if (state == 2)
        {
            // State 2 is reported as a network timeout.
            PaymentOrderActivity.allowExit(activity);
            PaymentOrderActivity.allowGoBack(activity);
            PaymentOrderActivity.dismissLoadingDialog();
            activity.hideProgress();
            String message = activity.getResources().getString(R.string.network_timeout);
            PaymentOrderActivity.showPayErrorDialog(activity, type, message);
        } else
        {
            // Every state other than 0 and 2 is reported as a network exception, again passing the
            // type on to showPayErrorDialog.
            PaymentOrderActivity.allowExit(activity);
            PaymentOrderActivity.allowGoBack(activity);
            PaymentOrderActivity.dismissLoadingDialog();
            activity.hideProgress();
            String message = activity.getResources().getString(R.string.network_exception);
            PaymentOrderActivity.showPayErrorDialog(activity, type, message);
        }
    }

    final PaymentOrderActivity activity;
}
