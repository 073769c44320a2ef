package com.cyvolio.downloadprovider.net.http;

/**
 * poster.http.JsonResponseParser under the net.http name.
 */
public abstract class JsonResponseParser extends com.cyvolio.downloadprovider.poster.http.JsonResponseParser {
}
