// Stands in for the WeChat SDK's web page content (com.tencent.mm.sdk.openapi).
package com.tencent.mm.sdk.openapi;

public final class WXWebpageObject implements WXMediaMessage.IMediaObject {
	public String webpageUrl;
}
