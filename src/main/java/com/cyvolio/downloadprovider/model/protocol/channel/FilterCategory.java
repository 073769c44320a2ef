/*
 * Plain holder of one titled filter group and the items it offers.
 */
package com.cyvolio.downloadprovider.model.protocol.channel;

import java.util.List;

/**
 * 一组筛选项 (如 类型/地区/年代), key 是请求参数名
 */
public class FilterCategory {

	public String key;
	public String title;
	public List<FilterItem> items;
}
