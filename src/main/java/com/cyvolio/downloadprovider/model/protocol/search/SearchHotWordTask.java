/*
 * Builds search-related URLs and submits two kinds of GET request. Keyword suggestions are parsed
 * by HotWordsConfigParser and reported by SuggestResponseListener. The hot-word list is parsed by
 * HotWordsJsonParser and reported, with caching, by HotWordsResponseListener. Each request method
 * stores its request in the inherited request field before submitting the task, so a task holds
 * only its most recent request. The static helpers only build strings and send nothing.
 */
package com.cyvolio.downloadprovider.model.protocol.search;

import android.os.Handler;

import com.cyvolio.downloadprovider.app.BrothersApplication;
import com.cyvolio.downloadprovider.display.DeviceInfo;
import com.cyvolio.downloadprovider.member.login.LoginManager;
import com.cyvolio.downloadprovider.model.protocol.PeerParams;
import com.cyvolio.downloadprovider.poster.BaseRequest;
import com.cyvolio.downloadprovider.poster.RequestDispatcher;
import com.cyvolio.downloadprovider.poster.http.HttpRequest;
import com.cyvolio.downloadprovider.util.ServerUrls;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class SearchHotWordTask extends BaseRequest {
    /**
     * Used for both timeout arguments of the hot-word request.
     */
    private int timeout = 30000;

    public SearchHotWordTask(Handler handler, Object token) {
        super(handler, token);
    }

    public static String buildSearchUrl(String keyword, int wordType) {
        StringBuffer url = new StringBuffer();
        try {
            // The keyword is UTF-8 URL-encoded and appended directly after the search base URL, so
            // that base must end ready for the keyword value. If encoding throws, nothing has been
            // appended yet and an empty string is returned.
            String encodedKeyword = URLEncoder.encode(keyword, "UTF-8");
            url.append(ServerUrls.getSearchUrl()).append(encodedKeyword).append("&word_type=").append(wordType).append("&").append(PeerParams.buildPeerParams());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url.toString();
    }

    public static String buildHotWordsUrl() {
        StringBuffer url = new StringBuffer();
        try {
            // The third-party URL comes from HotWord's static settings, so it reflects the last
            // config parsed by HotWordsConfigParser.
            url.append(HotWord.getThirdUrl()).append("&").append(PeerParams.buildPeerParams());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url.toString();
    }

    public final int requestSuggestions(String keyword) {
        StringBuffer url = new StringBuffer();
        try {
            url.append(ServerUrls.getSuggestUrl()).append(URLEncoder.encode(keyword, "UTF-8"));
            url.append("&cvc=").append(DeviceInfo.getCvc()).append("&product_id=").append(DeviceInfo.getProductId(BrothersApplication.instance));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // Returns -1 without submitting anything when encoding fails.
            return -1;
        }
        // The suggestion response is parsed as a config response, so it also refreshes HotWord's
        // static third-party settings.
        HttpRequest request = new HttpRequest(url.toString(), "GET", null, new HotWordsConfigParser());
        request.setCallback(new SuggestResponseListener(this));
        this.request = request;
        return RequestDispatcher.getInstance().submit(this);
    }

    public final int requestHotWords() {
        StringBuffer url = new StringBuffer();
        String peerId = "" + DeviceInfo.getPeerId();
        String version = DeviceInfo.getVersionName(BrothersApplication.instance);
        String productId = DeviceInfo.getProductId(BrothersApplication.instance);
        String imei = DeviceInfo.getImei();
        // A logged-out user sends an empty userid.
        String userId = LoginManager.getInstance().isLoggedIn() ? "" + LoginManager.getInstance().getUserId() : "";
        // These values are appended without URL encoding.
        url.append(ServerUrls.getHotWordsUrl()).append("&peer_id=").append(peerId);
        url.append("&product_id=").append(productId);
        url.append("&version=").append(version);
        url.append("&userid=").append(userId);
        url.append("&imei=").append(imei);
        HttpRequest request = new HttpRequest(url.toString(), "GET", null, null, null, new HotWordsJsonParser(), this.timeout, this.timeout);
        request.setCallback(new HotWordsResponseListener(this));
        this.request = request;
        return RequestDispatcher.getInstance().submit(this);
    }
}
