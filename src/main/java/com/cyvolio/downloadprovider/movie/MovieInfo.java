/*
 * Plain holder of one movie, filled in full by the twelve-argument constructor, whose parameter
 * order matches the field order. MovieDataManager finds movies by id and rewrites bookState, so id
 * must not be null.
 */
package com.cyvolio.downloadprovider.movie;

/**
 * 片单中的一部电影 (CinemasDeal op=list)
 */
public class MovieInfo {

	public String id;
	public String name;
	public String releaseDate;
	public String scoreSource;
	public float score;
	/** 1: 已预约 */
	public int bookState;
	public int resourceCount;
	public String posterUrl;
	public String detailUrl;
	public String resourceUrl;
	public int wantSeeCount;
	public int isUpdating;

	/**
	 * Arguments are stored as given, without checks, so swapping neighbouring arguments of the
	 * same type, such as the three url Strings, still compiles.
	 */
	public MovieInfo(String id, String name, String releaseDate, String scoreSource, float score,
			int bookState, int resourceCount, String posterUrl, String detailUrl,
			String resourceUrl, int wantSeeCount, int isUpdating) {
		this.id = id;
		this.name = name;
		this.releaseDate = releaseDate;
		this.scoreSource = scoreSource;
		this.score = score;
		this.bookState = bookState;
		this.resourceCount = resourceCount;
		this.posterUrl = posterUrl;
		this.detailUrl = detailUrl;
		this.resourceUrl = resourceUrl;
		this.wantSeeCount = wantSeeCount;
		this.isUpdating = isUpdating;
	}
}
