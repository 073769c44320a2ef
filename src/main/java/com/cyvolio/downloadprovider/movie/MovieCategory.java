/*
 * Plain holder of a channel's id, its name and two counts, set by the constructor but public and
 * mutable.
 */
package com.cyvolio.downloadprovider.movie;

/**
 * 片单频道
 */
public class MovieCategory {

	public String id;
	public String name;
	public int newTotal;
	public int futureTotal;

	public MovieCategory(String id, String name, int newTotal, int futureTotal) {
		this.id = id;
		this.name = name;
		this.newTotal = newTotal;
		this.futureTotal = futureTotal;
	}
}
