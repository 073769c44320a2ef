/*
 * Click handler shared by FriendFragment's buttons, dispatching on the clicked view's id. The
 * refresh button reloads from page 0. The permission button sends a logged-out user to login; for
 * a logged-in user it may start FriendFragmentLoadTask and then reports a user event. The
 * need-login button always opens login.
 */
package com.cyvolio.downloadprovider.frame.friend;

import android.view.View;

import com.cyvolio.downloadprovider.app.BrothersApplication;
import com.cyvolio.downloadprovider.member.login.LoginManager;
import com.cyvolio.downloadprovider.model.protocol.stat.StatReporter3;
import com.cyvolio.downloadprovider.pad.R;

final class FriendClickListener
  implements View.OnClickListener
{
  final FriendFragment fragment;

  FriendClickListener(FriendFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View v)
  {
    // The title-bar left button has this listener attached but its clicks do nothing here.
    if (v.getId() != R.id.thunder_title_left)
    {
      switch (v.getId())
      {
      case R.id.refreshBtn:
        this.fragment.loadData();
        break;
      case R.id.get_contact_permission_btn:
        // Logged-out users go to login and the break skips the stat report below.
        if (!LoginManager.getInstance().isLogin())
        {
          LoginManager.getInstance().login(BrothersApplication.getInstance().getApplicationContext(), null, 13);
          break;
        }
        // When hasPermission is already true no load task starts, but the event is still reported.
        if (!this.fragment.hasPermission)
        {
          this.fragment.showLoadingView();
          new FriendFragmentLoadTask(this.fragment, (byte)0).execute(new Void[0]);
        }
        StatReporter3.reportUserEvent(LoginManager.getInstance().getUserId());
        break;
      case R.id.get_contact_need_login_btn:
        LoginManager.getInstance().login(BrothersApplication.getInstance().getApplicationContext(), null, 13);
        break;
      default:
        break;
      }
    }
  }
}
