/*
 * Plain holder of one channel entry's display fields, with the numeric score kept beside its text
 * form.
 */
package com.cyvolio.downloadprovider.model.protocol.channel;

/**
 * 频道中的一部影片/小说
 */
public class FilmInfo {

	public String title;
	public String imageUrl;
	public String detailUrl;
	public String scoreText;
	public double score;
	public String cornerLabel;
	public String category;
	public String author;
	public String wordCount;
	public String recommendCount;
}
