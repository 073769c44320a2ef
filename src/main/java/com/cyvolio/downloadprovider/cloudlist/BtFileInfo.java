/*
 * A cloud file inside a BT record. The list adapter sets playBase to url plus "/" and playKey to
 * fileIndex.
 */
package com.cyvolio.downloadprovider.cloudlist;

/**
 * One file inside a BT record: its index in the torrent, the record's url and whether it is a
 * video. It plays as <record url>/<index>.
 */
public final class BtFileInfo extends CloudFileItem {
	public int fileIndex;
	public String url;
	public boolean isVideo;
}
