/*
 * Consume record for an item opened from a recommended list; every field it fills is inherited
 * from ConsumeStatInfo.
 */
package com.cyvolio.downloadprovider.model;

import com.cyvolio.downloadprovider.frame.thunder.AlignPosition;

/**
 * A recommended item opened from a list: the module it came from, its id and where it sat. The
 * consume type is filled in when the user acts on the page.
 */
public class ConsumeInfo extends PlayStatRecord {

	public ConsumeInfo(String consumeType, String module, long resId, AlignPosition position) {
		this.consumeType = consumeType;
		this.module = module;
		// Both numbers are kept as decimal text, e.g. resId 1052 gives "1052" and a position code
		// 2 gives category "2".
		this.resId = String.valueOf(resId);
		this.category = String.valueOf(position.getCode());
	}
}
