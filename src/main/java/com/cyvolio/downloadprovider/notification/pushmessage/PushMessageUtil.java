/*
 * Declares an empty final class with no members or behaviour.
 */
package com.cyvolio.downloadprovider.notification.pushmessage;

public final class PushMessageUtil {
}
