/*
 * Static helpers that add, overwrite and read a per-user timestamp through the
 * ContactDatabaseHelper singleton. tryRecord stamps the current clock time. Each method returns
 * the helper's result unchanged.
 */
package com.cyvolio.downloadprovider.frame.friend;

import android.content.Context;

import com.cyvolio.downloadprovider.frame.friend.contact.ContactDatabaseHelper;

public final class FriendCache {
  public static boolean tryRecord(Context context, String userId) {
    long now = System.currentTimeMillis();
    return ContactDatabaseHelper.getInstance(context).insertContactOff(userId, now);
  }

  public static boolean saveTime(Context context, String userId, long timestamp) {
    return ContactDatabaseHelper.getInstance(context).updateContactOffTimestamp(userId, timestamp);
  }

  public static long getTime(Context context, String userId) {
    return ContactDatabaseHelper.getInstance(context).getContactOffTimestamp(userId);
  }
}
