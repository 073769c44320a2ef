/*
 * Builds and sends friend-resource HTTP requests and keeps static state that its callbacks share:
 * request and response timestamps, the page numbers in flight, and registered listeners. Paged
 * requests go through the request manager with a parser and a per-page callback that clears the
 * pending entry. Random requests go through the HTTP client and reach only listeners whose type
 * matches. A listener must be added with addListener before a random request for its type is sent,
 * or it never hears the result.
 */
package com.cyvolio.downloadprovider.model.protocol.friendresource;

import com.cyvolio.downloadprovider.app.BrothersApplication;
import com.cyvolio.downloadprovider.display.DeviceInfo;
import com.cyvolio.downloadprovider.http.HttpClient2;
import com.cyvolio.downloadprovider.member.login.LoginManager;
import com.cyvolio.downloadprovider.request.RequestManager;
import com.cyvolio.downloadprovider.request.model.RequestHolder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class FriendResourceManager {
    static final String TAG = FriendResourceManager.class.getSimpleName();
    private static FriendResourceManager instance = null;
    static long lastRequestTime = 0;
    static long lastResponseTime = 0;
    /**
     * Page numbers with a request in flight; added before sending, removed by
     * FriendResourceCallback on either outcome.
     */
    static HashSet<Integer> pendingPages = new HashSet<>();
    /**
     * Registered listeners, kept free of duplicates by addListener and read by
     * FriendResourceResponseHandler.
     */
    static List<FriendResourceListener> resourceList = new ArrayList();

    private FriendResourceManager() {
    }

    public static FriendResourceManager getInstance() {
        if (instance == null) {
            instance = new FriendResourceManager();
        }
        return instance;
    }

    public final void requestRandomResources(int type) {
        HttpClient2.getInstance().cancel(30000);
        // The handler carries the type so only listeners returning that type are notified.
        HttpClient2.getInstance().get(("http://quan.m.app.example/cgi-bin/friendResourceRandom?" + buildCommonParams() + "&userID=" + LoginManager.getInstance().getUserId() + "&timeStamp=" + System.currentTimeMillis() + type + "&type=" + type), new FriendResourceResponseHandler(this, type));
    }

    private static String buildCommonParams() {
        // Width then height, e.g. 720 and 1280 give 720x1280.
        String size = DeviceInfo.getScreenWidth() + "x" + DeviceInfo.getScreenHeight();
        StringBuilder params = new StringBuilder();
        params.append("version=").append(DeviceInfo.getVersionName(BrothersApplication.instance)).append("&productID=").append(DeviceInfo.getProductId()).append("&peerID=").append(DeviceInfo.getPeerId()).append("&imeiID=").append(DeviceInfo.getImei()).append("&partnerID=").append(DeviceInfo.getPartnerId()).append("&versionCode=").append(DeviceInfo.getVersionCode()).append("&size=").append(size);
        return params.toString();
    }

    /**
     * A call for a page that is still pending returns without sending, and its listener is never
     * called back.
     */
    public static void requestFriendResources(int pageNo, FriendResourceTypedListener listener) {
        // Set even when the request is skipped, so the callback's total-time figure measures from
        // the latest call.
        lastRequestTime = System.currentTimeMillis();
        String tag = TAG;
        StringBuilder sb = new StringBuilder("getFriendResourceList pageNo=");
        sb.append(pageNo).append(",time=").append(lastRequestTime);
        // a page that already has a request in flight is not requested again
        if (!pendingPages.contains(Integer.valueOf(pageNo))) {
            pendingPages.add(Integer.valueOf(pageNo));
            StringBuilder requestUrl = new StringBuilder();
            // Every page is fixed at 15 items; pageNo goes to the server unchanged.
            requestUrl.append("http://quan.m.app.example/cgi-bin/friendResource?").append(buildCommonParams()).append("&userID=").append(LoginManager.getInstance().getUserId()).append("&pageNo=").append(pageNo).append("&pageSize=15").append("&timeStamp=").append(System.currentTimeMillis());
            RequestHolder holder = new RequestHolder(requestUrl.toString());
            holder.request.method = "GET";
            holder.request.connectTimeout = 30000;
            RequestManager.getInstance().sendRequest(holder.request, new FriendResourceParser(), new FriendResourceCallback(listener, pageNo));
            return;
        }
        String skippedTag = TAG;
    }

    public static void addListener(FriendResourceListener resourceListener) {
        if (!resourceList.contains(resourceListener)) {
            resourceList.add(resourceListener);
        }
    }

    public static void clearListeners() {
        resourceList.clear();
    }

    public static boolean hasPendingRequests() {
        return !pendingPages.isEmpty();
    }
}
