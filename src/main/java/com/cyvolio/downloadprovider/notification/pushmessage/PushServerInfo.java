/*
 * Holds the push front's reply: result code, message, broker address and keep-alive seconds.
 */
package com.cyvolio.downloadprovider.notification.pushmessage;

public final class PushServerInfo
{
    public int keepAlive;

    public String msg;
    public int rtn;
    public String serverAddr;

    public PushServerInfo()
    {
    }
}
