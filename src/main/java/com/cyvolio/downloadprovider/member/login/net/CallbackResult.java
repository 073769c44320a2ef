/*
 * Holds a response object and a text value for one callback message; both start null until the
 * sender fills them in.
 */
package com.cyvolio.downloadprovider.member.login.net;

public final class CallbackResult
{
	public Object value = null;
	public String text = null;
}
