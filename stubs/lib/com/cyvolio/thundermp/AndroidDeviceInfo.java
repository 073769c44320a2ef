// Stands in for the PC-transfer library's device description (com.cyvolio.thundermp); the port
// is the one the transfer server listens on.
package com.cyvolio.thundermp;

public final class AndroidDeviceInfo {
	public final int deviceType;
	public final String deviceName;
	public final String deviceId;
	public final String brand;
	public final String manufacturer;
	public final String model;
	public final short port;

	public AndroidDeviceInfo(int deviceType, String deviceName, String deviceId, String brand,
			String manufacturer, String model, short port) {
		this.deviceType = deviceType;
		this.deviceName = deviceName;
		this.deviceId = deviceId;
		this.brand = brand;
		this.manufacturer = manufacturer;
		this.model = model;
		this.port = port;
	}
}
