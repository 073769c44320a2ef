/*
 * touch_none is the idle state SurfaceGestureDetector returns to when a finger lifts.
 */
package com.cyvolio.downloadprovider.vod;

/**
 * The direction a scroll on the player surface took.
 */
enum TouchDirection {
	touch_none,
	touch_moveHorizontal,
	touch_moveVerticalLeft,
	touch_moveVerticalRight
}
