package com.cyvolio.downloadprovider.member.pay.ui;

import com.cyvolio.downloadprovider.member.pay.net.PayResult;
import com.cyvolio.downloadprovider.member.pay.net.PayStateListener;
import com.cyvolio.downloadprovider.member.pay.net.PriceInfo;
import com.cyvolio.downloadprovider.member.pay.net.UpdateInfo;
import com.cyvolio.downloadprovider.pad.R;

final class PaymentStateListener
        implements PayStateListener
{

    PaymentStateListener(PaymentOrderActivity paymentorderactivity)
    {
        activity = paymentorderactivity;
    }

    @Override
    public void onPayStateChanged(Object obj, int i, int j)
    {
        (new StringBuilder("state=")).append(j);
        activity.enableButtons();
        // With j == 0, obj must match i. It is a PriceInfo for 0 and 8, an UpdateInfo for 3, and a
        // PayResult otherwise; a mismatch fails the cast.
        if (j == 0)
            if (i == 0)
            {
                activity.enableBottomButton();
                PriceInfo payresult = (PriceInfo)obj;
                PaymentOrderActivity.handlePriceResult(activity, payresult);
            } else
            if (i == 8)
            {
                activity.enableBottomButton();
                PriceInfo payresult1 = (PriceInfo)obj;
                PaymentOrderActivity.handlePriceResult(activity, payresult1);
            } else
            if (i != 1 && i != 4)
            {
                if (i == 2 || i == 5)
                {
                    PayResult payerror2 = (PayResult)obj;
                    PaymentOrderActivity.handleOrderResult(activity, i, payerror2);
                } else
                if (i == 3)
                {
                    activity.enableBottomButton();
                    UpdateInfo payquery = (UpdateInfo)obj;
                    PaymentOrderActivity.handleUpdateInfoResult(activity, payquery);
                } else
                if (i == 6 || i == 7)
                {
                    PayResult payerror1 = (PayResult)obj;
                    PaymentOrderActivity.handleOrderResult(activity, i, payerror1);
                }
            } else
            {
                PayResult payerror = (PayResult)obj;
                PaymentOrderActivity.handleClientPayResult(activity, payerror);
            }
        else
        if (j == 2)
        {
            // The timeout and exception paths both reset paying state, buttons, the loading dialog
            // and progress before showing the error.
            PaymentOrderActivity.allowExit(activity);
            PaymentOrderActivity.allowGoBack(activity);
            PaymentOrderActivity.dismissLoadingDialog();
            activity.hideProgress();
            String s = activity.getResources().getString(R.string.network_timeout);
            PaymentOrderActivity.showPayErrorDialog(activity, i, s);
        } else
        {
            PaymentOrderActivity.allowExit(activity);
            PaymentOrderActivity.allowGoBack(activity);
            PaymentOrderActivity.dismissLoadingDialog();
            activity.hideProgress();
            String s1 = activity.getResources().getString(R.string.network_exception);
            PaymentOrderActivity.showPayErrorDialog(activity, i, s1);
        }
    }

    final PaymentOrderActivity activity;
}
