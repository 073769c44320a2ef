/*
 * Holds one parsed page: its resources, server state and page count.
 */
package com.cyvolio.downloadprovider.model.protocol.friendresource;

import java.util.List;

public final class FriendResourcePage {
    public List<FriendResource> resources;
    public int state;
    public int totalPageCount;
}
