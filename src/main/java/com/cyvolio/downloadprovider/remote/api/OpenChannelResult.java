/*
 * Echoes the request's peer id and timestamp after a channel-open reply.
 */
package com.cyvolio.downloadprovider.remote.api;

public final class OpenChannelResult {
	public String peerId;
	public long timestamp;
}
