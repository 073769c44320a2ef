/*
 * Supplies the order that DynamicListManager.sortItems applies. Items holding GroupResource and
 * items holding RecommendedResource are compared on one time scale, so mixed lists interleave by
 * time.
 */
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
    public final int compare(Object first, Object second) {
        long secondTime = -1;
        ListItem firstItem = (ListItem) first;
        ListItem secondItem = (ListItem) second;
        long firstTime = firstItem.data instanceof GroupResource ? ((GroupResource) firstItem.data).publicTime : firstItem.data instanceof RecommendedResource ? ((RecommendedResource) firstItem.data).fakeTime : -1;
        if (secondItem.data instanceof GroupResource) {
            secondTime = ((GroupResource) secondItem.data).publicTime;
        } else if (secondItem.data instanceof RecommendedResource) {
            secondTime = ((RecommendedResource) secondItem.data).fakeTime;
        }
        // The long difference is reduced to its sign because returning it as an int could flip the
        // sign. For example, first 10 and second 20 give diff 10, which returns 1, so the first
        // item sorts after the second.
        long diff = secondTime - firstTime;
        return diff > 0 ? 1 : diff == 0 ? 0 : -1;
    }
}
