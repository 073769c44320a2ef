// Stands in for the account SDK's high-speed quota record (com.cyvolio.common.member).
package com.cyvolio.common.member;

public class xl_hspeed_capacity {
	public long total_capacity;
	public long used_capacity;
}
