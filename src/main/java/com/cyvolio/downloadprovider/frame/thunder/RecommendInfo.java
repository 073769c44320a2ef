/*
 * Data holder for one recommendation entry, filled by one of two constructors: one takes the tag
 * text directly, the other builds it from a tag list and also sets sort order, rank and the time
 * range. hashCode is derived from category, title and tag text together.
 */
package com.cyvolio.downloadprovider.frame.thunder;

import java.util.List;

/**
 * 推荐内容实体类 
 */
public final class RecommendInfo {

	public String recordId; //推荐id
	public String title; // 名称
	public String category; //分类名称
	public int type; //分类编号
	public List<String> tagList; //标签列表
	public String remark = ""; //备注标记
	public String tagText = ""; // 标签

	public String imageUrl; // 图片链接
	public String posterUrl; // 封面图链接
	public long startTime; // 推荐开始时间
	public long endTime; // 推荐结束时间
	public long recomTime; // 推荐时间
	public String shortDesc; // 简介
	public boolean selected = false;
	public long fileSize; // 文件大小
	public int sortOrder; // 位置
	public int rank; // 热度
	public int duration; // 时长
	public String author; // 作者
	public int likeCount; // 点赞数
	public int viewCount; // 播放数
	public int episodeCount; // 集数
	public int year; // 年代
	public List<String> labels; // 分类标签

	public RecommendInfo(String id, String title, String tags, String image, String category,
			int type, long recTime, String remark) {
		this.recordId = id;
		this.title = title;
		this.tagText = tags;
		this.imageUrl = image;
		this.category = category;
		this.type = type;
		this.recomTime = recTime;
		this.remark = remark;
	}

	public RecommendInfo(String id, String title,
			List<String> list, String image, String category,
			int type, int sortOrder, String remark, int rank, long startTime, long endTime) {
		this.recordId = id;
		this.title = title;
		this.tagList = list;
		// Field initializers run before this body, so tagText starts empty and each tag is
		// followed by two spaces; ["a", "b"] gives "a  b  ".
		for (String t : tagList) {
			this.tagText = this.tagText + t + "  ";
		}
		this.imageUrl = image;
		this.category = category;
		this.type = type;
		this.sortOrder = sortOrder;
		this.remark = remark;
		this.rank = rank;
		this.selected = false;
		this.startTime = startTime;
		this.endTime = endTime;
	}

	@Override
	public final int hashCode() {
		// String concatenation turns a null part into the text null, so this does not throw when
		// category, title or tag text is missing.
		return (category + title + tagText).hashCode();
	}

}
