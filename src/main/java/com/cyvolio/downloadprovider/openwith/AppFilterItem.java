/*
 * A plain holder with no logic; FilterLoader splits items by whether extra equals "partner"
 * exactly.
 */
package com.cyvolio.downloadprovider.openwith;

/** An app the filter list offers for an extension; extra "partner" marks a partner app. */
public class AppFilterItem {
	public String label;
	public String size;
	public String iconUrl;
	public String extra;
	public String downloadUrl;
}
