/*
 * Callback that receives the from and to positions of a moved item.
 */
package com.cyvolio.downloadprovider.task.view;

public interface OnItemMovedListener {
	public void onItemMoved(int from, int to);
}
