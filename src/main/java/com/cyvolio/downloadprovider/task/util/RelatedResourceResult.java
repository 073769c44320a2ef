/*
 * resources is created with the object and is never null; moreEntry stays null when the answer has
 * no more entry.
 */
package com.cyvolio.downloadprovider.task.util;

import java.util.ArrayList;
import java.util.List;

/**
 * The related resources of a task and the optional "more" entry.
 */
public final class RelatedResourceResult {
	public final List<RelatedResource> resources = new ArrayList<RelatedResource>();
	public ResourceMoreEntry moreEntry;
}
