/*
 * Load lifecycle of the cloud page; listeners skip their work once the state is destroy.
 */
package com.cyvolio.downloadprovider.frame.cloud;

// 页面加载状态
enum CloudLoadState {
	uninit, initing, inited, destroy;
}
