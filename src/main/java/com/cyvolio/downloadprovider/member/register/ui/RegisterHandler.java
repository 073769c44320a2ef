/*
 * Turns result messages from the registration service into UI steps. msg.what picks the stage and
 * msg.arg1 gives its outcome, where 0 means success. On failure, msg.obj holds the text passed to
 * showError. A successful 900 starts an SMS code send, a successful 902 opens the code step or the
 * bind step, and 903 ends registration. Each failure path re-enables submitButton so the user can
 * retry.
 */
package com.cyvolio.downloadprovider.member.register.ui;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.cyvolio.downloadprovider.member.login.LoginManager;
import com.cyvolio.downloadprovider.member.register.service.RegisterCallback;
import com.cyvolio.downloadprovider.member.register.service.RegisterCheckTask;
import com.cyvolio.downloadprovider.member.register.service.RegisterManager;
import com.cyvolio.downloadprovider.model.protocol.stat.StatReporter3;
import com.cyvolio.downloadprovider.net.http.HttpRequest;
import com.cyvolio.downloadprovider.pad.R;

final class RegisterHandler extends Handler {
    final RegisterActivity activity;

    RegisterHandler(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Unknown what values reach the default branch and are ignored.
        switch (msg.what) {
            case 900:
                this.activity.dismissProgress();
                // On failure, the account row is marked and focused, outcome 1 is reported for the
                // account type, and the trimmed account is stored in LoginManager. The return
                // skips the SMS send below.
                if (msg.arg1 != 0) {
                    this.activity.submitButton.setEnabled(true);
                    RegisterActivity.showError(this.activity, (String) msg.obj);
                    this.activity.accountField.requestFocus();
                    this.activity.accountLine.setBackgroundResource(R.drawable.register_exception_bg);
                    StatReporter3.reportCodePair(this.activity.accountType, 1);
                    LoginManager.getInstance().setAccount(this.activity.accountField.getText().toString().trim());
                    return;
                }
                // On success, the progress text switches to the SMS-sending message and
                // sendSmsCode is called with the trimmed account.
                RegisterActivity.showProgress(this.activity, R.string.register_msg_sending_sms_waiting);
                this.activity.registerManager.sendSmsCode(this.activity.accountField.getText().toString().trim());
                break;
            case 901:
                // On failure, the progress is closed, submit is re-enabled, and the error text is
                // shown with outcome 1 reported.
                if (msg.arg1 != 0) {
                    this.activity.dismissProgress();
                    this.activity.submitButton.setEnabled(true);
                    new StringBuilder("ACTION_GET_VERIFY_CODE").append(msg.arg1).append(" ").append(msg.obj);
                    RegisterActivity.showError(this.activity, (String) msg.obj);
                    StatReporter3.reportCodePair(this.activity.accountType, 1);
                } else if (this.activity.accountType == 1) {
                    this.activity.dismissProgress();
                    RegisterActivity.showProgress(this.activity, R.string.register_msg_ing_waiting);
                    RegisterManager registerManager = this.activity.registerManager;
                    Handler handler = this.activity.handler;
                    registerManager.register(this.activity.accountField.getText().toString().trim(), this.activity.passwordField.getText().toString().trim(), this.activity.nameField.getText().toString().trim(), "");
                } else if (this.activity.accountType == 2) {
                    RegisterActivity.showProgress(this.activity, R.string.register_msg_ing_waiting);
                    RegisterManager registerManager = this.activity.registerManager;
                    String account = this.activity.accountField.getText().toString().trim();
                    // The account is URI-encoded, and 64 is '@'. For example, "13800000000" gives
                    // "...account=13800000000&type=2", while any value with '@' gets type=1.
                    String url = "http://api2.account.example/register?m=checkBind&account=" + Uri.encode(account);
                    if (account.indexOf(64) != -1) {
                        url = url + "&type=1";
                    } else {
                        url = url + "&type=2";
                    }
                    // The request runs on a new thread with RegisterCallback(2). Its response is
                    // delivered to registerManager.callbackHandler, not to this handler directly.
                    HttpRequest httpRequest = new HttpRequest(url, "GET", null, new RegisterCallback(2));
                    httpRequest.setHandler(registerManager.callbackHandler);
                    new Thread(httpRequest).start();
                }
                break;
            case 902:
                this.activity.dismissProgress();
                // On failure, sendCodeButton is re-enabled only if a code was already sent; a
                // successful result with a null msg.obj does nothing.
                if (msg.arg1 != 0) {
                    this.activity.submitButton.setEnabled(true);
                    RegisterActivity.showError(this.activity, (String) msg.obj);
                    if (this.activity.codeSent) {
                        this.activity.sendCodeButton.setEnabled(true);
                    }
                } else if (msg.obj != null) {
                    // With a code already sent, success moves to the bind step; otherwise
                    // showCodeStep and startCountdown run.
                    if (this.activity.codeSent) {
                        this.activity.showBindStep();
                        return;
                    }
                    RegisterActivity.showCodeStep(this.activity);
                    RegisterActivity.startCountdown(this.activity);
                }
                break;
            case 903:
                this.activity.dismissProgress();
                this.activity.submitButton.setEnabled(true);
                // Both 0 and 4010 count as success: outcome 0 is reported and onRegistered takes
                // over.
                if (msg.arg1 == 0 || msg.arg1 == 4010) {
                    StatReporter3.reportCodePair(this.activity.accountType, 0);
                    RegisterActivity.onRegistered(this.activity);
                    return;
                }
                // Every other code is a failure: outcome 1 is reported and the message is shown.
                StatReporter3.reportCodePair(this.activity.accountType, 1);
                RegisterActivity.showError(this.activity, (String) msg.obj);
                // For an email account, a RegisterCheckTask is started only while
                // registerManager.checkRunning is false.
                if (this.activity.accountType == 1) {
                    RegisterManager registerManager = this.activity.registerManager;
                    Handler handler = this.activity.handler;
                    if (!registerManager.checkRunning) {
                        new RegisterCheckTask(registerManager, handler).start();
                    }
                    // If the trimmed message equals register_bind_error, the account row is marked
                    // and focused, and the account is stored in LoginManager.
                    if (((String) msg.obj).trim().equals(this.activity.getString(R.string.register_bind_error))) {
                        this.activity.accountField.requestFocus();
                        this.activity.accountLine.setBackgroundResource(R.drawable.register_exception_bg);
                        LoginManager.getInstance().setAccount(this.activity.accountField.getText().toString().trim());
                    } else if (!((String) msg.obj).trim().equals(this.activity.getString(R.string.register_verify_picture_error))) {
                        ((String) msg.obj).trim();
                        this.activity.getString(R.string.register_verfify_args_error);
                    }
                }
                this.activity.submitButton.setEnabled(true);
                // For a phone account, the failure also marks the verification code row and sets
                // the verify-slip text in errorText.
                if (this.activity.accountType == 2) {
                    this.activity.errorText.setText(R.string.register_error_msg_verify_slip);
                    this.activity.verifyCodeLine.setBackgroundResource(R.drawable.register_exception_bg);
                }
                break;
            default:
                return;
        }
    }
}
