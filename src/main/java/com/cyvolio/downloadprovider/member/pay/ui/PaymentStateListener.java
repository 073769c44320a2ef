package com.cyvolio.downloadprovider.member.pay.ui;

import com.cyvolio.downloadprovider.member.pay.protocol.PayError;
import com.cyvolio.downloadprovider.member.pay.protocol.PayQuery;
import com.cyvolio.downloadprovider.member.pay.protocol.PayResult;
import com.cyvolio.downloadprovider.member.pay.protocol.PayStateListener;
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
        // With j == 0, obj must match i. It is a PayResult for 0 and 8, a PayQuery for 3, and a
        // PayError otherwise; a mismatch fails the cast.
        if (j == 0)
            if (i == 0)
            {
                activity.enableBottomButton();
                PayResult payresult = (PayResult)obj;
                PaymentOrderActivity.handlePayResult(activity, payresult);
            } else
            if (i == 8)
            {
                activity.enableBottomButton();
                PayResult payresult1 = (PayResult)obj;
                PaymentOrderActivity.handlePayResult(activity, payresult1);
            } else
            if (i != 1 && i != 4)
            {
                if (i == 2 || i == 5)
                {
                    PayError payerror2 = (PayError)obj;
                    PaymentOrderActivity.handlePayError(activity, i, payerror2);
                } else
                if (i == 3)
                {
                    activity.enableBottomButton();
                    PayQuery payquery = (PayQuery)obj;
                    PaymentOrderActivity.handlePayQuery(activity, payquery);
                } else
                if (i == 6 || i == 7)
                {
                    PayError payerror1 = (PayError)obj;
                    PaymentOrderActivity.handlePayError(activity, i, payerror1);
                }
            } else
            {
                PayError payerror = (PayError)obj;
                PaymentOrderActivity.handleSilentPayError(activity, payerror);
            }
        else
        if (j == 2)
        {
            // The timeout and exception paths both reset paying state, buttons, the loading dialog
            // and progress before showing the error.
            PaymentOrderActivity.resetPayingState(activity);
            PaymentOrderActivity.resetPayButtons(activity);
            PaymentOrderActivity.dismissLoadingDialog();
            activity.hideProgress();
            String s = activity.getResources().getString(R.string.network_timeout);
            PaymentOrderActivity.showPayError(activity, i, s);
        } else
        {
            PaymentOrderActivity.resetPayingState(activity);
            PaymentOrderActivity.resetPayButtons(activity);
            PaymentOrderActivity.dismissLoadingDialog();
            activity.hideProgress();
            String s1 = activity.getResources().getString(R.string.network_exception);
            PaymentOrderActivity.showPayError(activity, i, s1);
        }
    }

    final PaymentOrderActivity activity;
}
