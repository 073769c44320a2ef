package com.cyvolio.downloadprovider.search;

/**
 * 搜索首界面 view 状态枚举类
 * 
 */
public enum SearchState {
	/** 初始 */
	INIT,
	/** 获得焦点 */
	FOCUS,
	/** 搜索 */
	SEARCH,
	/** 返回 */
	BACK,
	/** 清除文本 */
	CLEAR,
	/** 取消遮罩 */
	CANCEL_MASK
};
