/*
 * Receives the push front's reply, or null when the query or the parsing failed.
 */
package com.cyvolio.downloadprovider.notification.pushmessage;

public interface ServerAddressCallback
{
	void onResponse(PushServerInfo result);
}
