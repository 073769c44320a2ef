/*
 * Reads connection state from ConnectivityManager and WifiManager and the local IPv4 address from
 * the network interfaces; every method takes a fresh reading each call and keeps no state. The
 * connected checks and the network type share activeNetwork, so a missing manager is treated as no
 * connection.
 */
package com.cyvolio.downloadprovider.display;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * The state of the device's network connection.
 */
public class NetworkUtil {

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager is treated like having no active network.
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	public static boolean isConnected(Context context) {
		return isNetworkAvailable(context);
	}

	public static boolean isNetworkConnected(Context context) {
		return isNetworkAvailable(context);
	}

	/**
	 * The connected network's ConnectivityManager type: 0 mobile, 1 Wi-Fi; -1 when not connected.
	 */
	public static int getNetworkType(Context context) {
		NetworkInfo info = activeNetwork(context);
		// An active network that is still connecting counts as not connected and gives -1, the
		// same as no network.
		return info != null && info.isConnected() ? info.getType() : -1;
	}

	public static boolean isMobileNetwork(Context context) {
		return getNetworkType(context) == ConnectivityManager.TYPE_MOBILE;
	}

	public static String getWifiSsid(Context context) {
		WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wm == null ? null : wm.getConnectionInfo();
		if (info == null || info.getSSID() == null) {
			return null;
		}
		// The SSID comes wrapped in double quotes, which are removed: a value "\"MyWifi\"" is
		// returned as MyWifi.
		return info.getSSID().replace("\"", "");
	}

	/** The first non-loopback IPv4 address of this device, or null. */
	public static String getLocalIpAddress(Context context) throws SocketException {
		Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
		// Interfaces and addresses are searched in the order the system lists them, and the first
		// match wins.
		while (nis != null && nis.hasMoreElements()) {
			Enumeration<InetAddress> addrs = nis.nextElement().getInetAddresses();
			while (addrs.hasMoreElements()) {
				InetAddress addr = addrs.nextElement();
				// A 4-byte raw address is IPv4; IPv6 addresses have 16 bytes and are skipped.
				if (!addr.isLoopbackAddress() && addr.getAddress().length == 4) {
					return addr.getHostAddress();
				}
			}
		}
		return null;
	}
}
