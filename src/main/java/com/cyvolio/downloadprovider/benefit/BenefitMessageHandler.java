/*
 * Dispatches messages from the three web views and from the activity's delayed handler by their
 * what code. Each handled code starts one action: a task operation, a login, a promotion or
 * activation screen, a group join request, or selecting page 0. Codes not listed are ignored.
 * msg.obj carries the payload, and its expected type depends on the code.
 */
package com.cyvolio.downloadprovider.benefit;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.cyvolio.downloadprovider.display.MessageCallback;
import com.cyvolio.downloadprovider.member.activation.ui.ActivationActivity;
import com.cyvolio.downloadprovider.member.login.LoginManager;
import com.cyvolio.downloadprovider.model.protocol.group.GroupManager;
import com.cyvolio.downloadprovider.promotion.PromotionCodeActivity;
import com.cyvolio.downloadprovider.promotion.PromotionManager2;
import com.cyvolio.downloadprovider.service.TaskInfo;

final class BenefitMessageHandler implements MessageCallback
{
  final BenefitCenterActivity activity;

  BenefitMessageHandler(BenefitCenterActivity benefitCenterActivity)
  {
    this.activity = benefitCenterActivity;
  }

  @Override
  public final void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    case 101:
    {
      // Code 101 expects a TaskInfo in obj and passes arg1 along with it; a null obj would throw
      // here.
      TaskInfo task = (TaskInfo)msg.obj;
      this.activity.handleTaskOperator(msg.what, msg.arg1, task.mTaskId, task);
      break;
    }
    case 1045:
      // When the login completes, LoginResultCallback reports the user id back to the promotion
      // page.
      LoginManager.getInstance().login(this.activity, new LoginResultCallback(this), 14);
      break;
    case 1046:
      PromotionManager2.startPromotionCodeActivity(this.activity);
      break;
    case 1047:
    {
      String sourceFrom = (String)msg.obj;
      // Nothing opens when the source string is null or empty.
      if (!TextUtils.isEmpty(sourceFrom))
      {
        ActivationActivity.setSourceFrom(sourceFrom);
        Intent intent = new Intent();
        intent.putExtra("activation_src_key", "activity");
        intent.setClass(this.activity, ActivationActivity.class);
        this.activity.startActivity(intent);
      }
      break;
    }
    case 1048:
      GroupManager.getInstance().requestJoinGroup();
      break;
    case 1049:
    {
      String contentUrl = (String)msg.obj;
      PromotionManager2.startPromotionListActivity(this.activity, contentUrl);
      break;
    }
    case 1050:
    {
      Intent shareIntent = new Intent();
      shareIntent.setClass(this.activity, PromotionCodeActivity.class);
      shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      // obj must be a numeric string, since Integer.valueOf throws NumberFormatException for any
      // other text.
      shareIntent.putExtra("key_promotion_type", Integer.valueOf((String)msg.obj));
      this.activity.startActivity(shareIntent);
      break;
    }
    case 5000:
      // Posted by onResume; selecting page 0 starts its first load.
      this.activity.indexScrollLayout.scrollToPage(0);
      break;
    default:
      break;
    }
  }
}
