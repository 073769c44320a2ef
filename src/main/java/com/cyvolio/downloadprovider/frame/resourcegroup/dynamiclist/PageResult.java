package com.cyvolio.downloadprovider.frame.resourcegroup.dynamiclist;

import java.util.List;

public final class PageResult {
    /**
     * Number of merged items whose publicTime exceeded the previously stored top index. items holds the
     * whole page.
     */
    public int count;
    public List<ListItem> items;
    final DynamicListManager owner;

    public PageResult(DynamicListManager manager) {
        this.owner = manager;
    }
}
