/*
 * Builds the fixed picture path inside a hidden .share folder on external storage; nothing here
 * creates that folder.
 */
package com.cyvolio.downloadprovider.share2;

import android.os.Environment;

/**
 * Where the picture of a weibo share is written before the share screen reads it.
 */
public final class SharePathUtil {

	private SharePathUtil() {
	}

	public static String getQrcodePath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/.share/share_qrcode.png";
	}
}
