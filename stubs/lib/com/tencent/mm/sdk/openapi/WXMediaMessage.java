// Stands in for the WeChat SDK's message (com.tencent.mm.sdk.openapi).
package com.tencent.mm.sdk.openapi;

public final class WXMediaMessage {
	public interface IMediaObject {
	}

	public final IMediaObject mediaObject;
	public String title;
	public String description;
	public byte[] thumbData;

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
