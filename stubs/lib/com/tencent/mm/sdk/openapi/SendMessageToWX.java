// Stands in for the WeChat SDK's share request (com.tencent.mm.sdk.openapi).
package com.tencent.mm.sdk.openapi;

public final class SendMessageToWX {
	private SendMessageToWX() {
	}

	public static final class Req {
		public String transaction;
		public WXMediaMessage message;
		/** 0 a chat, 1 the timeline. */
		public int scene;
	}
}
