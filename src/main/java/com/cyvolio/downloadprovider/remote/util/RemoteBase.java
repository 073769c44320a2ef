/*
 * Empty abstract base with no members, extended by RemoteReportBinder.
 */
package com.cyvolio.downloadprovider.remote.util;

public abstract class RemoteBase {
}
