/*
 * Static helpers that build report fields: a device string joining id and model with a pipe, plus
 * product id and version read from string resources.
 */
package com.cyvolio.downloadprovider.model.protocol.stat;

import com.cyvolio.downloadprovider.app.BrothersApplication;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.platform.core.PlatformState;
import com.cyvolio.downloadprovider.service.DownloadService;
import com.cyvolio.downloadprovider.util.DeviceInfo;

public final class ReportInfo {

	/**
	 * 获取设备信息
	 */
	public static String getDeviceInfo() {
		String useTimeInfo;
		// Without both singletons the id stays null, and concatenation gives "null|" followed by
		// the model.
		if (PlatformState.instance == null || DownloadService.getInstance() == null) {
			useTimeInfo = null;
		} else {
			useTimeInfo = DeviceInfo.getDeviceId();
		}
		return useTimeInfo + "|" + DeviceInfo.getDeviceModel();
	}

	/**
	 * 获取产品id
	 */
	public static String getProductId() {
		// Requires BrothersApplication.instance to be set before the call, else a
		// NullPointerException.
		return BrothersApplication.instance.getResources().getString(
				R.string.product_id);
	}

	/**
	 * 获取版本信息
	 */
	public static String getVersion() {
		return BrothersApplication.instance.getResources()
				.getString(R.string.version);
	}
}
