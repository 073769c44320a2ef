// Stands in for the account SDK's callback class (com.cyvolio.common.member): the SDK calls these
// on the main thread with its error code (0 = success); a subclass overrides what it wants.
package com.cyvolio.common.member;

import java.util.List;

public abstract class XLOnUserListener {

	public boolean onUserLogin(int errorCode, XLUserInfo userInfo, Object userData, String account) {
		return false;
	}

	public boolean onUserSessionidLogin(int errorCode, String sessionId, XLUserInfo userInfo, Object userData) {
		return false;
	}

	public boolean onUserLogout(int errorCode, XLUserInfo userInfo, Object userData) {
		return false;
	}

	public boolean onUserInfoCatched(int errorCode, List<XLUserInfo.USERINFOKEY> keys, XLUserInfo userInfo,
			Object userData) {
		return false;
	}

	public boolean onHighSpeedCatched(int errorCode, XLUserInfo userInfo, xl_hspeed_capacity capacity, Object userData) {
		return false;
	}

	public boolean onLixianCatched(int errorCode, XLUserInfo userInfo, xl_lixian_capacity capacity, Object userData) {
		return false;
	}
}
