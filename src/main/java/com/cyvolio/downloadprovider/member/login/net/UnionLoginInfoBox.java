/*
 * A BaseRequest built with a handler and a null param, which UnionLoginCallback completes.
 */
package com.cyvolio.downloadprovider.member.login.net;

import android.os.Handler;

import com.cyvolio.downloadprovider.poster.BaseRequest;

public final class UnionLoginInfoBox extends BaseRequest
{
	private final String tag = "UnionLoginInfoBox";

	public UnionLoginInfoBox(Handler handler)
	{
		super(handler, null);
	}

}
