package com.cyvolio.downloadprovider.http;

import org.apache.http.Header;

/**
 * 
 * HTTP 请求回调
 */
public abstract class ResponseCallback {
	
	/**
	 * 请求回调成功
	 * @param statusCode HTTP响应码
	 * @param headers 头
	 * @param response 响应消息体
	 */
	public void onSuccess(int statusCode, Header[] headers, Object response, Object tag) {}
	
	/**
	 * 请求失败
	 */
	public void onFailure(Throwable e, Object tag) {}

	
}
