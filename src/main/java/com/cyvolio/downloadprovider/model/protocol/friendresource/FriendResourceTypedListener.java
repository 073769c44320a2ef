/*
 * Listener type that paged requests take; declares nothing beyond FriendResourceListener.
 */
package com.cyvolio.downloadprovider.model.protocol.friendresource;

public interface FriendResourceTypedListener extends FriendResourceListener {
}
