/*
 * Decides whether to use the fresh hot-word response or the copy cached in shared preferences, by
 * comparing the Last-Modified header with the stored cache time. A fresh response at least as new
 * as the cache is saved along with its time and then used. An older response, a failed request or
 * an unparsable date falls back to the cached JSON. The chosen text is parsed by
 * HotWordsJsonParser, and either the list or a failure message is posted to the task's handler.
 */
package com.cyvolio.downloadprovider.model.protocol.search;

import com.cyvolio.downloadprovider.app.BrothersApplication;
import com.cyvolio.downloadprovider.poster.http.HttpRequest;
import com.cyvolio.downloadprovider.poster.http.ResponseCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import android.content.Context;

final class HotWordsResponseListener implements ResponseCallback {
    final SearchHotWordTask task;

    HotWordsResponseListener(SearchHotWordTask searchHotWordTask) {
        this.task = searchHotWordTask;
    }

    @Override
    public final void onResponse(int errorCode, Object jsonObject, Map<String, List<String>> responseHeaders, HttpRequest request) {
        // When true, the cached hot words are used instead of the response
        boolean updateCache = true;
        List<HotWord> hotWords = null;
        if (errorCode == 0) {
            List<String> list;
            // The header map is looked up by exact key, so both spellings are tried.
            List<String> upperCaseHeader = responseHeaders.get("Last-Modified");
            if (upperCaseHeader == null) {
                list = responseHeaders.get("last-modified");
            } else {
                list = upperCaseHeader;
            }
            if (list != null && list.size() > 0) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss z", Locale.US);
                try {
                    long time = simpleDateFormat.parse(list.get(0)).getTime();
                    // With a header time of 1000 and a stored time of 2000, the cache is used; an
                    // equal or newer time replaces the stored JSON and time. With no stored time,
                    // the default 0 makes any response newer.
                    if (time < BrothersApplication.instance.getSharedPreferences("IsInstall", Context.MODE_PRIVATE).getLong("search_hot_key_cache_time", 0L)) {
                        updateCache = true;
                    } else {
                        updateCache = false;
                        if (jsonObject != null) {
                            BrothersApplication.instance.getSharedPreferences("IsInstall", Context.MODE_PRIVATE).edit().putLong("search_hot_key_cache_time", time).putString("search_hot_key_json", (String) jsonObject).commit();
                        }
                    }
                } catch (ParseException e) {
                    // A date that fails to parse leaves updateCache true, so the cache is used
                    // even though the request succeeded.
                    e.printStackTrace();
                }
            } else {
                // With no Last-Modified header, the response is used but not cached.
                updateCache = false;
            }
            this.task.setStatus(3);
        } else {
            this.task.setStatus(4);
        }
        if (updateCache) {
            // An empty cache gives "", for which parseHotWords returns null, leading to the
            // failure message.
            String cachedJson = BrothersApplication.instance.getSharedPreferences("IsInstall", Context.MODE_PRIVATE).getString("search_hot_key_json", "");
            hotWords = new HotWordsJsonParser().parseHotWords(cachedJson);
        } else if (jsonObject != null) {
            hotWords = new HotWordsJsonParser().parseHotWords((String) jsonObject);
        }
        if (this.task.handler != null) {
            // 563347 signals that no words are available; 563346 carries the list as obj.
            if (hotWords == null) {
                this.task.handler.obtainMessage(563347).sendToTarget();
            } else {
                this.task.handler.obtainMessage(563346, hotWords).sendToTarget();
            }
        }
    }
}
