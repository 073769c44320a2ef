/*
 * Serializable description of one video to play, filled field by field. VodManager builds one for
 * each play request from the caller's arguments and hands it back unchanged with the answer, so
 * the caller can match the answer to its request.
 */
package com.cyvolio.downloadprovider.vod.protocol;

import java.io.Serializable;

/**
 * A video to play: its source url (a download url, or a play url when sourceType is set), the
 * file's title, ids and size, the stream format and where the play was started from.
 * sourceType 0 is a source to look up on the play server, 1 and 2 a url played as given.
 */
public class VideoResource implements Serializable {
	public String title;
	public String url;
	public String cid;
	public String gcid;
	public long fileSize;
	/**
	 * Starts as flv and a normal play until a caller changes them.
	 */
	public VideoFormat format = VideoFormat.flv;
	public PlayType playType = PlayType.normal;
	public int sourceType;
}
