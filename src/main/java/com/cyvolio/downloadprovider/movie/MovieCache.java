/*
 * Holds one tab's fetched movies, their index range and an end flag; MovieDataManager rewrites
 * bookState inside movies, so the list must be non-null.
 */
package com.cyvolio.downloadprovider.movie;

import java.util.List;

/**
 * 一个频道一个标签页已取回的电影
 */
public class MovieCache {

	public int startIndex;
	public int lastIndex;
	public boolean isEnd;
	public List<MovieInfo> movies;

	public MovieCache(int startIndex, int lastIndex, boolean isEnd, List<MovieInfo> movies) {
		this.startIndex = startIndex;
		this.lastIndex = lastIndex;
		this.isEnd = isEnd;
		this.movies = movies;
	}
}
