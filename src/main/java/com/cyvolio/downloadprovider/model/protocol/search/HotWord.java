/*
 * Value type for one search hot word (text, type, popularity and link), plus process-wide
 * third-party settings kept in static fields. HotWordsConfigParser writes those static settings
 * from a server response. SearchHotWordTask.buildHotWordsUrl reads the third-party URL, so that
 * URL reflects only what the last parsed config response supplied. Instances are created by the
 * parsers and carry a one-way shown flag.
 */
package com.cyvolio.downloadprovider.model.protocol.search;

public final class HotWord {
    /**
     * Static and shared by every instance; each config response that is parsed overwrites it.
     */
    private static String thirdUrl = "";
    private static String thirdIcon;
    private static String thirdName;
    private static boolean thirdPartyEnabled = false;
    private String word;
    private int position = -1;
    private int type;
    private String url;
    private boolean shown;
    private int hot;

    public HotWord() {
    }

    public HotWord(String word) {
        this.word = word;
    }

    /**
     * type stays 0 when the one-argument constructor is used, and hot stays 0 for both of these
     * constructors.
     */
    public HotWord(String word, int type) {
        this.word = word;
        this.type = type;
    }

    public HotWord(String word, int hot, String url) {
        this.word = word;
        this.url = url;
        this.hot = hot;
    }

    public static void setThirdIcon(String icon) {
        thirdIcon = icon;
    }

    public static void setThirdPartyEnabled(boolean enabled) {
        thirdPartyEnabled = enabled;
    }

    public static void setThirdName(String name) {
        thirdName = name;
    }

    public static void setThirdUrl(String url) {
        thirdUrl = url;
    }

    public static boolean isThirdPartyEnabled() {
        return thirdPartyEnabled;
    }

    public static String getThirdIcon() {
        return thirdIcon;
    }

    public static String getThirdName() {
        return thirdName;
    }

    public static String getThirdUrl() {
        return thirdUrl;
    }

    public final String getWord() {
        return this.word;
    }

    public final String getUrl() {
        return this.url;
    }

    public final int getType() {
        return this.type;
    }

    /**
     * Once set, shown is never cleared by this class.
     */
    public final void markShown() {
        this.shown = true;
    }

    public final boolean isShown() {
        return this.shown;
    }

    /**
     * For word "abc", hot 5, type 0 and no url, this gives "Key:abc Hot:5 mType:0 Url:null".
     */
    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Key:").append(this.word).append(" Hot:").append(this.hot).append(" mType:").append(this.type).append(" Url:").append(this.url);
        return stringBuilder.toString();
    }
}
