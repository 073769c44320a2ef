/*
 * The three events the transfer service reports to a registered callback: the PC connected, the PC
 * disconnected, or a heartbeat arrived. Each may throw RemoteException.
 */
package com.cyvolio.downloadprovider.aidl;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * PC 传输服务回调接口: TMPService reports the PC connection state through it.
 */
public interface TransferServiceCallback extends IInterface {
	void onPcConnected() throws RemoteException;

	void onPcDisconnected() throws RemoteException;

	void onHeartbeat() throws RemoteException;
}
