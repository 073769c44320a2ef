/*
 * Completes the binding that PcTransferConnector starts. Once the service binds, it stores the
 * proxy in the connector, registers the connector's callback and asks the service to connect to
 * targetIp with 22222 as the second argument. On disconnect the proxy is cleared.
 */
package com.cyvolio.downloadprovider.tmp;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.cyvolio.downloadprovider.aidl.TransferServiceFactory;

/**
 * 传输AIDL连接
 */
final class TransferServiceConnection implements ServiceConnection {
    final PcTransferConnector owner;

    TransferServiceConnection(PcTransferConnector pcTransferConnector) {
        super();
        owner = pcTransferConnector;
    }

    @Override
    public final void onServiceConnected(ComponentName className, IBinder service) {
        //获取TransferService服务的代理对象
        owner.service = TransferServiceFactory.asInterface(service);
        try {
            // The callback is registered before connect so events raised by the connect call reach
            // the connector; a RemoteException is only logged and leaves service set.
            owner.service.registerCallback(owner.callback);
            owner.service.connect(owner.targetIp, 22222);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName className) {
        owner.service = null;
    }
}
