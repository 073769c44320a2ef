/*
 * Single shared entry point for HTTP requests. Each public method strips spaces from the URL,
 * wraps the ResponseCallback and a tag in a response handler, and hands both to a RequestClient.
 * Plain GETs and POSTs share one RequestClient, created with the eager singleton. Download instead
 * creates a fresh RequestClient per call and writes to a file through FileResponseHandler. get
 * reports through JsonResponseHandler with a null tag. getWithTag, doGet and post use
 * TextResponseHandler, which passes the body string on unchanged.
 */
package com.cyvolio.downloadprovider.http;

import com.cyvolio.downloadprovider.display.DeviceInfo;
import com.cyvolio.downloadprovider.http.client.RequestClient;
import com.cyvolio.downloadprovider.http.handler.AbstractFileResponseHandler;
import com.cyvolio.downloadprovider.http.handler.AbstractResponseHandler;
import com.cyvolio.downloadprovider.http.params.RequestParams;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

/**
 *
 * http请求
 */
public final class HttpClient2 {

    /**
     * Shared by get, doGet, post and cancel; download does not use it.
     */
    private RequestClient client;

    private HttpClient2() {
        client = new RequestClient();
    }

    /**
     * Built eagerly when the class loads, so getInstance never returns null.
     */
    private static HttpClient2 instance = new HttpClient2();

    public static HttpClient2 getInstance() {
        return instance;
    }

    private AbstractResponseHandler createHandler(final Object tag, final ResponseCallback callback) {
        AbstractResponseHandler result = new TextResponseHandler(this, callback);
        result.setTag(tag);
        return result;
    }
    
    private static String removeSpaces(String url) {
    	return url.replaceAll(" ", "");
    }
    
    public final void cancel(int tag) {
    	client.cancel(tag);
    }
    
    public final void get(String url, final ResponseCallback callback){
    	RequestParams params = new RequestParams();
    	url = removeSpaces(url);
    	AbstractResponseHandler handler = new JsonResponseHandler(this, callback);
    	handler.setTag(null);
        client.send(url, null, params, handler);
    }

    /**
	 * 请求的响应数据处理方式为直接返回text字符串
	 */
	public final void getWithTag(String url, Object tag, ResponseCallback callback) {
		doGet(url, tag, callback);
	}
	
	/**
	 * 下载到savePath，每次使用新的RequestClient
	 */
	public final void download(String url, String savePath, Object tag, ResponseCallback callback, Header[] headers){
		RequestParams params = new RequestParams();
		url = removeSpaces(url);
    	AbstractFileResponseHandler handler = new FileResponseHandler(this, savePath, callback);
    	handler.setTag(tag);
        new RequestClient().send(url, headers, params, handler);
    }
    
    public final void post(final String url, final HttpEntity param, final Object tag, final ResponseCallback callback){
    	RequestParams params = new RequestParams();
    	String p = params.encode();
    	String requestUrl = removeSpaces(url) + "?" + p;
    	client.post(DeviceInfo.getContext(), requestUrl, param,  createHandler(tag, callback));
    }

    public final void doGet(final String url, final Object tag, final ResponseCallback callback) {
        
        RequestParams params = new RequestParams();
        String requestUrl = removeSpaces(url);
        client.send(requestUrl, null, params, createHandler(tag, callback));
    }
    
}
