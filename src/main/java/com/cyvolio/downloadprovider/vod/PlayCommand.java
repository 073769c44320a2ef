/*
 * Play_Pause keeps playback stopped after preparing instead of starting it.
 */
package com.cyvolio.downloadprovider.vod;

/**
 * What the player should do once prepared: start, or stay paused (the screen went away).
 */
enum PlayCommand {
	Play_Prepare_Start,
	Play_Pause
}
