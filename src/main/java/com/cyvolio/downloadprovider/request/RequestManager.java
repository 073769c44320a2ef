/*
 * Process-wide entry point that validates a request, wraps the caller's parser and listener in a
 * RequestCallbackAdapter, and runs the request on a cached thread pool through a RequestRunnable.
 * Validation errors and submission failures go to the listener's onError rather than being thrown,
 * so sendRequest returns normally to its caller in every case. All requests share one HttpClient2
 * that is created lazily.
 */
package com.cyvolio.downloadprovider.request;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.cyvolio.downloadprovider.net.HttpClient2;
import com.cyvolio.downloadprovider.request.error.InvalidRequestException;
import com.cyvolio.downloadprovider.request.error.RequestException;
import com.cyvolio.downloadprovider.request.model.RequestPackage;
import com.cyvolio.downloadprovider.request.parser.ResponseParser;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

public class RequestManager  {
    private static Context appContext;
    private static RequestManager instance;
    ExecutorService executor;
    private HttpClient2 httpClient;

    @SuppressLint("UseSparseArrays")
    private RequestManager() {
        executor = Executors.newCachedThreadPool();
        httpClient = null;
        appContext = null;
    }

    public final void sendRequest(RequestPackage request, ResponseParser parser, ResponseListener listener){
        RequestCallbackAdapter requestCallbackAdapter = new RequestCallbackAdapter(this, parser, listener);
        requestCallbackAdapter.tag = null;
        try {
            String url = request.url;
            if (TextUtils.isEmpty(url)) {
                throw new InvalidRequestException("request url is null");
            } else if (url.toLowerCase().startsWith("http://") || url.toLowerCase().startsWith("https://") || url.toLowerCase().startsWith("ftp://")) {
            } else {
                throw new InvalidRequestException("request url format is error");
            }
        } catch (InvalidRequestException e) {

            e.printStackTrace();
            requestCallbackAdapter.postError(e);
            return;
        }
        RequestRunnable requestRunnable = new RequestRunnable(request, requestCallbackAdapter);
        // Created on the first accepted send and reused by every later request.
        if (httpClient == null) {
            httpClient = new HttpClient2();
        }
        requestRunnable.setClient(httpClient);
        // A shut-down pool rejects the task; either failure is reported to the listener instead of
        // being thrown.
        try {
            executor.execute(requestRunnable);
        } catch (RejectedExecutionException e) {
            e.printStackTrace();
            requestCallbackAdapter.postError(new RequestException("the threadpool is shutdown", e));
        } catch (NullPointerException e) {
            e.printStackTrace();
            requestCallbackAdapter.postError(new RequestException("the task add to threadpool is null", e));
        }
    }

    /**
     * Cancels a request of the one request dispatcher by the id its submit returned.
     */
    public final void cancel(int id) {
        com.cyvolio.downloadprovider.poster.RequestDispatcher.getInstance().cancel(id);
    }

    /**
     * Double-checked creation under the class lock yields a single instance.
     */
    public static RequestManager getInstance() {
        if (instance == null) {
            synchronized (RequestManager.class) {
                if (instance == null) {
                    instance = new RequestManager();
                }
            }
        }
        return instance;
    }
}
