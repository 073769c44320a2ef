/*
 * Implementations may throw any exception for text they cannot read.
 */
package com.cyvolio.downloadprovider.parser;

/**
 * Turns a response text into the object that type describes.
 */
public interface ResponseParser {
	Object parse(String text, ResponseType type) throws Exception;
}
