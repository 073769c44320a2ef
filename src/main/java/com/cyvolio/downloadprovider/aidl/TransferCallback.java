/*
 * Lets a client callback act as its own binder: asBinder returns this same object, so no separate
 * proxy object is made for it.
 */
package com.cyvolio.downloadprovider.aidl;

import android.os.Binder;
import android.os.IBinder;

/**
 * The binder side of TransferServiceCallback, which the client subclasses and registers.
 */
public abstract class TransferCallback extends Binder implements TransferServiceCallback {
	@Override
	public IBinder asBinder() {
		return this;
	}
}
