/*
 * Binder base for the service side. The constructor attaches this object under the interface's
 * class name, and asInterface looks up that same name in a binder to get the TransferService back.
 * registerCallback and connect are final and only forward to the abstract setCallback and
 * connectToPc, which a subclass supplies.
 */
package com.cyvolio.downloadprovider.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * The binder side of TransferService: the service implements setCallback and connectToPc; the
 * client gets the interface back from the bound IBinder with asInterface (same process).
 */
public abstract class TransferServiceFactory extends Binder implements TransferService {
	private static final String DESCRIPTOR = TransferService.class.getName();

	public TransferServiceFactory() {
		attachInterface(this, DESCRIPTOR);
	}

	public static TransferService asInterface(IBinder binder) {
		if (binder == null) {
			return null;
		}
		IInterface local = binder.queryLocalInterface(DESCRIPTOR);
		// A binder from another process holds no local interface, so this returns null rather than
		// a proxy; a binder holding some other interface also gives null.
		return local instanceof TransferService ? (TransferService) local : null;
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	public abstract void setCallback(TransferServiceCallback callback);

	public abstract void connectToPc(String ip, int port);

	@Override
	public final void registerCallback(TransferServiceCallback callback) {
		setCallback(callback);
	}

	@Override
	public final void connect(String ip, int port) {
		connectToPc(ip, port);
	}
}
