/*
 * Groups SlideItem entries with a time span and total count; addItem appends to items, which must
 * be assigned before the first call.
 */
package com.cyvolio.downloadprovider.frame.thunder;

import java.util.ArrayList;

public final class ItemBatch {

	public long startTime;
	public long endTime;
	public long totalCount;
	public ArrayList<SlideItem> items;

	public final void addItem(SlideItem cardCrouselItem) {
		items.add(cardCrouselItem);
	}

}
