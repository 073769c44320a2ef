/*
 * Makes the notification package's NotificationHelper available under the display.notification
 * package; the private constructor means no code outside this class can create one.
 */
package com.cyvolio.downloadprovider.display.notification;

import android.content.Context;

/**
 * notification.NotificationHelper under the display.notification name; getInstance(Context)
 * gives the one helper.
 */
public final class NotificationHelper extends com.cyvolio.downloadprovider.notification.NotificationHelper {
	private NotificationHelper(Context context) {
		super(context);
	}
}
