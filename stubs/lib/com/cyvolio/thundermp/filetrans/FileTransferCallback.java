// Stands in for the PC-transfer library's transfer events (com.cyvolio.thundermp.filetrans).
package com.cyvolio.thundermp.filetrans;

public interface FileTransferCallback {
	void onFileTransferTaskCreate(int taskId, long fileSize, String srcPath, String destPath);

	void onFileTransferTaskEnd(int taskId, int errCode);

	void onFileTransferTaskProgressChanged(int taskId, long finishSize, int speed);
}
