/*
 * Single-constant enum of search origins; it declares only one value.
 */
package com.cyvolio.downloadprovider.model.protocol.stat;

/**
 * Where a search was started from.
 */
public enum SearchSource {
	thunder
}
