// Stands in for the offline-download SDK's callbacks (com.cyvolio.common.lixian); errorcode 0 is
// success.
package com.cyvolio.common.lixian;

public abstract class XLLixianListener {
	public boolean OnCreateLixianTask(int errorcode, String errordesc, int taskid, XLLixianTask lixianTask, Object para) {
		return false;
	}

	public boolean OnCreateLixianBtTask(int errorcode, String errordesc, int taskid, long hashid, String BtName,
			int[] selectIndexArray, XLLixianTask[] lixianTaskArray, Object para) {
		return false;
	}

	public boolean OnObtainTaskList(int errorcode, XLLX_TASKDETAIL[] tasks, int totalCount, Object para) {
		return false;
	}

	public boolean OnDeleteTasks(int errorcode, Object para) {
		return false;
	}
}
