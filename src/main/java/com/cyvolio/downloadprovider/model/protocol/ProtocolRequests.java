/*
 * Static entry points that each assemble one network request with its result box and its parser or
 * listeners, hand the box to the shared RequestDispatcher, and return whatever int that
 * dispatcher's execute returns. The caller's Handler goes into each box, and the request's
 * callbacks or listeners are built around that same box. Login config and evc use HttpRequest with
 * a parser and callback, while app and package info use JsonRequest with response and error
 * listeners.
 */
package com.cyvolio.downloadprovider.model.protocol;

import android.content.Context;
import android.os.Build;
import android.os.Handler;

import com.cyvolio.downloadprovider.app.BrothersApplication;
import com.cyvolio.downloadprovider.member.login.net.UnionLoginCallback;
import com.cyvolio.downloadprovider.member.login.net.UnionLoginInfoBox;
import com.cyvolio.downloadprovider.member.login.net.UnionLoginInfoParser;
import com.cyvolio.downloadprovider.model.protocol.appinfo.ApkInfoErrorListener;
import com.cyvolio.downloadprovider.model.protocol.appinfo.ApkInfoResponseListener;
import com.cyvolio.downloadprovider.model.protocol.appinfo.AppInfoBox;
import com.cyvolio.downloadprovider.model.protocol.appinfo.DownloadUrlBox;
import com.cyvolio.downloadprovider.model.protocol.appinfo.DownloadUrlErrorListener;
import com.cyvolio.downloadprovider.model.protocol.appinfo.DownloadUrlResponseListener;
import com.cyvolio.downloadprovider.model.protocol.appinfo.DownloadUrlStartListener;
import com.cyvolio.downloadprovider.model.protocol.appinfo.PackageInfoErrorListener;
import com.cyvolio.downloadprovider.model.protocol.appinfo.PackageInfoResponseListener;
import com.cyvolio.downloadprovider.model.protocol.evc.EvcBox;
import com.cyvolio.downloadprovider.model.protocol.evc.EvcCallback;
import com.cyvolio.downloadprovider.model.protocol.evc.EvcParser;
import com.cyvolio.downloadprovider.model.protocol.feedback.FeedbackReporter;
import com.cyvolio.downloadprovider.net.RequestDispatcher;
import com.cyvolio.downloadprovider.net.basic.JsonRequest;
import com.cyvolio.downloadprovider.net.basic.UrlRequest;
import com.cyvolio.downloadprovider.net.parsed.HttpRequest;
import com.cyvolio.downloadprovider.pad.R;

public final class ProtocolRequests {
    /**
     * Created lazily by getInstance; every request method is static and none of them uses it.
     */
    private static ProtocolRequests instance = null;

    private ProtocolRequests() {
    }

    /**
     * Creates a new FeedbackReporter for the given handler and context, passes the eight strings
     * through in order and returns its result.
     */
    public static int requestCidQuery(Context context, String first, String second, String third, String fourth, String fifth, String sixth, String seventh, String eighth, Handler handler) {
        return new FeedbackReporter(handler, context).sendFeedback(first, second, third, fourth, fifth, sixth, seventh, eighth);
    }

    public static int requestLoginConfig(Handler handler) {
        UnionLoginInfoBox unionLoginInfoBox = new UnionLoginInfoBox(handler);
        new StringBuilder("url = ").append("http://i.login.example/login.xml");
        HttpRequest httpRequest = new HttpRequest("http://i.login.example/login.xml", "GET", null, new UnionLoginInfoParser());
        httpRequest.setCallback(new UnionLoginCallback(unionLoginInfoBox));
        // The request is stored on the box before dispatch because execute receives only the box.
        unionLoginInfoBox.request = httpRequest;
        // The parser's static loading flag is set before dispatch, so it is already true while the
        // request is in flight.
        UnionLoginInfoParser.loading = true;
        return RequestDispatcher.getInstance().execute(unionLoginInfoBox);
    }

    public static int requestApkInfo(String packageName, Handler handler) {
        AppInfoBox infoBox = new AppInfoBox(handler, null);
        // The package name is concatenated without URL encoding.
        String url = "http://u.appstore.example/download/info?package=" + packageName;
        JsonRequest jsonRequest = new JsonRequest(url, new ApkInfoResponseListener(infoBox));
        jsonRequest.setErrorListener(new ApkInfoErrorListener(infoBox));
        jsonRequest.addHeader("Accept", "application/json");
        // prepare runs after the Accept header is added and before the box is dispatched.
        jsonRequest.prepare();
        infoBox.request = jsonRequest;
        return RequestDispatcher.getInstance().execute(infoBox);
    }

    public static int requestDownloadUrl(String url, Handler handler, Object param) {
        // The param is stored in the box next to the handler.
        DownloadUrlBox urlBox = new DownloadUrlBox(handler, param);
        UrlRequest urlRequest = new UrlRequest(url);
        // Start, response and error listeners are each attached to the same request, and all three
        // wrap the same box.
        urlRequest.setListener(new DownloadUrlStartListener(urlBox));
        urlRequest.setListener(new DownloadUrlResponseListener(urlBox));
        urlRequest.setListener(new DownloadUrlErrorListener(urlBox));
        urlBox.request = urlRequest;
        return RequestDispatcher.getInstance().execute(urlBox);
    }

    public static ProtocolRequests getInstance() {
        if (instance == null) {
            instance = new ProtocolRequests();
        }
        return instance;
    }

    public static int requestEvc(Handler handler) {
        EvcBox evcBox = new EvcBox(handler);
        String release = Build.VERSION.RELEASE;
        // first three characters of the OS version, e.g. "4.0"
        String osVersion = release.length() > 3 ? release.substring(0, 3) : release;
        Context applicationContext = BrothersApplication.instance.getApplicationContext();
        // Version and product id come from the application context's string resources, and the
        // trimmed OS version goes in the ios parameter.
        String url = "http://accord.pad.update.example/evc?ver=" + applicationContext.getString(R.string.version) + "&ios=" + osVersion + "&prouct_id=" + applicationContext.getString(R.string.product_id);
        new StringBuilder("url = ").append(url);
        HttpRequest httpRequest = new HttpRequest(url, "GET", null, new EvcParser());
        httpRequest.setCallback(new EvcCallback(evcBox));
        evcBox.request = httpRequest;
        return RequestDispatcher.getInstance().execute(evcBox);
    }

    /**
     * Changes the shared dispatcher's priority, so it affects every request type here, not just
     * one call.
     */
    public static void setPriority(int priority) {
        RequestDispatcher.getInstance().setPriority(priority);
    }

    public static int requestPackageInfo(String url, Handler handler, Object param) {
        // Unlike requestApkInfo, the caller supplies the full URL and a param that is stored in
        // the box.
        AppInfoBox infoBox = new AppInfoBox(handler, param);
        JsonRequest jsonRequest = new JsonRequest(url, new PackageInfoResponseListener(infoBox));
        jsonRequest.setErrorListener(new PackageInfoErrorListener(infoBox));
        jsonRequest.addHeader("Accept", "application/json");
        jsonRequest.prepare();
        infoBox.request = jsonRequest;
        return RequestDispatcher.getInstance().execute(infoBox);
    }
}
