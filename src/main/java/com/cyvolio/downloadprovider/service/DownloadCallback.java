/*
 * Single-method callback that receives a service which has already applied its settings.
 */
package com.cyvolio.downloadprovider.service;

/**
 * Told once the download service is running (DownloadService.requestInstance/bindWithCallback).
 */
public interface DownloadCallback {
	void onServiceReady(DownloadService service);
}
