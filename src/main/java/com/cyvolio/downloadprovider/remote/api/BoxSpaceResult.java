/*
 * Collects the storage entries of one peer, ordered by remaining space, largest first.
 */
package com.cyvolio.downloadprovider.remote.api;

import java.util.ArrayList;

public final class BoxSpaceResult {
	public String peerId;
	public ArrayList<BoxSpaceEntry> spaces = new ArrayList<BoxSpaceEntry>();
}
