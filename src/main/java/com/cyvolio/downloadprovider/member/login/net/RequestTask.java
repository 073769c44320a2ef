/*
 * Holds the bookkeeping for one submitted request: the dispatcher's runner id, the request id
 * matched against responses, the request type, and the caller's id data.
 */
package com.cyvolio.downloadprovider.member.login.net;

/**
 * 用于记录请求对应的信息.
 *
 */
final class RequestTask {

	/**
	 * 工作线程指定的标识.
	 */
	public int runnerId = -1;
	
	/**
	 * 工作线程处理相应请求的辅助数据.
	 */
	public String helperData = null;
	
	/**
	 * 请求类型.
	 */
	public int type = -1;
	
	/**
	 * 具体请求对应的数据.
	 */
	public String externalData = null;
	
	RequestTask() {}
	
	@Override
	public final String toString() {
		// Unset fields print as defaults, e.g.
		// runnerId[-1]helperData[null]type[-1]externalData[null].
		StringBuilder builder = new StringBuilder();
		builder.append("runnerId[").append(String.valueOf(runnerId)).append("]");
		builder.append("helperData[").append(helperData).append("]");
		builder.append("type[").append(String.valueOf(type)).append("]");
		builder.append("externalData[").append(externalData).append("]");
		
		return builder.toString();
	}
}
