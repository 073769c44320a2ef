// Stands in for the cloud-play SDK's callbacks (com.cyvolio.common.yunbo); result 0 is success.
package com.cyvolio.common.yunbo;

public abstract class XLYunboListener {
	public boolean OnObtainVideoList(int result, String taskId, int vodErrorCode, XLYB_VODINFO[] vodlist, int totalCount, Object userData) {
		return false;
	}

	public boolean OnDeleteVideo(int result, String taskId, int taskType, Object userData) {
		return false;
	}

	public boolean OnObtainBtSubfileList(int result, String message, int errorCode, String url, XLYB_BTSUBFILE[] subfiles, int totalCount, Object userData) {
		return false;
	}
}
