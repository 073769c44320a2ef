/*
 * Dispatches messages for the promotion list activity by their what code: 101 forwards a task
 * operation, 1045 starts a login, 1046 opens the promotion code screen, 1047 opens the activation
 * page and 1048 asks to join a group. Unknown codes are ignored.
 */
package com.cyvolio.downloadprovider.promotion;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.cyvolio.downloadprovider.display.MessageCallback;
import com.cyvolio.downloadprovider.member.activation.ui.ActivationActivity;
import com.cyvolio.downloadprovider.member.login.LoginManager;
import com.cyvolio.downloadprovider.model.protocol.group.GroupManager;
import com.cyvolio.downloadprovider.service.TaskInfo;

final class PromotionMessageHandler implements MessageCallback {

    final PromotionListActivity activity;

    PromotionMessageHandler(PromotionListActivity listActivity) {
        this.activity = listActivity;
    }

    @Override
    public final void handleMessage(Message args) {
        switch (args.what) {
            case 101: {
                // obj must be a TaskInfo; the message code, arg1 and the task id are passed along
                // with it.
                TaskInfo wrapper = (TaskInfo) args.obj;
                this.activity.handleTaskOperator(args.what, args.arg1, wrapper.mTaskId, wrapper);
                return;
            }
            case 1045: {
                // The login callback reports a successful login back to this handler's activity.
                LoginManager.getInstance().login(this.activity, new PromotionLoginCallback(this), 14);
                return;
            }
            case 1046: {
                PromotionManager2.startPromotionCodeActivity(this.activity);
                return;
            }
            case 1047: {
                String activationUrl = (String) args.obj;
                // A null or empty URL ends handling without starting anything; otherwise the URL
                // is stored statically before the activity starts.
                if (!TextUtils.isEmpty(activationUrl)) {
                    ActivationActivity.setActivationUrl(activationUrl);
                    Intent intent = new Intent();
                    // Marks the activation screen as opened from an activity.
                    intent.putExtra("activation_src_key", "activity");
                    intent.setClass(this.activity, ActivationActivity.class);
                    this.activity.startActivity(intent);
                    return;
                }
                return;
            }
            case 1048: {
                GroupManager.getInstance().requestJoinGroup();
                return;
            }
            default:
                return;
        }
    }
}
