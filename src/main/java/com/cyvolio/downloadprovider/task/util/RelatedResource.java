/*
 * Plain holder filled by RelatedResourceRequest's parser; imageUrl and url may be null, and name
 * defaults to an empty string.
 */
package com.cyvolio.downloadprovider.task.util;

/**
 * One resource related to a task: its picture, its page and its name.
 */
public final class RelatedResource {
	public String imageUrl;
	public String url;
	public String name;
}
