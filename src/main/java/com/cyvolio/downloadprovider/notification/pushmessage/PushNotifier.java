/*
 * Builds and posts the single system notification for a push message. The message's target picks
 * the activity the notification opens and the extras it carries. An optional bitmap is clipped to
 * a rounded shape and shown in the custom noti_push layout next to the title and description. The
 * notification is posted only while the app is running or when AlwaysRunConfig allows it. It
 * always uses the same id, so each new push replaces the previous one.
 */
package com.cyvolio.downloadprovider.notification.pushmessage;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.cyvolio.downloadprovider.app.BrothersApplication;
import com.cyvolio.downloadprovider.config.ConfigManager;
import com.cyvolio.downloadprovider.frame.MainTabActivity;
import com.cyvolio.downloadprovider.frame.comment.CommentActivity;
import com.cyvolio.downloadprovider.loading.LoadingActivity;
import com.cyvolio.downloadprovider.notification.pushmessage.config.AlwaysRunConfig;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.resourcegroup.ResourceGroupActivity;
import com.cyvolio.downloadprovider.web.DetailPageBrowserActivity;

public final class PushNotifier {

	
	@SuppressWarnings("deprecation")
	public static void showNotification(Context context, PushMessage pushMessage, Bitmap bitmap) {
         Notification notification = new Notification();
		NotificationManager notificationmanager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notification.tickerText = pushMessage.title;
		notification.icon = R.drawable.bt_noti_default_logo;
		// 16 is Notification.FLAG_AUTO_CANCEL, so tapping the notification dismisses it.
		notification.flags = 16;
		notification.number = 0;
        if (!BrothersApplication.sInstance.isSoundSuppressed() && ConfigManager.getInstance().isNotificationEnabled()) {
            // 1 is Notification.DEFAULT_SOUND. Sound plays only when the app is not suppressing it
            // and notifications are enabled in ConfigManager.
            notification.defaults = 1;
        } else {
            notification.defaults = 0;
        }
		Intent intent = null;
		if (pushMessage != null) {
			intent = new Intent();
			final Bundle extras = new Bundle();
			// Targets are matched exactly against the parser's strings. An unknown target, or a
			// branch with no screen, leaves the intent with no component and no extras.
			if (pushMessage.target.equals("BrowserPage")) {
				// no target screen for this page
			} else if (pushMessage.target.equals("ThunderPage")) {
				intent.setClass(context, MainTabActivity.class);
				intent.putExtra("tab_tag", "thunder");
				intent.putExtra("key_is_from_notification", true);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// A tab of "0" or "1" selects the resource fragment. Any other value, including
				// the empty string from a missing key, adds no fragment type.
				if (pushMessage.tab.equals("0")) {
					extras.putInt("resource_fragment_type", 0);
				} else if (pushMessage.tab.equals("1")) {
					extras.putInt("resource_fragment_type", 1);
				}
				extras.putString("key_notification_tag", "ThunderPage");
				intent.putExtras(extras);
			} else if (pushMessage.target.equals("UrlDetailPage")) {
				intent.setClass(context, DetailPageBrowserActivity.class);
				extras.putString("key_url", pushMessage.url);
				extras.putString("key_title", "资源详情");
				extras.putBoolean("key_is_from_notification", true);
				extras.putString("key_is_notification_tag",
						"UrlDetailPage");
				intent.putExtras(extras);
			} else if (pushMessage.target.equals("SearchResultPage")) {
				// no target screen for this page
			} else if (pushMessage.target.equals("DownloadListPage")) {
				// no target screen for this page
			} else if (pushMessage.target.equals("GroupPage")) {
				intent.setClass(context, ResourceGroupActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// groupId has to be a decimal long string; Long.parseLong throws
				// NumberFormatException otherwise.
				extras.putLong("groupId",
						Long.parseLong(pushMessage.groupId));
				extras.putBoolean("key_is_from_notification", true);
				extras.putString("key_notification_tag", "GroupPage");
				intent.putExtras(extras);
			} else if (pushMessage.target.equals("GroupResourcePage")) {
				intent.setClass(context, CommentActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// The same decimal-long requirement applies to groupResourceId.
				extras.putLong("ResourceId",
						Long.parseLong(pushMessage.groupResourceId));
				extras.putBoolean("key_is_from_notification", true);
				intent.putExtras(extras);
			} else if (pushMessage.target.equals("VodPlayer")) {
				intent.setClass(context, LoadingActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				extras.putBoolean("key_is_from_notification", true);
				extras.putString("vod_title", pushMessage.resName);
				extras.putString("vod_url", pushMessage.url);
				extras.putBoolean("key_is_from_notification", true);
				extras.putString("key_notification_tag", "VodPlayer");
				intent.putExtras(extras);
			} else if (pushMessage.target.equals("FriendSeeing")) {
				intent.setClass(context, MainTabActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// tab_tag is placed in the bundle rather than set with putExtra, but putExtras
				// still makes it an intent extra, as in the ThunderPage branch.
				extras.putString("tab_tag", "friend");
				extras.putBoolean("key_is_from_notification", true);
				extras.putString("key_notification_tag",
						"FriendSeeing");
				intent.putExtras(extras);

			} else if (pushMessage.target.equals("YuanXianDetailPage")) {
				intent.setClass(context, DetailPageBrowserActivity.class);
				extras.putString("key_url", pushMessage.url);
				extras.putString("key_title",
						context.getString(R.string.yuanxian_detail_web_title));
				extras.putString("key_is_notification_tag",
						"YuanXianDetailPage");
				extras.putBoolean("key_is_from_notification", true);
				extras.putString("key_notification_tag",
						"YuanXianDetailPage");
				intent.putExtras(extras);
			}
		}
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
		// extras, which matches the single notification id used below.
		notification.contentIntent = PendingIntent.getActivity(context, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        String s = pushMessage.title;
        String s1 = pushMessage.desc;
        RemoteViews remoteviews = new RemoteViews(context.getPackageName(),
                R.layout.noti_push);
        if (bitmap == null)
        {
            remoteviews.setImageViewResource(R.id.push_msg_icon, R.drawable.new_noti_logo); 
        }
        else
        {
            Bitmap result = null;
            if (bitmap == null) {
            	result = null;
    		}else{
    		 // Creates an ARGB_8888 bitmap the size of the source. A rounded rectangle with a 90
    		 // px corner radius is painted first, then SRC_IN keeps only the source pixels inside
    		 // it, making the corners transparent. For a 180 by 180 icon the result is a full
    		 // circle.
    		 result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
    	                Bitmap.Config.ARGB_8888);
    	        final Canvas canvas = new Canvas(result);

    	        final Paint paint = new Paint();
    	        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    	        final RectF rectF = new RectF(rect);
    	        final float roundPx = (float) 90;

    	        paint.setAntiAlias(true);
    	        canvas.drawARGB(0, 0, 0, 0);
    	        // The red paint only forms the mask; under SRC_IN the visible colour comes from
    	        // the bitmap.
    	        paint.setColor(Color.RED);
    	        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

    	        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    	        canvas.drawBitmap(bitmap, rect, rect, paint);
    		}
            remoteviews.setImageViewBitmap(R.id.push_msg_icon, result);
        }
        remoteviews.setTextViewText(R.id.push_msg_title, s);
        remoteviews.setTextViewText(R.id.push_msg_content, s1);
        notification.contentView = remoteviews;
		// Posts under the fixed id 27859, so a newer push replaces the earlier one. When the app
		// is not running and AlwaysRunConfig says no, nothing is shown.
		if (BrothersApplication.isAppRunning(context)) {
			notificationmanager.notify(27859,
					notification);
			(new StringBuilder("notifyMessage ")).append(notification.tickerText);
		} else if (AlwaysRunConfig.getAlwaysRun(context)) {
			notificationmanager.notify(27859,
					notification);
			(new StringBuilder("notifyMessage ")).append(notification.tickerText);
		}
	}
}
