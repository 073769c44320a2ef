/*
 * One channel page as ChannelRequest's parser builds it; appendItems merges later pages into the
 * first. Two static tables turn the eight known channel ids into a request code or a display name.
 */
package com.cyvolio.downloadprovider.model.protocol.channel;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道的一页内容. categoryId 是频道 id (4 电影, 5 电视剧, 30 综艺, 2 MV, 20 动漫, 7 电子书,
 * 9 短视频, 6 游戏), type 是服务器给出的排版类型.
 */
public class ChannelInfo {

	public int type;
	public int categoryId;
	public int page;
	public int pageCount;
	public int endFlag;
	/**
	 * The lists start empty, never null, so the parser and appendItems add to them directly.
	 */
	public List<FilterCategory> filters = new ArrayList<FilterCategory>();
	public List<FilmInfo> filmList = new ArrayList<FilmInfo>();
	public List<ItemInfo> items = new ArrayList<ItemInfo>();

	/** 频道 id 对应的请求分类码, 未知 id 为 null */
	public static String getCategoryCode(int id) {
		switch (id) {
		case 4:
			return "movie";
		case 5:
			return "tv";
		case 30:
			return "variety";
		case 2:
			return "mv";
		case 20:
			return "anime";
		case 7:
			return "novel";
		case 9:
			return "shortvideo";
		case 6:
			return "game";
		default:
			return null;
		}
	}

	/** 频道 id 对应的名称, 未知 id 为 null */
	public static String getChannelName(int id) {
		switch (id) {
		case 4:
			return "电影";
		case 5:
			return "电视剧";
		case 30:
			return "综艺";
		case 2:
			return "MV";
		case 20:
			return "动漫";
		case 7:
			return "电子书";
		case 9:
			return "短视频";
		case 6:
			return "游戏";
		default:
			return null;
		}
	}

	/** 接上下一页: 追加条目, 页码和结束标记取新页的 */
	public void appendItems(ChannelInfo next) {
		// Example: a first page of 20 films plus page 2 of 20 films gives 40 films and page 2;
		// type, categoryId and filters stay from the first page.
		filmList.addAll(next.filmList);
		items.addAll(next.items);
		page = next.page;
		pageCount = next.pageCount;
		endFlag = next.endFlag;
	}
}
