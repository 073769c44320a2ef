/*
 * Only forwards source kind and links to TaskInfo2's three-argument constructor, so pageType stays
 * 0.
 */
package com.cyvolio.downloadprovider.model;

/**
 * Where a new task comes from, as the screens that create tasks name it (see TaskInfo2).
 */
public class TaskCreateInfo extends TaskInfo2 {

	public TaskCreateInfo(int fromType, String url, String refUrl) {
		super(fromType, url, refUrl);
	}
}
