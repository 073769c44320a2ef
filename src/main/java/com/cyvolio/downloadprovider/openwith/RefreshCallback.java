/*
 * FilterLoader calls onAppListReady whenever its handler delivers any message.
 */
package com.cyvolio.downloadprovider.openwith;

/** Told when a newer app filter list has arrived. */
public interface RefreshCallback {
	void onAppListReady();
}
