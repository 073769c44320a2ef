// Stands in for the PC-transfer library's transfer record (com.cyvolio.thundermp.filetrans).
package com.cyvolio.thundermp.filetrans;

public final class FileTransferTask {
	public final String mDestPath;

	FileTransferTask(String destPath) {
		this.mDestPath = destPath;
	}
}
