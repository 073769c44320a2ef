/*
 * Reacts to a logout callback by marking the manager logged out and, for error codes 1 and 4 only,
 * telling the user. In the foreground it opens the login launch intent unless the camera or video
 * player screen is open; in the background it posts a notification whose tap opens that same
 * launch intent. The single return gives false.
 */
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

final class LogoutNotifier extends XLOnUserListener
{
  final LoginManager manager;

  LogoutNotifier(LoginManager loginManager)
  {
    this.manager = loginManager;
  }

  @Override
  public final boolean onUserLogout(int errorCode, XLUserInfo userInfo, Object userData)
  {
    String tag = this.manager.tag;
    new StringBuilder("onUserLogout .... errorCode = ").append(errorCode);
    this.manager.setLoggedIn(false);
    // Any other error code stops after the logged-out flag is set, with no screen and no
    // notification.
    if ((errorCode == 4) || (errorCode == 1))
    {
      Context context = BrothersApplication.getInstance().getApplicationContext();
      if (context != null)
      {
        boolean cameraOpen = ActivityUtils.isActivityOpen(context, CameraActivity.class);
        boolean playerOpen = ActivityUtils.isActivityOpen(context, VodPlayerActivity.class);
        if (BrothersApplication.getInstance().isForeground())
        {
          // With either the camera or the player screen open, no activity is started, though the
          // logged-out flag is already cleared.
          if ((!cameraOpen) && (!playerOpen))
          {
            // startActivities stacks the intents in order, so the launch intent ends on top with
            // the payment screen directly below it.
            if (ActivityUtils.isActivityOpen(context, PaymentOrderActivity.class))
            {
              Intent paymentIntent = new Intent();
              paymentIntent.setClass(context, PaymentOrderActivity.class);
              // Starting activities from the application context needs FLAG_ACTIVITY_NEW_TASK on
              // the first intent; without it startActivities throws.
              paymentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              Intent[] intents = new Intent[2];
              intents[0] = paymentIntent;
              LoginManager loginManager = this.manager;
              intents[1] = LoginManager.getLaunchIntent(context);
              context.startActivities(intents);
            }
            else
            {
              LoginManager loginManager = this.manager;
              context.startActivity(LoginManager.getLaunchIntent(context));
              // The static reload flag is set only on this plain login path, not in the payment or
              // notification paths.
              SearchResultBrowserActivity.sNeedReloadWeb = true;
            }
          }
        }
        else
        {
          // App is in the background: show a "kicked out" notification instead
          this.manager.notification = null;
          // The bare Notification receives icon, ticker, flags, number and defaults here;
          // recoverBuilder below carries these fields into the rebuilt notification.
          this.manager.notification = new Notification();
          String appName = context.getString(R.string.app_name);
          String kickoutText = context.getString(R.string.login_kickout);
          this.manager.notification.icon = R.drawable.bt_noti_default_logo;
          this.manager.notification.tickerText = kickoutText;
          Notification notification = this.manager.notification;
          notification.flags = (0x10 | notification.flags);
          this.manager.notification.number = 0;
          // The non-zero defaults value applies only when the app setting is off and ConfigManager
          // is on; any other combination uses 0, turning off default sound, vibration and lights.
          if ((!BrothersApplication.settings.isEnabled()) && (ConfigManager.getInstance().isEnabled()))
            this.manager.notification.defaults = 1;
          else
            this.manager.notification.defaults = 0;
          LoginManager loginManager = this.manager;
          // FLAG_IMMUTABLE is combined in because newer Android releases require a mutability flag
          // on each PendingIntent.
          PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, LoginManager.getLaunchIntent(context), 134217728 | PendingIntent.FLAG_IMMUTABLE);
          // build returns a new object, so the manager's field is replaced rather than updated,
          // and it now also holds the title, text and tap intent.
          this.manager.notification = Notification.Builder.recoverBuilder(context, this.manager.notification).setContentTitle(appName).setContentText(kickoutText).setContentIntent(pendingIntent).build();
          NotificationHelper.getInstance(context).notify(406429, this.manager.notification);
        }
      }
    }
    return false;
  }
}
