// Stands in for the WeChat SDK's text content (com.tencent.mm.sdk.openapi).
package com.tencent.mm.sdk.openapi;

public final class WXTextObject implements WXMediaMessage.IMediaObject {
	public final String text;

	public WXTextObject(String text) {
		this.text = text;
	}
}
