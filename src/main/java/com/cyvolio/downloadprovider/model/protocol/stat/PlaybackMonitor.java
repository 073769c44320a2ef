/*
 * Declares no members, so implementing it adds no required methods.
 */
package com.cyvolio.downloadprovider.model.protocol.stat;

public interface PlaybackMonitor {
}
