/*
 * Only Unlock lets gestures through; the two locking values record which control set the lock.
 */
package com.cyvolio.downloadprovider.vod;

/**
 * Whether the player's controls take gestures: free, locked by the lock button, or locked while
 * the bottom bar waits for a source.
 */
enum LockState {
	Unlock,
	Locking_LockButton,
	Locking_LockBottomBar
}
