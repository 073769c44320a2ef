/*
 * Holds one storage path and its remaining space from a boxSpace reply.
 */
package com.cyvolio.downloadprovider.remote.api;

public final class BoxSpaceEntry {
	public String path = null;
	public long remain;
}
