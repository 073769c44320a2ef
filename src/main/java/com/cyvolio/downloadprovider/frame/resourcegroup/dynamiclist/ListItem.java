package com.cyvolio.downloadprovider.frame.resourcegroup.dynamiclist;

import com.cyvolio.downloadprovider.model.protocol.group.GroupResource;

public final class ListItem {
    public Object data;
    public int type;

    public ListItem() {

    }

    public ListItem(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof ListItem) {
            ListItem listItem = (ListItem) obj;
            // Two items holding GroupResource are equal when their resource ids match. Any other pair
            // falls back to identity.
            if (this.data != null && (this.data instanceof GroupResource) && listItem.data != null && (listItem.data instanceof GroupResource) && ((GroupResource) listItem.data).resourceId == ((GroupResource) this.data).resourceId) {
                return true;
            }
        }
        return super.equals(obj);
    }

}
