/*
 * One episode from a batch response: its result code, id, duration, screenshot and the quality
 * values the parser kept.
 */
package com.cyvolio.downloadprovider.vod.protocol;

import java.io.Serializable;
import java.util.List;

public final class EpisodeInfo implements Serializable {
	public int result;
	public int id;
	public int duration;
	public String screenShot;
	public List<Integer> qualities;
}
