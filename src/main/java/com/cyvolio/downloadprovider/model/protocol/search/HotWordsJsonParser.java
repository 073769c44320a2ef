/*
 * Handles the hot-word list response in two stages. parse returns the raw JSON text unchanged so
 * it can be cached. parseHotWords later turns that text, fresh or cached, into HotWord objects.
 * Each entry of the "words" array needs word, hot and url_v2. A failure before the loop yields
 * null, while a bad entry stops the loop and keeps what was built so far.
 */
package com.cyvolio.downloadprovider.model.protocol.search;

import android.text.TextUtils;

import com.cyvolio.downloadprovider.poster.http.JsonResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HotWordsJsonParser extends JsonResponseParser {
    /**
     * These key fields hold the same names that parseHotWords uses as literals.
     */
    private final String tag = HotWordsJsonParser.class.getSimpleName();
    private final String wordsKey = "words";
    private final String wordKey = "word";
    private final String hotKey = "hot";
    private final String urlKey = "url_v2";

    @Override
    public final Object parse(JSONObject jsonObject) {
        if (jsonObject != null) {
            // Returns a String, which HotWordsResponseListener casts and stores.
            return jsonObject.toString();
        }
        return null;
    }

    public final List<HotWord> parseHotWords(String json) {
        List<HotWord> hotWords;
        int i = 0;
        try {
            // A null or empty string returns null, as happens with an empty cache.
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            // Invalid JSON or a missing "words" array throws, and the outer catch turns that into
            // null.
            JSONArray wordArray = new JSONObject(json).getJSONArray("words");
            if (wordArray == null) {
                return null;
            }
            hotWords = new ArrayList();
            while (i < wordArray.length()) {
                try {
                    // With three entries where the second lacks "hot", the result holds only the
                    // first.
                    JSONObject wordJson = wordArray.getJSONObject(i);
                    hotWords.add(new HotWord(wordJson.getString("word"), wordJson.getInt("hot"), wordJson.getString("url_v2")));
                    i++;
                } catch (Exception e) {
                    // Keep the words parsed so far
                    e.printStackTrace();
                    String logTag = this.tag;
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("JSON 解析异常 JSON:").append(json);
                    return hotWords;
                }
            }
            return hotWords;
        } catch (Exception e) {
            hotWords = null;
            e.printStackTrace();
            String logTag = this.tag;
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("JSON 解析异常 JSON:").append(json);
            return hotWords;
        }
    }
}
