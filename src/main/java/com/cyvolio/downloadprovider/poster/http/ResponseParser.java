/*
 * Adds errorCode to the request.parser ResponseParser base. It starts at 0, and HttpRequest copies
 * it after every parse.
 */
package com.cyvolio.downloadprovider.poster.http;

/**
 * Turns a response body into a result; errorCode is non-zero (1000) when the body could not be
 * parsed, and the request then reports it as its error.
 */
public abstract class ResponseParser extends com.cyvolio.downloadprovider.request.parser.ResponseParser {
	public int errorCode;
}
