/*
 * Plain holder filled by RelatedResourceRequest's parser; url may be null, and type reads 0 when
 * absent.
 */
package com.cyvolio.downloadprovider.task.util;

/**
 * The "more" link under the related resources; type 1 opens url in the browser.
 */
public final class ResourceMoreEntry {
	public int type;
	public String url;
	public String title;
}
