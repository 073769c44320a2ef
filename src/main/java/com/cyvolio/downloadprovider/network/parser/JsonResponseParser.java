/*
 * Adds one public, mutable int and no behaviour; status stays 0 until a subclass sets it.
 */
package com.cyvolio.downloadprovider.network.parser;

/**
 * poster.http.JsonResponseParser with the server's status field.
 */
public abstract class JsonResponseParser extends com.cyvolio.downloadprovider.poster.http.JsonResponseParser {
	public int status;
}
