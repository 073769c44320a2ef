/*
 * A BaseRequest holding a handler and a param; the ForwardMessage callbacks set its state and read
 * its handler and param.
 */
package com.cyvolio.downloadprovider.member.login.net;

import android.os.Handler;

import com.cyvolio.downloadprovider.poster.BaseRequest;

public final class UnionLoginRequest extends BaseRequest
{

	public UnionLoginRequest(Handler handler, Object param)
	{
		super(handler, param);
	}

}
