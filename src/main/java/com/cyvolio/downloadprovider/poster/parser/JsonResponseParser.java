package com.cyvolio.downloadprovider.poster.parser;

/**
 * poster.http.JsonResponseParser under the poster.parser name.
 */
public abstract class JsonResponseParser extends com.cyvolio.downloadprovider.poster.http.JsonResponseParser {
}
