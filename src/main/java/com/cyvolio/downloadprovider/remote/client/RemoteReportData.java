/*
 * Carries a payload and tag as data of listener notification messages.
 */
package com.cyvolio.downloadprovider.remote.client;

public final class RemoteReportData {
	public Object				payload = null;
	public String				tag = null;
}
