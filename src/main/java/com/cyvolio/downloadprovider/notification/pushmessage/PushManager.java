/*
 * Static entry points the rest of the app uses to drive PushMsgService and to store the user id
 * the push connection subscribes under. setUserId writes to ConfigManager, which PushConnection
 * reads through getUserId on its next connect. forceReconnect instead hands the new id straight to
 * the running service. getInstance is a lazy singleton, while all other members are static.
 */
package com.cyvolio.downloadprovider.notification.pushmessage;

import android.content.Context;
import android.content.Intent;

import com.cyvolio.downloadprovider.config.ConfigManager;
import com.cyvolio.downloadprovider.display.DeviceInfo;
import com.cyvolio.downloadprovider.display.PreferenceHelper;

public final class PushManager
{

    private PushManager()
    {
    }

    public static PushManager getInstance()
    {
        PushManager pushmanager = instance;
        if(pushmanager == null)
            instance = new PushManager();
        return instance;
    }

    public static void setUserId(long userId)
    {
        ConfigManager configManager = ConfigManager.getInstance();
        String userIdStr = String.valueOf(userId);
        configManager.setString("userId", userIdStr);
    }

    public static void startPushService(Context context)
    {
        Intent intent = new Intent(context, PushMsgService.class);
        // The reconnect action is set only when that package is installed. Otherwise the service
        // starts with no action, and handleIntent only arms the alarm.
        if(DeviceInfo.isPackageInstalled(context, "com.cyvolio.pushmessage"))
            intent.setAction("com.cyvolio.reconnect");
        context.startService(intent);
    }

    public static void forceReconnect(Context context, long userId)
    {
        Intent intent = new Intent(context, PushMsgService.class);
        intent.setAction("com.cyvolio.force.reconnect");
        intent.putExtra("user_id", String.valueOf(userId));
        context.startService(intent);
    }

    public static String getUserId()
    {
        String userId = ConfigManager.getInstance().getString("userId");
        String resutl = "0";
        // Returns "0" when nothing is stored, which is the value PushConnection reads as no user.
        if(userId != null)
            resutl = userId;
        return resutl;
    }

    public static void stopIfNotAlwaysRun(Context context)
    {
        PreferenceHelper prefs = new PreferenceHelper(context, "pushmessageservice");
        // The default is true, so the service keeps running unless the preference has been set to
        // false.
        boolean isAwaysRun = prefs.getBoolean("isAwaysRun", true);
        (new StringBuilder("getIsAwaysRun=")).append(isAwaysRun);
        if(!isAwaysRun)
        {
            Intent intent = new Intent(context, PushMsgService.class);
            context.stopService(intent);
        }
    }

    private static PushManager instance = null;

}
