/*
 * Builds the JSON statistics report for a share and posts it over HTTP. buildStatString turns a
 * ShareParam into the report text, post sends one body to one URL, and parseStatus reads the
 * "statu" field of a JSON reply. Callers set handler and version before use. The version feeds
 * both the cid and the report, and scheduleRetry posts a task to the handler, which decides
 * whether to resend it.
 */
package com.cyvolio.downloadprovider.share.wechat;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.cyvolio.downloadprovider.app.FileCategoryUtil;
import com.cyvolio.downloadprovider.share2.ShareParam;
import com.cyvolio.downloadprovider.util.CidGenerator;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ProxySelector;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.json.JSONException;
import org.json.JSONObject;

public final class ShareStatReporter {
    /**
     * Receives retry tasks and success messages. It stays null until a caller assigns it, so
     * scheduleRetry needs it set first.
     */
    Handler handler = null;
    /**
     * App version name. It is appended to the file URL before the cid is generated, and it is also
     * sent as the "version" field.
     */
    String version = "";

    /**
     * Reads the response body as JSON and returns its "statu" field.
     */
    public static int parseStatus(HttpResponse httpResponse) throws IOException, JSONException {
        StringBuilder stringBuilder = new StringBuilder();
        // Reads the whole body into one string; readLine strips the line breaks, which the JSON
        // parse does not need.
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
        for (String line = bufferedReader.readLine(); line != null; line = bufferedReader.readLine()) {
            stringBuilder.append(line);
        }
        // Throws JSONException if the body is not a JSON object or lacks an integer "statu" field.
        return new JSONObject(stringBuilder.toString()).getInt("statu");
    }

    public static HttpResponse post(String url, String body) throws IOException {
        DefaultHttpClient defaultHttpClient = new DefaultHttpClient();
        // As the platform's client does, the system proxy setting applies.
        defaultHttpClient.setRoutePlanner(new ProxySelectorRoutePlanner(defaultHttpClient.getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault()));
        // Connect and read timeouts are 10000 ms each, so a stalled server makes execute throw
        // instead of blocking the calling thread indefinitely.
        defaultHttpClient.getParams().setParameter("http.connection.timeout", Integer.valueOf(10000));
        defaultHttpClient.getParams().setParameter("http.socket.timeout", Integer.valueOf(10000));
        HttpPost httpPost = new HttpPost(url);
        httpPost.setEntity(new StringEntity(body));
        return defaultHttpClient.execute(httpPost);
    }

    public final String buildStatString(ShareParam shareParam) {
        String title = "";
        String fileUrl = "";
        try {
            String shareTitle = shareParam.title;
            // A non-empty title wins; otherwise the file name is used, and that name may itself be
            // null.
            if (shareTitle != null && !"".equals(shareTitle)) {
                title = shareTitle;
            } else {
                title = shareParam.fileName;
            }
            fileUrl = shareParam.fileUrl;
            StringBuilder fileUrlLog = new StringBuilder("fileUrl== ");
            fileUrlLog.append(fileUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The category comes from the title before it is URL-encoded, and its ordinal is sent as
        // the "type" field.
        int ordinal = FileCategoryUtil.getCategory(title).ordinal();
        try {
            // The title is URL-encoded as UTF-8, so a title "a b" is sent as "a+b".
            title = URLEncoder.encode(title, "UTF-8");
        } catch (Exception encodeError) {
            encodeError.printStackTrace();
        }
        // The size goes out as decimal text; for example, 1048576 becomes "1048576".
        String sizeText = String.valueOf(shareParam.fileSize);
        JSONObject statJson = new JSONObject();
        String statString = "";
        try {
            // This is the same input WeChatShareManager.share uses for the cid in the page link,
            // so the report and the shared page carry the same cid for one file and version.
            String cid = CidGenerator.generate(fileUrl + this.version);
            statJson.put("cid", cid);
            StringBuilder cidLog = new StringBuilder("cid== ");
            cidLog.append(cid);
            // Null or empty values are written as empty strings, because putting null into a
            // JSONObject would drop the key instead.
            if (title != null && !"".equals(title)) {
                statJson.put("title", title);
            } else {
                statJson.put("title", "");
            }
            statJson.put("type", ordinal);
            statJson.put("size", sizeText);
            statJson.put("url", fileUrl);
            statJson.put("version", this.version);
            if (TextUtils.isEmpty(shareParam.fileCid)) {
                statJson.put("fileCid", "");
            } else {
                statJson.put("fileCid", shareParam.fileCid);
            }
            if (TextUtils.isEmpty(shareParam.fileGcid)) {
                statJson.put("fileGcid", "");
            } else {
                statJson.put("fileGcid", shareParam.fileGcid);
            }
            if (TextUtils.isEmpty(shareParam.extUrl)) {
                statJson.put("extUrl", "");
            } else {
                statJson.put("extUrl", shareParam.extUrl);
            }
            // If a put throws JSONException, statString stays empty and the method returns "".
            statString = statJson.toString();
            StringBuilder statLog = new StringBuilder("statString = ");
            statLog.append(statString);
        } catch (JSONException jsonError) {
            jsonError.printStackTrace();
        }
        return statString;
    }

    public final void scheduleRetry(ShareRetryTask shareRetryTask) {
        // Delivers the task to the handler's thread, where WeChatShareHandler decides whether to
        // resend it.
        Message message = this.handler.obtainMessage();
        message.obj = shareRetryTask;
        message.sendToTarget();
    }
}
