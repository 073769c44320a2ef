package com.cyvolio.downloadprovider.frame.square;

/**
 * 广场数据监听器
 */
public interface SquareDataListener {

	/**
	 * 数据变化时调用该方法进行通知
	 */
	public void onSquareDataChanged();
}
