/*
 * Turns a client-payment result message into the order activity's next screen. For message what 1
 * it first restores the screen, then reads the result string. A failed signature check shows an
 * error. Status 9000 reports stats, refreshes the login and VIP data and opens PaySuccessActivity.
 * Status 6001 or 4000 shows a pay-back prompt. An empty or unreadable result shows the failure
 * dialog.
 */
package com.cyvolio.downloadprovider.member.pay.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.cyvolio.downloadprovider.member.login.LoginManager;
import com.cyvolio.downloadprovider.member.pay.sign.SignVerifier;
import com.cyvolio.downloadprovider.model.protocol.stat.StatReporter3;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.service.DownloadService;
import com.cyvolio.downloadprovider.util.StringUtils;

final class PaymentResultHandler extends Handler
{

    PaymentResultHandler(PaymentOrderActivity orderActivity)
    {
        activity = orderActivity;
    }

    @Override
    public void handleMessage(Message message)
    {
        try
        {
            // The cast runs before the switch, so a non-String obj for any what goes to the outer
            // catch, and neither the switch nor super.handleMessage runs.
            String result = (String)message.obj;
            switch (message.what)
            {
            case 1:
                // The screen is restored before parsing, so every outcome, including a parse
                // exception, leaves the buttons enabled, the loading dialog closed and exit and
                // back allowed.
                activity.enableButtons();
                PaymentOrderActivity.dismissLoadingDialog();
                PaymentOrderActivity.allowExit(activity);
                PaymentOrderActivity.allowGoBack(activity);
                activity.hideProgress();
                try
                {
                    if (result != null && !"".equals(result))
                    {
                        // extract the status code between "resultStatus={" and "};memo="
                        int statusIndex = result.indexOf("resultStatus=");
                        // The status is the text after "resultStatus={" up to the first "};memo=".
                        // For example, "resultStatus={9000};memo={}" gives "9000". If "};memo=" is
                        // absent, the end index is -1 and substring throws, which the inner catch
                        // turns into the failure dialog.
                        String status = result.substring("resultStatus={".length() + statusIndex, result.indexOf("};memo="));
                        // The signature is checked before the status, so a result where checkSign
                        // returns 1 shows the sign-failed dialog even when the status is 9000.
                        if ((new SignVerifier(result, activity)).checkSign() == 1)
                        {
                            String signFailedText = activity.getResources().getString(R.string.check_sign_failed);
                            activity.popupOneBtnDialog(signFailedText, null);
                        } else
                        if (status.equals("9000"))
                        {
                            // The same days value is reported twice, once with fromWhere and once
                            // with payStyle as the last argument. A first argument of 0 marks
                            // success here, against 1 in the 6001/4000 branch.
                            StatReporter3.reportFourInts(0, PaymentOrderActivity.getPayDays(activity), 0, activity.fromWhere);
                            StatReporter3.reportFourInts(0, PaymentOrderActivity.getPayDays(activity), 0, activity.payStyle);
                            // VIP state is flagged and the user and VIP info are refreshed before
                            // the success screen opens.
                            DownloadService.setVipStateChanged(true);
                            LoginManager.getInstance().refreshUserInfo();
                            LoginManager.getInstance().refreshVipInfo();
                            LoginManager.getInstance();
                            LoginManager.notifyUserInfoChanged();
                            Intent intent = new Intent();
                            intent.putExtra("paystyle", activity.payStyle);
                            intent.putExtra("userName", LoginManager.getInstance().getUserName());
                            intent.putExtra("buytime", String.valueOf(activity.getMonthNum()));
                            intent.putExtra("payment_src", activity.fromWhere);
                            intent.putExtra("nowdate", activity.nowDate);
                            int subjectIndex = result.indexOf("&subject=");
                            // The product name is the text between &subject=" and the first
                            // "&body=. For example, &subject="VIP"&body= gives VIP. If either
                            // marker is missing, this throws after the stats have already been
                            // reported, and the failure dialog appears.
                            intent.putExtra("productname", result.substring("&subject=\"".length() + subjectIndex, result.indexOf("\"&body=")));
                            intent.putExtra("accelerate_task_id", activity.accelerateTaskId);
                            intent.setClass(activity, PaySuccessActivity.class);
                            activity.startActivityForResult(intent, 2);
                        } else
                        if (status.equals("6001") || status.equals("4000"))
                        {
                            StatReporter3.reportFourInts(1, PaymentOrderActivity.getPayDays(activity), 0, activity.payStyle);
                            StatReporter3.reportFourInts(1, PaymentOrderActivity.getPayDays(activity), 0, activity.fromWhere);
                            String payBackText = activity.getResources().getString(R.string.pay_back);
                            activity.popupOneBtnDialog(payBackText, null);
                        }
                    } else
                    {
                        // A null or empty result string shows the generic pay-failure dialog.
                        String failureText = activity.getResources().getString(R.string.pay_failure);
                        activity.popupOneBtnDialog(failureText, null);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    String failureText = activity.getResources().getString(R.string.pay_failure);
                    activity.popupOneBtnDialog(failureText, null);
                }
                break;

            default:
                break;
            }
            // Runs for every value of what, after the case 1 handling.
            super.handleMessage(message);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    final PaymentOrderActivity activity;
}
