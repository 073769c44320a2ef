// Stands in for the WeChat SDK's factory (com.tencent.mm.sdk.openapi). The API it makes talks to
// a plain stand-in of the WeChat app: installed, new enough for the timeline, and keeping every
// request it is sent in SENT, in order, for a test to read.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class WXAPIFactory {
	/** The API level the stand-in app reports: above the timeline level 0x21020001. */
	public static final int SUPPORT_API = 0x21050001;
	public static final List<SendMessageToWX.Req> SENT = new ArrayList<SendMessageToWX.Req>();

	private WXAPIFactory() {
	}

	/**
	 * Context and checkSignature are ignored here. The WeChat SDK checks the installed app's
	 * signature when checkSignature is true.
	 */
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			private String registeredId;

			@Override
			public boolean registerApp(String id) {
				registeredId = id;
				return true;
			}

			@Override
			public boolean isWXAppInstalled() {
				return true;
			}

			@Override
			public int getWXAppSupportAPI() {
				return SUPPORT_API;
			}

			@Override
			public boolean sendReq(SendMessageToWX.Req req) {
				if (registeredId == null || req == null || req.message == null) {
					return false;
				}
				synchronized (SENT) {
					SENT.add(req);
				}
				return true;
			}
		};
	}
}
