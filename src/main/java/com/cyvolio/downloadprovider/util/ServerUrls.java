/*
 * Joins one fixed host prefix with a path for each service; search and suggest end at an empty
 * keyword parameter for the caller to fill.
 */
package com.cyvolio.downloadprovider.util;

/**
 * The search service's addresses; callers append the URL-encoded keyword or further parameters.
 */
public final class ServerUrls {
	private static final String SEARCH_HOST = "http://m.search.example/cgi-bin/";

	public static String getSearchUrl() {
		return SEARCH_HOST + "search?keyword=";
	}

	public static String getSuggestUrl() {
		return SEARCH_HOST + "suggest?keyword=";
	}

	public static String getHotWordsUrl() {
		return SEARCH_HOST + "hotwords?type=hot";
	}
}
