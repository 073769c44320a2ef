/*
 * Keeps the last bind time in the remote_report_name preferences under remote_report_bind, cached
 * in a field, and reports whether more than a day has passed since then.
 */
package com.cyvolio.downloadprovider.remote.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyvolio.downloadprovider.app.BrothersApplication;

/**
 * 绑定设备上报
 */
public class RemoteReportBinder extends RemoteBase {
    private static final String TAG = RemoteReportBinder.class.getSimpleName();
    /**
     * -1 marks "not loaded"; a missing stored value reads as 0, which makes needReportBind true.
     */
    private long bindTime = -1;

    public RemoteReportBinder(){
        bindTime = getBindTime();
    }

    private long getBindTime(){
        if (bindTime == -1){
            SharedPreferences sp = BrothersApplication.instance.getSharedPreferences("remote_report_name", Context.MODE_PRIVATE);
            bindTime = sp.getLong("remote_report_bind",0);
        }
        return bindTime;
    }

    /**
     * commit writes synchronously on the caller's thread and updates the cache first.
     */
    public final void setBindTime(long bindTime){
        this.bindTime = bindTime;
        SharedPreferences sp = BrothersApplication.instance.getSharedPreferences("remote_report_name", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("remote_report_bind",bindTime);
        editor.commit();
    }

    /**
     * @return true ：距绑定时间已超过一天，则认为需要上报
     */
    public final boolean needReportBind() {
        boolean result = false;
        long time = System.currentTimeMillis();
        // 86400000 ms is 24 × 60 × 60 × 1000; the test is strictly greater, and a clock set
        // backwards gives a negative gap and false.
        if (time - getBindTime() > 86400000L) { // 一天
            result = true;
        } else {
            result = false;
        }
        String tag = TAG;
        new StringBuilder("needReportBind:").append(result);
        return result;
    }
}
