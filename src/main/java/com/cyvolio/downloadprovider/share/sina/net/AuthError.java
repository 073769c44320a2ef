/*
 * An immutable holder for the message of a refused sign-in.
 */
package com.cyvolio.downloadprovider.share.sina.net;

/**
 * A sign-in the service refused, with its reason.
 */
public class AuthError {
	private final String errorMessage;

	public AuthError(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
