/*
 * Converts a raw 200 response body into the result passed to onParsed.
 */
package com.cyvolio.downloadprovider.request.parser;

public abstract class ResponseParser
{
    public abstract Object parse(byte[] body);
}
