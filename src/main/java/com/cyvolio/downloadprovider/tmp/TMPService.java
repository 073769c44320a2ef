/*
 * Ties the phone-side transfer server to the service's lifetime. onCreate starts the server and
 * records the running instance. onDestroy stops the server and clears both the instance and the
 * static callback. notifyConnectState turns a state number into a call on that callback, and
 * shutdown lets code without a service reference stop the server and then the service. Every
 * client that binds gets the same binder object.
 */
package com.cyvolio.downloadprovider.tmp;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.cyvolio.downloadprovider.aidl.TransferServiceCallback;

/**
 * PC 传输服务: runs the phone-side transfer server while it lives, and reports the PC connection
 * state to the bound client's callback.
 */
public class TMPService extends Service {
	static TransferServiceCallback callback;
	private static TMPService instance;
	private final IBinder binder = new TmpServiceBinder();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		TmpServerManager.startServer();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after it is killed, and onCreate
		// then starts the server again.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		TmpServerManager.stopServer();
		instance = null;
		callback = null;
		super.onDestroy();
	}

	/** 22223 connected, 22224 disconnected. */
	static void notifyConnectState(int state) {
		// The field is read once into a local, so an onDestroy that clears it cannot null it
		// between the check and the call. Any state other than the two listed is ignored.
		TransferServiceCallback cb = callback;
		if (cb == null) {
			return;
		}
		try {
			if (state == 22223) {
				cb.onPcConnected();
			} else if (state == 22224) {
				cb.onPcDisconnected();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/** Stops the transfer server and the service (the app is going down). */
	public static void shutdown() {
		TmpServerManager.stopServer();
		if (instance != null) {
			instance.stopSelf();
		}
	}
}
