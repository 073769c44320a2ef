/*
 * Parses the suggestion/config response. On status 0 it stores the third-party flag, name, icon
 * and URL into HotWord's static settings, then splits the parallel word and type strings into a
 * list of HotWord. Any other status returns null and leaves the static settings untouched.
 */
package com.cyvolio.downloadprovider.model.protocol.search;

import android.text.TextUtils;

import com.cyvolio.downloadprovider.poster.http.JsonResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class HotWordsConfigParser extends JsonResponseParser {
    @Override
    public final Object parse(JSONObject jsonObject) throws JSONException {
        boolean thirdEnabled = true;
        if (jsonObject.getInt("status") != 0) {
            return null;
        }
        // Every key read from here up to the setters is required; a missing one throws
        // JSONException before any static setting changes.
        String words = jsonObject.getString("words");
        String wordTypes = jsonObject.getString("word_types");
        // Only the value 1 enables the third party; any other number disables it.
        if (jsonObject.getInt("third") != 1) {
            thirdEnabled = false;
        }
        String thirdName = jsonObject.getString("third_name");
        String thirdIcon = jsonObject.getString("third_icon");
        String thirdUrl = jsonObject.getString("url");
        // All four static settings are written before words is checked, so an empty word string
        // still updates them.
        HotWord.setThirdPartyEnabled(thirdEnabled);
        HotWord.setThirdName(thirdName);
        HotWord.setThirdIcon(thirdIcon);
        HotWord.setThirdUrl(thirdUrl);
        if (TextUtils.isEmpty(words)) {
            return null;
        }
        // Words and their types are parallel lists joined by "!@!"
        String[] wordArray = words.split("!@!");
        String[] typeArray = wordTypes.split("!@!");
        if (wordArray == null || wordArray.length <= 0) {
            return null;
        }
        List hotWords = new ArrayList(wordArray.length);
        // For words "a!@!b!@!c" and types "1!@!2", this yields a with type 1, b with type 2 and c
        // with the default type 0. A non-numeric type throws NumberFormatException out of parse.
        for (int i = 0; i < wordArray.length; i++) {
            String word = wordArray[i];
            if (typeArray == null || i >= typeArray.length) {
                hotWords.add(new HotWord(word));
            } else {
                hotWords.add(new HotWord(word, Integer.parseInt(typeArray[i])));
            }
        }
        return hotWords;
    }
}
