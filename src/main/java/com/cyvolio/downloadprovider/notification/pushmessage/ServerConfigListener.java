/*
 * Applies the push front's reply to PushConnection. A success reply sets the static broker address
 * and, if above 60 seconds, the keep-alive, then reconnects when the network is up.
 */
package com.cyvolio.downloadprovider.notification.pushmessage;

final class ServerConfigListener
    implements ServerAddressCallback
{
    final PushConnection connection;

    ServerConfigListener(PushConnection pushConnection)
    {
        super();
        connection = pushConnection;
    }

    @Override
    public final void onResponse(PushServerInfo pushServerInfo)
    {
        if(pushServerInfo != null && pushServerInfo.rtn == 0 && pushServerInfo.serverAddr != null)
        {
            PushConnection.serverUri = pushServerInfo.serverAddr;
            // Values of 60 or less are ignored; for example, 30 leaves the previous interval in
            // place.
            if(pushServerInfo.keepAlive > 60)
            {
                PushConnection.keepAliveInterval = pushServerInfo.keepAlive;
                if(connection.connectOptions != null)
                    connection.connectOptions.setKeepAliveInterval(PushConnection.keepAliveInterval);
            }
            // connectIfDisconnected leaves a connected client alone, so a new address only takes
            // effect on the next connect.
            connection.reconnectIfOnline();
        }
    }
}
