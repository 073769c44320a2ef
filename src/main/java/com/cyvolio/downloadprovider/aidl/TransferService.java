/*
 * The calls a client makes on the transfer service: register a callback for connection events,
 * then connect to a given ip and port.
 */
package com.cyvolio.downloadprovider.aidl;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * PC 传输服务接口, as the client sees it.
 */
public interface TransferService extends IInterface {
	void registerCallback(TransferServiceCallback callback) throws RemoteException;

	void connect(String ip, int port) throws RemoteException;
}
