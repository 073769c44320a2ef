// Stands in for the offline-download SDK's task (com.cyvolio.common.lixian).
package com.cyvolio.common.lixian;

public final class XLLixianTask {
	private final XLLX_TASKDETAIL detail;

	XLLixianTask(XLLX_TASKDETAIL detail) {
		this.detail = detail;
	}

	public long getTaskId() {
		return detail.taskid;
	}

	public XLLX_TASKDETAIL getDetailInfo() {
		return detail;
	}
}
