/*
 * Has one constant, cloudlist, with the same name as a PlayType constant.
 */
package com.cyvolio.downloadprovider.vod.player;

/**
 * Where a play was started from.
 */
public enum VodSource {
	cloudlist
}
