/*
 * A named URL that PlaySource collects in its episode list.
 */
package com.cyvolio.downloadprovider.vod.protocol;

import java.io.Serializable;

public final class EpisodeResource implements Serializable {
	public String name;

	public String url;
}
