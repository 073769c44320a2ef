/*
 * Mutable row data; ContactListCallback fills in resourceCount from the upload answer.
 */
package com.cyvolio.downloadprovider.frame.friend;

/**
 * One row of the friend list: the contact's name, the hash of its phone number and how many
 * resources that friend has.
 */
final class FriendItem {
	String name;
	String phoneNumber;
	int resourceCount;
}
