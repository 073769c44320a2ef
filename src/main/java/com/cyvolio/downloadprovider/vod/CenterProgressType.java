/*
 * Tells the centre view which level to show: screen brightness or volume.
 */
package com.cyvolio.downloadprovider.vod;

/**
 * What the centre progress view shows while a vertical scroll goes on.
 */
enum CenterProgressType {
	CenterProgress_Brightness,
	CenterProgress_Volume
}
