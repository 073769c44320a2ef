/*
 * Result for task-creation replies; the shown parsers return it with value left empty.
 */
package com.cyvolio.downloadprovider.remote.api;

public final class SimpleResult {
	public String value = "";
}
