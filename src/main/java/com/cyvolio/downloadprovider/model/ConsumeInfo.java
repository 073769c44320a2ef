package com.cyvolio.downloadprovider.model;

import com.cyvolio.downloadprovider.frame.thunder.AlignPosition;

/**
 * The consume record a page visit is counted under: its kind, the module (source) and resource id
 * it came from, and where the source sat on its screen.
 */
public class ConsumeInfo extends ConsumeStatInfo {
	public final AlignPosition position;

	public ConsumeInfo(String consumeType, String module, int resId, AlignPosition position) {
		this.consumeType = consumeType;
		this.module = module;
		this.resId = String.valueOf(resId);
		this.position = position;
	}
}
