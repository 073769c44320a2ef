/*
 * Builds share texts from JSON templates and opens WeiboShareActivity with them as intent extras.
 * sendWeiboShare reads the template stored under "template" in the "weibo_pref" preferences,
 * falling back to taskShareTemplate, and fills it from a key-to-value map. It then shortens the
 * file name so the text fits in 140 characters. uploadTemplateIfStale asks for a fresh template at
 * most once per 24 hours, and TemplateSaveCallback writes both the template and the "lastts" time
 * this check reads.
 */
package com.cyvolio.downloadprovider.share2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cyvolio.downloadprovider.share.weibo.WeiboConfigLoader;
import com.cyvolio.downloadprovider.util.ApkInfoLoader;
import com.cyvolio.downloadprovider.util.PreferenceHelper;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ShareContentHelper {
    /**
     * Each template maps a share kind such as "sharetask" to an ordered array of single-key
     * objects; a value's %s is filled from the map entry with the same key. org.json accepts the
     * single quotes used here.
     */
    static String shareTemplate;
    static String taskShareTemplate;

    static {
        shareTemplate = "{'shareall':[{'head': '%s '},{'allhispeed':'我的飞梭下载快到爆：最快达到%s，'},{'exceed':'超过了%s的用户，'},{'downcounts':'共下载%s个文件，'},{'curhispeed': '当前正在下载最高速度%s，'},{'static': '你也来试试。 http://m.downloader.example/app.html'}],'sharetask':[{'head': '我正在参加%s #晒一晒，谁下得更快# 活动，'},{'filename':'%s，'},{'filesize': '%s，'},{'taskhispeed':'我的下载速度达到%s，'},{'static':'你也来试试吧！有总裁签名蜂鸟、飞梭白金礼包年卡会员、飞梭会员大奖哦。 http://m.downloader.example/app.html'}]}";
        taskShareTemplate = "{'sharetask':[{'head': '%s 我在用飞梭下载:'},{'filename':'%s'},{'taskhispeed':'，%s的最高速度'},{'accelerate':'，共加速%s'},{'save':'，节省了%s'},{'good':'，实在是太给力了！'},{'static':'，用飞梭http://m.downloader.example/ 扫描二维码下载。'}]}";
    }

    /**
     * Template and timestamp state all live in the preferences named "weibo_pref".
     */
    public static PreferenceHelper getWeiboPrefs(Context context) {
        return new PreferenceHelper(context, "weibo_pref");
    }

    // Shortens the file name inside the content with "..." so the content fits into 140 characters
    private static String truncateShareContent(String content, String fileName) {
        new StringBuilder("总长度是:").append(content.length());
        // The excess (content length minus 140) is cut from the file name, leaving room for the
        // three dots.
        if (content.length() > 140) {
            // 46 is the char code of '.', so this finds the extension dot.
            int dotIndex = fileName.lastIndexOf(46);
            String shortName;
            try {
                int start;
                int end;
                if (-1 != dotIndex) {
                    String extension = fileName.substring(fileName.lastIndexOf("."), fileName.length());
                    // Example: 150-char content and the 20-char name "abcdefghijklmnop.mp4" give
                    // start = 20-4-3-10 = 3 and end = 16, so "defghijklmnop" becomes "...", the
                    // name becomes "abc....mp4" and the content shrinks by exactly 10.
                    start = fileName.length() - extension.length() - "...".length() - (content.length() - 140);
                    end = fileName.length() - extension.length();
                } else {
                    start = fileName.length() - "...".length() - (content.length() - 140);
                    end = fileName.length();
                }
                shortName = fileName.replace(fileName.substring(start, end), "...");
            } catch (StringIndexOutOfBoundsException e) {
                // A name too short to absorb the excess makes start negative; the content is then
                // returned unchanged.
                shortName = null;
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(shortName)) {
                // Replaces every occurrence of the full name in the content.
                content = content.replace(fileName, shortName);
            }
        }
        return content;
    }

    /**
     * Appends the entries of the shareWhat array in order and returns null when the JSON can't be
     * parsed or lacks that array.
     */
    private static String createShareContent(String jsonStr, HashMap<String, String> values, String shareWhat, boolean hasQrcode) {
        new StringBuilder("createShareContent jsonStr=").append(jsonStr).append(",shareWhat=").append(shareWhat).append(",hasQrcode=").append(hasQrcode);
        String result = null;
        try {
            StringBuilder contentBuilder = new StringBuilder();
            JSONArray entries = new JSONObject(jsonStr).getJSONArray(shareWhat);
            int length = entries.length();
            if (length > 0) {
                // The last entry is the QR code hint
                if (!hasQrcode) {
                    length--;
                }
                for (int i = 0; i < length; i++) {
                    JSONObject entry = entries.getJSONObject(i);
                    Iterator<String> keys = entry.keys();
                    // Only the first key of each entry is read.
                    if (keys.hasNext()) {
                        String key = keys.next();
                        // "static" text is appended as it is, with no formatting.
                        if ("static".equals(key)) {
                            contentBuilder.append(entry.getString(key));
                        } else if ("good".equals(key)) {
                            // "good" has no placeholder and appears only when the map holds a
                            // non-empty "good" value.
                            String value = values.get(key);
                            if (!(value == null || value.length() == 0)) {
                                contentBuilder.append(entry.getString(key));
                            }
                        } else {
                            // A key with no value in the map drops its whole clause.
                            String value = values.get(key);
                            if (value != null) {
                                String format = entry.getString(key);
                                // A current-speed clause whose value is "0B/s" is left out.
                                if (!format.equals("当前正在下载最高速度%s，") || !value.equals("0B/s")) {
                                    contentBuilder.append(String.format(format, new Object[]{value}));
                                }
                            }
                        }
                    }
                }
            }
            result = contentBuilder.toString();
        } catch (JSONException e) {
        }
        return result;
    }

    /**
     * Opens the share screen with ready text and a null picture path.
     */
    public static void startWeiboShare(Context context, int shareTo, String content) {
        Intent intent = new Intent(context, WeiboShareActivity.class);
        intent.putExtra("sharetowhere", shareTo);
        intent.putExtra("content", content);
        intent.putExtra("file_path", (String) null);
        if (!(context instanceof Activity)) {
            // Android requires FLAG_ACTIVITY_NEW_TASK when starting an
            // activity from a non-Activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * shareFrom picks the template array; values also supplies the "filename" that truncation
     * shortens.
     */
    public static void sendWeiboShare(Context context, int weiboType, String filePath, HashMap<String, String> values, String shareFrom, boolean hasQrcode) {
        String content = createShareContent(getWeiboPrefs(context).getString("template", taskShareTemplate), values, shareFrom, hasQrcode);
        new StringBuilder("sendWeibo weiboType=").append(weiboType).append(",filePath=").append(filePath).append(",shareFrom=").append(shareFrom).append(",hasQrcode=").append(hasQrcode);
        String shortContent = truncateShareContent(content, values.get("filename"));
        Intent intent = new Intent(context, WeiboShareActivity.class);
        intent.putExtra("sharetowhere", weiboType);
        // Without a QR code the path is an empty string, and the QR hint entry is already left out
        // of the text.
        if (hasQrcode) {
            intent.putExtra("file_path", filePath);
        } else {
            intent.putExtra("file_path", "");
        }
        intent.putExtra("content", shortContent);
        intent.putExtra("start_by", "start_by_detail_page");
        intent.putExtra("has_qrcode", hasQrcode);
        context.startActivity(intent);
    }

    public static void uploadTemplateIfStale(Context context) {
        PreferenceHelper weiboPrefs = getWeiboPrefs(context);
        // "lastts" is written only after a successful load, so a failed load is retried on the
        // next call.
        long lastTimestamp = weiboPrefs.getLong("lastts");
        long now = System.currentTimeMillis();
        // Refresh at most once a day
        if (now - lastTimestamp > 86400000) {
            WeiboConfigLoader.loadConfig(new TemplateSaveCallback(weiboPrefs, now), ApkInfoLoader.getVersionName(context, context.getPackageName()));
        }
    }
}
