/*
 * Reacts to file-transfer task events. On creation it may bring up the transfer screen and raises
 * TmpServerManager.isTransferring. On end it passes the outcome to
 * TmpServerManager.handleFileTransferEnd and lowers the flag. Progress updates are ignored.
 */
package com.cyvolio.downloadprovider.tmp;

import com.cyvolio.downloadprovider.display.ActivityUtils;
import com.cyvolio.downloadprovider.app.BrothersApplication;
import com.cyvolio.thundermp.filetrans.FileTransferCallback;
import com.cyvolio.thundermp.filetrans.FileTransferManagerHelper;
import com.cyvolio.thundermp.filetrans.FileTransferTask;

final class TmpFileTransferCallback implements FileTransferCallback {

	@Override
	public void onFileTransferTaskCreate(int taskId, long fileSize, String srcPath,
			String destPath) {
		// The screen opens with state 1 and report page "pc" only while the app is in the
		// foreground and the file list is not already on top.
		if (ActivityUtils.isAppOnForeground(BrothersApplication.getInstance().getApplicationContext())
				&& !ActivityUtils.isActivityOnTop(
						BrothersApplication.getInstance().getApplicationContext(),
						PCTransferFileListActivity.class)) {
			// 应用在前台且传输列表页未开启时，打开传输页面提示状态
			TransferUtils.startPcTransferActivity(
					(short) 1,
					null, "pc", null);
		}
		TmpServerManager.isTransferring = true;
	}

	@Override
	public void onFileTransferTaskEnd(int taskId, int errCode) {
		// The lookup can yield null, which handleFileTransferEnd treats as having no path or
		// extension. An errCode of 0 counts as success; any other value counts as failure.
		FileTransferTask task = FileTransferManagerHelper.getInstance()
				.getFileTransTask(taskId);
		TmpServerManager.handleFileTransferEnd(errCode == 0,
				task);
		TmpServerManager.isTransferring = false;
	}

	@Override
	public void onFileTransferTaskProgressChanged(int taskId, long finishSize,
			int speed) {
	}
}
