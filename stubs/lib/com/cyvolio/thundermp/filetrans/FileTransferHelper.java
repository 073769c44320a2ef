// Stands in for the PC-transfer library's storage setup (com.cyvolio.thundermp.filetrans): the
// received files go to <first non-empty of external card, card, data dir>/<transfer dir name>.
package com.cyvolio.thundermp.filetrans;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

public final class FileTransferHelper {
	private static FileTransferHelper instance;
	private File transferDir;

	public static synchronized FileTransferHelper getInstance(Context context) {
		if (instance == null) {
			instance = new FileTransferHelper();
		}
		return instance;
	}

	public synchronized void registerFileTrans(String exSdcard, String sdcard, String dataDir, String transDirName) {
		String root = !TextUtils.isEmpty(exSdcard) ? exSdcard : !TextUtils.isEmpty(sdcard) ? sdcard : dataDir;
		transferDir = new File(root, transDirName);
	}

	static synchronized File transferDir() {
		return instance == null ? null : instance.transferDir;
	}
}
