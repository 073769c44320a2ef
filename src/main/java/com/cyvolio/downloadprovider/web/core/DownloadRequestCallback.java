/*
 * The last receiver offerDownload calls; it is set through the setDownloadCallback overload that
 * takes this type.
 */
package com.cyvolio.downloadprovider.web.core;

import com.cyvolio.downloadprovider.url.DownData;

/**
 * Takes a download the page asks for.
 */
public abstract class DownloadRequestCallback {

	public abstract void onDownloadRequest(DownData downData);
}
