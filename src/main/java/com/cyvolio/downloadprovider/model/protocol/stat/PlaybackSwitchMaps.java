/*
 * Lookup tables that turn an enum constant's ordinal into a small case number for switches:
 * results map to 1-2, playback stages to 1-4 and play types to 1-7, all filled once in the static
 * initializer.
 */
package com.cyvolio.downloadprovider.model.protocol.stat;

import com.cyvolio.downloadprovider.vod.protocol.PlayType;

/**
 * Ordinal lookup tables used when switching over PlaybackResult, PlaybackStage and VodSourceType.
 */
final class PlaybackSwitchMaps {

	/**
	 * Indexed by ordinal; slots never assigned keep 0, which matches no case.
	 */
	static final int[] RESULT_ORDINALS = new int[PlaybackResult.values().length];
	static final int[] STAGE_ORDINALS;
	static final int[] SOURCE_ORDINALS;

	static {
		// Each entry sits in its own try, so a constant missing at run time raises
		// NoSuchFieldError, leaves that slot 0 and still lets the rest fill.
		try {
			RESULT_ORDINALS[PlaybackResult.failed.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			// With success declared first its ordinal is 0, so RESULT_ORDINALS[0] becomes 2.
			RESULT_ORDINALS[PlaybackResult.success.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		STAGE_ORDINALS = new int[PlaybackStage.values().length];
		try {
			STAGE_ORDINALS[PlaybackStage.buffer.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			STAGE_ORDINALS[PlaybackStage.play.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			STAGE_ORDINALS[PlaybackStage.first_buffer.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			STAGE_ORDINALS[PlaybackStage.vod_use.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
		SOURCE_ORDINALS = new int[PlayType.values().length];
		try {
			SOURCE_ORDINALS[PlayType.local_appinner.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			SOURCE_ORDINALS[PlayType.local_system.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			SOURCE_ORDINALS[PlayType.normal.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			SOURCE_ORDINALS[PlayType.webpage.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
		try {
			SOURCE_ORDINALS[PlayType.lixian.ordinal()] = 5;
		} catch (NoSuchFieldError e) {
		}
		try {
			SOURCE_ORDINALS[PlayType.cloudlist.ordinal()] = 6;
		} catch (NoSuchFieldError e) {
		}
		try {
			SOURCE_ORDINALS[PlayType.vod_history.ordinal()] = 7;
		} catch (NoSuchFieldError e) {
		}
	}

}
