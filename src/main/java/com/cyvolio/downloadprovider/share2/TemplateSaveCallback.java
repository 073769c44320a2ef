/*
 * Receives the result of the template request started by ShareContentHelper.uploadTemplateIfStale.
 * On code 0 it stores the result text as "template" and the request time as "lastts". Any other
 * code stores nothing, so the next check tries again.
 */
package com.cyvolio.downloadprovider.share2;

import android.content.SharedPreferences;

import com.cyvolio.downloadprovider.share.weibo.WeiboConfigListener;
import com.cyvolio.downloadprovider.util.PreferenceHelper;

final class TemplateSaveCallback implements WeiboConfigListener {
    final PreferenceHelper prefs;
    final long timestamp;

    TemplateSaveCallback(PreferenceHelper weiboPrefs, long timestamp) {
        prefs = weiboPrefs;
        this.timestamp = timestamp;
    }

    @Override
    public final void onConfigResult(int code, Object result) {
        if (code == 0) {
            prefs.put("template", result.toString());
            PreferenceHelper preferenceHelper = prefs;
            long ts = timestamp;
            // The timestamp goes through the raw SharedPreferences editor and is committed
            // synchronously.
            SharedPreferences.Editor editor = preferenceHelper.preferences.edit();
            editor.putLong("lastts", ts);
            editor.commit();
        }
    }
}
