/*
 * A section id with its list of names, readable only through getters; no shown code assigns these
 * fields.
 */
package com.cyvolio.downloadprovider.vod.protocol;

import java.io.Serializable;
import java.util.List;

public final class SectionList implements Serializable {
	private int id;
	private List<SectionName> names;

	public final int getId() {
		return id;
	}

	public final List<SectionName> getNames() {
		return names;
	}
}
