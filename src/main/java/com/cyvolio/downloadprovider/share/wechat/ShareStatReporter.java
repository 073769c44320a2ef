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
    Handler handler = null;
    String version = "";

    /**
     * Reads the response body as JSON and returns its "statu" field.
     */
    public static int parseStatus(HttpResponse httpResponse) throws IOException, JSONException {
        StringBuilder stringBuilder = new StringBuilder();
        // The body is read with the default charset, and line breaks are dropped when lines are
        // joined.
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
        for (String readLine = bufferedReader.readLine(); readLine != null; readLine = bufferedReader.readLine()) {
            stringBuilder.append(readLine);
        }
        // This throws JSONException if the body is not JSON or lacks an integer "statu" field.
        return new JSONObject(stringBuilder.toString()).getInt("statu");
    }

    public static HttpResponse post(String str, String str2) throws IOException {
        DefaultHttpClient defaultHttpClient = new DefaultHttpClient();
        // As the platform's client does, the system proxy setting applies.
        defaultHttpClient.setRoutePlanner(new ProxySelectorRoutePlanner(defaultHttpClient.getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault()));
        // Both the connect and the read time out after 10 seconds.
        defaultHttpClient.getParams().setParameter("http.connection.timeout", Integer.valueOf(10000));
        defaultHttpClient.getParams().setParameter("http.socket.timeout", Integer.valueOf(10000));
        HttpPost httpPost = new HttpPost(str);
        httpPost.setEntity(new StringEntity(str2));
        return defaultHttpClient.execute(httpPost);
    }

    public final String buildStatString(ShareParam shareParam) {
        String title = "";
        String fileUrl = "";
        // The title falls back to the file name when it is null or empty, and stays null if both
        // are.
        try {
            String paramTitle = shareParam.title;
            if (paramTitle != null && !"".equals(paramTitle)) {
                title = paramTitle;
            } else {
                title = shareParam.fileName;
            }
            fileUrl = shareParam.fileUrl;
            StringBuilder stringBuilder = new StringBuilder("fileUrl== ");
            stringBuilder.append(fileUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The category is taken from the title before it is URL-encoded.
        int ordinal = FileCategoryUtil.getCategory(title).ordinal();
        try {
            title = URLEncoder.encode(title, "UTF-8");
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        String valueOf = String.valueOf(shareParam.fileSize);
        JSONObject jSONObject = new JSONObject();
        String statString = "";
        try {
            // version must be set before this call, because it feeds both the cid and the version
            // field. This is the same cid formula as the share page URL.
            String cid = CidGenerator.generate(fileUrl + this.version);
            jSONObject.put("cid", cid);
            StringBuilder stringBuilder2 = new StringBuilder("cid== ");
            stringBuilder2.append(cid);
            if (title != null && !"".equals(title)) {
                jSONObject.put("title", title);
            } else {
                jSONObject.put("title", "");
            }
            jSONObject.put("type", ordinal);
            // size is sent as a string, not a number.
            jSONObject.put("size", valueOf);
            jSONObject.put("url", fileUrl);
            jSONObject.put("version", this.version);
            // Empty optional fields are sent as empty strings, so these keys are always present.
            if (TextUtils.isEmpty(shareParam.fileCid)) {
                jSONObject.put("fileCid", "");
            } else {
                jSONObject.put("fileCid", shareParam.fileCid);
            }
            if (TextUtils.isEmpty(shareParam.fileGcid)) {
                jSONObject.put("fileGcid", "");
            } else {
                jSONObject.put("fileGcid", shareParam.fileGcid);
            }
            if (TextUtils.isEmpty(shareParam.extUrl)) {
                jSONObject.put("extUrl", "");
            } else {
                jSONObject.put("extUrl", shareParam.extUrl);
            }
            statString = jSONObject.toString();
            StringBuilder stringBuilder3 = new StringBuilder("statString = ");
            stringBuilder3.append(statString);
        } catch (JSONException e3) {
            e3.printStackTrace();
        }
        // This returns an empty string if building the JSON threw.
        return statString;
    }

    /**
     * handler must be set. Whatever handler it is receives the task to resend.
     */
    public final void scheduleRetry(ShareRetryTask shareRetryTask) {
        Message obtainMessage = this.handler.obtainMessage();
        obtainMessage.obj = shareRetryTask;
        obtainMessage.sendToTarget();
    }
}
