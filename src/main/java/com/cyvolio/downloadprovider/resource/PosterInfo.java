/*
 * Plain holder with one untyped field, so readers must cast posterData themselves.
 */
package com.cyvolio.downloadprovider.resource;

/**
 * The answer to a poster (advertising) request: the list of ResourcePosterInfo found.
 */
public class PosterInfo {
	public Object posterData;
}
