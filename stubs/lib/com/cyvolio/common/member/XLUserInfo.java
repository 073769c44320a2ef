// Stands in for the account SDK's user record (com.cyvolio.common.member), which no registry
// serves: the values the sign-in server gave for one user, read by key.
package com.cyvolio.common.member;

import java.util.EnumMap;
import java.util.Map;

public class XLUserInfo {

	public enum USERINFOKEY {
		UserID, SessionID, ImgURL, NickName, ExpireDate, Account, JumpKey, PasswordCheckNum, IsVip, VasType,
		vip_level, PayId
	}

	private final Map<USERINFOKEY, Object> values = new EnumMap<USERINFOKEY, Object>(USERINFOKEY.class);

	void setValue(USERINFOKEY key, Object value) {
		values.put(key, value);
	}

	/** A missing or non-numeric value reads as 0. */
	public int getIntValue(USERINFOKEY key) {
		Object value = values.get(key);
		if (value instanceof Number) {
			return ((Number) value).intValue();
		}
		try {
			return value == null ? 0 : Integer.parseInt(value.toString());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** A missing value reads as "". */
	public String getStringValue(USERINFOKEY key) {
		Object value = values.get(key);
		return value == null ? "" : value.toString();
	}
}
