package com.cyvolio.downloadprovider.frame.friend;

import android.content.Context;

import com.cyvolio.downloadprovider.frame.friend.contact.ContactDatabaseHelper;

public final class FriendCache {
  /**
   * Stores the current wall-clock time under the given key. The boolean result comes directly from
   * the database helper.
   */
  public static boolean tryRecord(Context context, String paramString) {
    long l = System.currentTimeMillis();
    return ContactDatabaseHelper.getInstance(context).insertContactOff(paramString, l);
  }

  /**
   * Overwrites the stored timestamp for the key with the supplied value.
   */
  public static boolean saveTime(Context context, String paramString, long l) {
    return ContactDatabaseHelper.getInstance(context).updateContactOffTimestamp(paramString, l);
  }

  public static long getTime(Context context, String paramString) {
    return ContactDatabaseHelper.getInstance(context).getContactOffTimestamp(paramString);
  }
}
