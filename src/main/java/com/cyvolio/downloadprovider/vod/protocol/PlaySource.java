/*
 * Describes one playable item for the player, remote or local. It carries identifiers, the saved
 * stop position, the total duration, the format, a next-episode flag, and optional addresses and
 * episodes. The episode list is created lazily, so getEpisodes returns null until addEpisode is
 * first called.
 */
package com.cyvolio.downloadprovider.vod.protocol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class PlaySource implements Serializable {
	public String name;
	public String url;
	public String sourceUrl;
	public String cid;
	public String gcid;
	public int type;
	public int savedDuration; //（上次播放停止位置）
	public int duration;//（片源总时长）
	public long fileSize;
	public String title;
	public String coverUrl;
	public VideoFormat format;//格式
	
	/**
	 * 是否有下一集 
	 */
	public boolean haveNext = false;

	public boolean isLocal = false;
	
	public boolean isFinished = false;
	
	
	public String localPath;
	
	public List<PlayAddress> addresses = null;
	
	public boolean autoPlay = true; 
	
	public int episodeNumber = 1;

	public String sourceInfo;
	public String sourceParam;
	public String sourceId;

	private List<EpisodeResource> episodes = null;

	public final List<EpisodeResource> getEpisodes() {
		return episodes;
	}

	public final void addEpisode(EpisodeResource episode) {
		if (this.episodes == null) {
			this.episodes = new ArrayList<EpisodeResource>();
		}

		this.episodes.add(episode);
	}
}
