/*
 * Implemented by the player. Each scroll callback gets two coordinates on its own axis, and
 * onScrollStart and onScrollEnd carry the scroll's direction.
 */
package com.cyvolio.downloadprovider.vod;

/**
 * What the player's surface gestures mean: taps, and scrolls sorted by direction (horizontal
 * seeks, left half brightness, right half volume).
 */
interface GestureListener {
	void onSingleTap();

	void onDoubleTap();

	void onScrollStart(TouchDirection scrollDirection);

	void onSeekScroll(float toX, float fromX);

	void onBrightnessScroll(float toY, float fromY);

	void onVolumeScroll(float valueY, float fromY);

	void onScrollEnd(TouchDirection scrollDirection);
}
