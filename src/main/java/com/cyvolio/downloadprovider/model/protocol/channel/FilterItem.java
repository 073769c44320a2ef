/*
 * Serializable holder of one filter choice; serialVersionUID is pinned rather than computed from
 * the class.
 */
package com.cyvolio.downloadprovider.model.protocol.channel;

import java.io.Serializable;

/**
 * 频道筛选项: code 为分类码, value 为请求中该筛选键的取值
 */
public class FilterItem implements Serializable {

	private static final long serialVersionUID = 1L;

	public String code;
	public String name;
	public String value;
}
