/*
 * Parsed batch result: the return code and message, plus episodes keyed by their id.
 */
package com.cyvolio.downloadprovider.vod.protocol;

import java.io.Serializable;
import java.util.Map;

public final class BatchResponse implements Serializable {
	public int ret;
	public String msg;
	public Map<Integer, EpisodeInfo> episodes;
}
