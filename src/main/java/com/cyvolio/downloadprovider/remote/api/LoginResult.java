/*
 * Carries a login or logout outcome: the peer id, the client version and the joined paths.
 */
package com.cyvolio.downloadprovider.remote.api;

public final class LoginResult {
	public String peerId = "";
	public String clientVersion = "";
	public String paths = "";
}
