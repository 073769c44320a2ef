/*
 * Names the three server sections a play request can be sent to, as constants in declaration
 * order.
 */
package com.cyvolio.downloadprovider.vod.protocol;

/**
 * Server section a play request goes to: tel 0, cnc 1, small_sp 10.
 */
public enum SectionType {
	tel,
	cnc,
	small_sp
}
