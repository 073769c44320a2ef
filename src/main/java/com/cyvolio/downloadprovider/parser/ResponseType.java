package com.cyvolio.downloadprovider.parser;

/**
 * What a ResponseParser should make of a response.
 */
public interface ResponseType {
}
