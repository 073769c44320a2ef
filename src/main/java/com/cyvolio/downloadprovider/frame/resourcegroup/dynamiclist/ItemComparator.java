package com.cyvolio.downloadprovider.frame.resourcegroup.dynamiclist;

import com.cyvolio.downloadprovider.model.protocol.group.GroupResource;
import com.cyvolio.downloadprovider.resourcegroup.RecommendedResource;

import java.util.Comparator;

/**
 * Orders items by descending position: publicTime for GroupResource, fakeTime for RecommendedResource, -1 for any
 * other data.
 */
final class ItemComparator implements Comparator {
    final DynamicListManager owner;

    ItemComparator(DynamicListManager manager) {
        this.owner = manager;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        long j = -1;
        ListItem listItem = (ListItem) obj;
        ListItem listItem2 = (ListItem) obj2;
        long j2 = listItem.data instanceof GroupResource ? ((GroupResource) listItem.data).publicTime : listItem.data instanceof RecommendedResource ? ((RecommendedResource) listItem.data).fakeTime : -1;
        if (listItem2.data instanceof GroupResource) {
            j = ((GroupResource) listItem2.data).publicTime;
        } else if (listItem2.data instanceof RecommendedResource) {
            j = ((RecommendedResource) listItem2.data).fakeTime;
        }
        long j3 = j - j2;
        // Returns 1 when the second item is larger, so for positions 5 and 9 the item at 9 sorts
        // first.
        return j3 > 0 ? 1 : j3 == 0 ? 0 : -1;
    }
}
