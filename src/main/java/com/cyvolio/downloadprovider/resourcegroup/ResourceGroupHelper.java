/*
 * Static helpers for resource groups: operateGroup sends a group operation without a fragment, and
 * openItem sends a list item to its group page or its comment page.
 */
package com.cyvolio.downloadprovider.resourcegroup;

import android.app.Activity;
import android.os.Handler;

import com.cyvolio.downloadprovider.frame.comment.CommentActivity;
import com.cyvolio.downloadprovider.member.login.LoginManager;
import com.cyvolio.downloadprovider.model.protocol.group.status.GroupOperaStatusTask;

public final class ResourceGroupHelper
{
  /**
   * Builds the cookie in the same format as GroupListFragment's buildSessionCookie, reading the
   * login at call time, and returns requestGroupStatus's result unchanged.
   */
  public static int operateGroup(long groupId, int option, Handler handler)
  {
    StringBuilder builder = new StringBuilder();
    builder.append("sessionid=").append(LoginManager.getInstance().getSessionId()).append(";").append("session_type=").append(2).append(";").append("userid=").append(LoginManager.getInstance().getUserId()).append(";").append("clientoperationid=").append(40);

    String cookie = builder.toString();

    GroupOperaStatusTask task = new GroupOperaStatusTask(handler, cookie);
    return task.requestGroupStatus(groupId, option);
  }

  public static void openItem(Activity activity, GroupItemInfo itemInfo) {
    // An item with groupInfo opens that group; otherwise resInfo must be non-null, because its
    // resourceId opens the comment page.
    if (itemInfo.groupInfo != null)
    {
      ResourceGroupActivity.launch(activity, itemInfo.groupInfo.groupId, itemInfo.groupInfo.groupName);
    }
    else {
      CommentActivity.startWithResourceId(activity, itemInfo.resInfo.resourceId);
    }
  }
}
