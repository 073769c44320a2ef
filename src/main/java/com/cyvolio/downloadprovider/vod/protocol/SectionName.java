/*
 * Holds one section name, readable only through its getter.
 */
package com.cyvolio.downloadprovider.vod.protocol;

import java.io.Serializable;

public final class SectionName implements Serializable {
	private String name;

	public final String getName() {
		return name;
	}
}
