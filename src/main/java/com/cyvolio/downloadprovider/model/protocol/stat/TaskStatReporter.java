/*
 * Sends one download task's statistics as a JSON record to a fixed HTTP endpoint. reportTaskStat
 * copies ids, byte counts, timings and device details from a TaskInfo and a TaskDownStatInfo into
 * a JSONObject, remapping the task state and type codes. It wraps that object in a one-element
 * JSONArray and turns spaces into %20. It then URL-encodes the whole text as UTF-8 and posts it
 * through HttpClient2. The ReportResponseHandler built in the constructor is the callback for
 * every post made by the same reporter.
 */
package com.cyvolio.downloadprovider.model.protocol.stat;

import android.os.Build;
import android.text.TextUtils;

import com.cyvolio.downloadprovider.app.BrothersApplication;
import com.cyvolio.downloadprovider.display.DeviceInfo;
import com.cyvolio.downloadprovider.display.NetworkUtil;
import com.cyvolio.downloadprovider.http.HttpClient2;
import com.cyvolio.downloadprovider.http.ResponseCallback;
import com.cyvolio.downloadprovider.service.TaskDownStatInfo;
import com.cyvolio.downloadprovider.service.TaskInfo;

import java.io.UnsupportedEncodingException;
import java.nio.charset.UnsupportedCharsetException;
import java.net.URLEncoder;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskStatReporter {
    static final String TAG = TaskStatReporter.class.getSimpleName();

    /**
     * Created once per reporter and reused as the callback for every post it makes.
     */
    private ResponseCallback listener;

    public TaskStatReporter() {
        listener = new ReportResponseHandler(this);
    }

    public final void reportTaskStat(TaskInfo taskInfo, TaskDownStatInfo reportInfo) {
        JSONObject jsonObj = null;
        JSONArray infoArr = null;
        String postContent;
        // If either argument is null, the method does nothing and posts nothing.
        if (taskInfo != null && reportInfo != null) {
            try {
                jsonObj = new JSONObject();
                jsonObj.put("commandID", 1000);
                jsonObj.put("id", taskInfo.mTaskId);
                jsonObj.put("createTime", reportInfo.createTime);
                jsonObj.put("statBeginTime", reportInfo.beginTime);
                jsonObj.put("statEndTime", System.currentTimeMillis());
                int actionId = -1;
                // State codes are remapped as 0 and 1 to 0, 2 to 1, 4 to 2, 5 to 3 and 3 to 4. Any
                // other state leaves actionID at -1, so state 3 reports 4 and state 9 reports -1.
                switch (taskInfo.mTaskState) {
                    case 0:
                    case 1:
                        actionId = 0;
                        break;
                    case 2:
                        actionId = 1;
                        break;
                    case 4:
                        actionId = 2;
                        break;
                    case 5:
                        actionId = 3;
                        break;
                    case 3:
                        actionId = 4;
                        break;
                }
                jsonObj.put("actionID", actionId);
                int taskType = -1;
                // Type codes 0 through 7 pass through unchanged, and any other type is reported as
                // -1.
                switch (taskInfo.mTaskType) {
                    case 0:
                        taskType = 0;
                        break;
                    case 1:
                        taskType = 1;
                        break;
                    case 2:
                        taskType = 2;
                        break;
                    case 3:
                        taskType = 3;
                        break;
                    case 4:
                        taskType = 4;
                        break;
                    case 5:
                        taskType = 5;
                        break;
                    case 6:
                        taskType = 6;
                        break;
                    case 7:
                        taskType = 7;
                        break;
                }
                jsonObj.put("taskType", taskType);
                jsonObj.put("sourceType", 1000);
                jsonObj.put("url", taskInfo.mUrl);
                jsonObj.put("cid", taskInfo.cid);
                jsonObj.put("fs", taskInfo.mFileSize);
                jsonObj.put("gcid", taskInfo.gcid);
                jsonObj.put("referUrl", taskInfo.mRefUrl);
                String infoId = null;
                // infoid is the task URL only for type 1. For other types the value is null, and
                // JSONObject.put with a null value removes the key, so infoid is left out.
                if (taskInfo != null && taskInfo.mTaskType == 1) {
                    infoId = taskInfo.mUrl;
                }
                jsonObj.put("infoid", infoId);
                jsonObj.put("originBytes", reportInfo.orisrvDownloadSize);
                jsonObj.put("optionBytes", reportInfo.altsrvDownloadSize);
                jsonObj.put("hspeedBytes", reportInfo.hscDownloadSize);
                int NETWORKSTATUS_OPENED = 2;
                // 1 only when the high-speed channel state equals 2, otherwise 0. isOpenP2p and
                // isOpenLixian below are always sent as 1 and 0.
                jsonObj.put("isOpenHspeed", taskInfo.mHighSpeedChannelState == NETWORKSTATUS_OPENED ? 1 : 0);
                jsonObj.put("p2pBytes", reportInfo.p2pDownloadSize);
                jsonObj.put("isOpenP2p", 1);
                jsonObj.put("lixianBytes", reportInfo.lixianDownloadSize);
                jsonObj.put("isOpenLixian", 0);
                jsonObj.put("hasSpeedTimes", reportInfo.firstByteArriveTime);
                jsonObj.put("peerID", DeviceInfo.getPeerId());
                jsonObj.put("imei", DeviceInfo.getImei());
                jsonObj.put("netType",
                        NetworkUtil.getNetworkType(BrothersApplication.getInstance().getApplicationContext()));
                jsonObj.put("deviceType", Build.BRAND);
                jsonObj.put("osVersion", Build.VERSION.SDK_INT);
                jsonObj.put("softVersion",
                        DeviceInfo.getSoftVersion());
                jsonObj.put("etVersion", reportInfo.etVersion);
                jsonObj.put("etmVersion", reportInfo.etmVersion);
                jsonObj.put("downloadTime", reportInfo.downloadTime);
                jsonObj.put("zeroSpeedTime", reportInfo.zeroSpeedTime);
                jsonObj.put("currentDownloadByte", reportInfo.totalDownloadSize);
                jsonObj.put("currentDownloadPercent", reportInfo.percent);
                jsonObj.put("checkTime", reportInfo.checksumTime);
                // pauseReason and deleteReason are always 1000 here, whatever the task's state.
                jsonObj.put("pauseReason", 1000);
                jsonObj.put("deleteReason", 1000);
                jsonObj.put("failReason", taskInfo.mTaskFailedCode);
                jsonObj.put("ts", System.currentTimeMillis());
                jsonObj.put("productID", DeviceInfo.getProductId());
                jsonObj.put("partnerID", DeviceInfo.getPartnerId());
            } catch (JSONException jsonExp) {
                // Any JSONException discards the whole record, because jsonObj is set to null and
                // nothing is posted.
                jsonExp.printStackTrace();
                jsonObj = null;
            }
            if (jsonObj != null) {
                infoArr = new JSONArray();
                infoArr.put(jsonObj);
                postContent = infoArr.toString();
                if (!TextUtils.isEmpty(postContent)) {
                    // Spaces become %20 before the full URL encoding, and the encoder then turns
                    // each % into %25. For example, "a b" becomes "a%20b" and then "a%2520b" in
                    // the body.
                    postContent = postContent.trim().replaceAll(" ", "%20");
                    try {
                        postContent = URLEncoder.encode(postContent, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        // If UTF-8 were unsupported, the text would still be posted with spaces
                        // replaced but otherwise unencoded.
                        e.printStackTrace();
                    }
                    try {
                        // A charset failure building the entity is caught and printed, and no post
                        // is made.
                        StringEntity entity = new StringEntity(postContent, "UTF-8");
                        HttpClient2.getInstance().post("http://hubstat.example/", entity,
                                null, listener);
                    } catch (UnsupportedCharsetException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
