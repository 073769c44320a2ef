package com.cyvolio.downloadprovider.member.login;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.cyvolio.common.member.XLOnUserListener;
import com.cyvolio.common.member.XLUserInfo;
import com.cyvolio.downloadprovider.app.BrothersApplication;
import com.cyvolio.downloadprovider.config.ConfigManager;
import com.cyvolio.downloadprovider.display.ActivityUtils;
import com.cyvolio.downloadprovider.display.notification.NotificationHelper;
import com.cyvolio.downloadprovider.member.pay.ui.PaymentOrderActivity;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.qrcode.CameraActivity;
import com.cyvolio.downloadprovider.vod.VodPlayerActivity;
import com.cyvolio.downloadprovider.web.SearchResultBrowserActivity;

/**
 * Reacts to logout by sending the user to the login screen, or by posting a notification when the
 * app is in the background.
 */
final class LogoutNotifier extends XLOnUserListener
{
  final LoginManager manager;

  LogoutNotifier(LoginManager paramLoginManager)
  {
    this.manager = paramLoginManager;
  }

  @Override
  public final boolean onUserLogout(int paramInt, XLUserInfo paramXLUserInfo, Object paramObject)
  {
    String str = this.manager.tag;
    new StringBuilder("onUserLogout .... errorCode = ").append(paramInt);
    // Cleared before any code check, so every logout code marks the manager as logged out.
    this.manager.setLoggedIn(false);
    // Only codes 4 and 1 lead to a screen change or a notification; other codes just clear the
    // flag.
    if ((paramInt == 4) || (paramInt == 1))
    {
      Context localContext = BrothersApplication.getInstance().getApplicationContext();
      if (localContext != null)
      {
        boolean bool1 = ActivityUtils.isActivityOpen(localContext, CameraActivity.class);
        boolean bool2 = ActivityUtils.isActivityOpen(localContext, VodPlayerActivity.class);
        if (BrothersApplication.getInstance().isForeground())
        {
          // While the camera or the video player is open, a foreground logout leaves the screen
          // unchanged.
          if ((!bool1) && (!bool2))
          {
            // startActivities puts the launch intent on top of the payment screen, so going back
            // returns to payment.
            if (ActivityUtils.isActivityOpen(localContext, PaymentOrderActivity.class))
            {
              Intent localIntent = new Intent();
              localIntent.setClass(localContext, PaymentOrderActivity.class);
              // FLAG_ACTIVITY_NEW_TASK, required when starting from the application context rather
              // than an activity.
              localIntent.setFlags(268435456);
              Intent[] arrayOfIntent = new Intent[2];
              arrayOfIntent[0] = localIntent;
              LoginManager localLoginManager2 = this.manager;
              arrayOfIntent[1] = LoginManager.getLaunchIntent(localContext);
              localContext.startActivities(arrayOfIntent);
            }
            else
            {
              LoginManager localLoginManager3 = this.manager;
              localContext.startActivity(LoginManager.getLaunchIntent(localContext));
              SearchResultBrowserActivity.sNeedReloadWeb = true;
            }
          }
        }
        else
        {
          // App is in the background: show a "kicked out" notification instead
          this.manager.notification = null;
          // A new Notification is built for each logout; flag 0x10 (auto-cancel) dismisses it when
          // tapped.
          this.manager.notification = new Notification();
          String str1 = localContext.getString(R.string.app_name);
          String str2 = localContext.getString(R.string.login_kickout);
          this.manager.notification.icon = R.drawable.bt_noti_default_logo;
          this.manager.notification.tickerText = str2;
          Notification localNotification3 = this.manager.notification;
          localNotification3.flags = (0x10 | localNotification3.flags);
          this.manager.notification.number = 0;
          // The default sound is used only when the settings flag is off and the config flag is
          // on.
          if ((!BrothersApplication.settings.isEnabled()) && (ConfigManager.getInstance().isEnabled()))
            this.manager.notification.defaults = 1;
          else
            this.manager.notification.defaults = 0;
          LoginManager localLoginManager1 = this.manager;
          // FLAG_UPDATE_CURRENT with request code 0 makes repeated logouts update one
          // PendingIntent instead of creating more.
          PendingIntent localPendingIntent = PendingIntent.getActivity(localContext, 0, LoginManager.getLaunchIntent(localContext), 134217728 | PendingIntent.FLAG_IMMUTABLE);
          this.manager.notification = Notification.Builder.recoverBuilder(localContext, this.manager.notification).setContentTitle(str1).setContentText(str2).setContentIntent(localPendingIntent).build();
          NotificationHelper.getInstance(localContext).notify(406429, this.manager.notification);
        }
      }
    }
    return false;
  }
}
