package com.cyvolio.downloadprovider.network.http;

/**
 * poster.http.JsonResponseParser under the network.http name.
 */
public abstract class JsonResponseParser extends com.cyvolio.downloadprovider.poster.http.JsonResponseParser {
}
