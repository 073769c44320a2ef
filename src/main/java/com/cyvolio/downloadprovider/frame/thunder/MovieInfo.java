package com.cyvolio.downloadprovider.frame.thunder;

/**
 * 电影详情实体类
 */
public final class MovieInfo {

	public String movieId; //id
	public String movieName; //电影名称
	public String posterUrl; //封面图链接
	public String director; //导演
	public String actors; //演员
	public String genre; //类别
	public int episodes; // 集数
	public String releaseDate; // 上映日期
	public String summary; // 简介
	public int year; // 年代
	public String alias; // 别名
	public String language; // 语言
	public String subtitle; // 字幕
	public long viewCount; // 播放数
	public long duration; // 时长

	/**
	 * level is stored as genre and time as year. Fields not listed stay null or 0.
	 */
	public MovieInfo(String id, String name, String image, String director,
			String actors, String level, int time, String description) {
		movieId = id;
		movieName = name;
		posterUrl = image;
		this.director = director;
		this.actors = actors;
		genre = level;
		year = time;
		summary = description;
	}

}
