package com.cyvolio.downloadprovider.member.login.net;

/**
 * Helpers of the user-centre lists.
 */
final class UserCenterHelper {

	/** A change to the cached user-centre lists still being written; the manager stops once none is left. */
	static final class HelperCacheOperateItem {
	}
}
