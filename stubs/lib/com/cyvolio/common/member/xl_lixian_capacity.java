// Stands in for the account SDK's offline-download quota record (com.cyvolio.common.member).
package com.cyvolio.common.member;

public class xl_lixian_capacity {
	public long total_capacity;
	public long used_capacity;
}
