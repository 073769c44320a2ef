/*
 * Keeps promotion state in two private SharedPreferences files, parses server JSON into info
 * objects, and launches promotion screens and dialogs. The 2.11 file holds the activation code
 * fields, the joined promotion as an int from 0 to 4, and per-promotion notify flags. The 3.3 file
 * holds the promotion list text, target, type and request result. Setters commit synchronously and
 * most return the commit result; getters reread the file on every call. notifyPromotion ties these
 * together: it acts on what setPromotionJoined stored and clears the matching notify flag, so each
 * prompt appears once until the flag is armed again.
 */
package com.cyvolio.downloadprovider.promotion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.cyvolio.downloadprovider.app.BrothersApplication;
import com.cyvolio.downloadprovider.display.DeviceInfo;
import com.cyvolio.downloadprovider.frame.MainTabActivity;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.util.XLAlarmDialogActivity;
import com.cyvolio.downloadprovider.web.WebLauncher;

import java.security.MessageDigest;

import org.json.JSONException;
import org.json.JSONObject;

public class PromotionManager2 {
    private static final String TAG = PromotionManager2.class.getSimpleName();

    /**
     * Returns the MD5 digest of the input's bytes, in the platform default charset, as 32
     * lowercase hex digits. Any exception is swallowed and yields null; this includes a null input
     * failing on getBytes.
     */
    public static String computeMd5(String input) {
        String result = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(input.getBytes());
            byte b[] = md.digest();
            int i;
            StringBuffer buf = new StringBuffer("");
            for (int offset = 0; offset < b.length; offset++) {
                // Java bytes are signed, so a negative byte is shifted into 0 to 255: byte -1
                // becomes 255 and prints as ff.
                i = b[offset];
                if (i < 0)
                    i += 256;
                // Values below 16 get a leading zero so that each byte takes two digits: 10 prints
                // as 0a, not a.
                if (i < 16)
                    buf.append("0");
                buf.append(Integer.toHexString(i));
            }
            result = buf.toString();
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Returns null for null or empty text and for malformed JSON. Missing keys fall back to false,
     * 0 or an empty string, and the var1 key fills the extra field.
     */
    public static PromotionActionInfo parsePromotionInfo(String promotionInfo) {
        new StringBuilder("func parsePromotionInfo : json = ").append(promotionInfo);
        if (!TextUtils.isEmpty(promotionInfo)) {
            PromotionActionInfo promotionActionInfo = new PromotionActionInfo();
            try {
                JSONObject jsonObj = new JSONObject(promotionInfo);
                promotionActionInfo.hasPromotion = jsonObj.optBoolean("hasPromotion",
                        false);
                promotionActionInfo.promotionType = jsonObj.optInt("promotionType");
                promotionActionInfo.forceAddOn = jsonObj.optBoolean("forceAddOn", false);
                promotionActionInfo.forceNotify = jsonObj
                        .optBoolean("forceNotify", false);
                promotionActionInfo.title = jsonObj.optString("title");
                promotionActionInfo.detail = jsonObj.optString("detail");
                promotionActionInfo.extra = jsonObj.optString("var1");
                return promotionActionInfo;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Follows the same null rules as parsePromotionInfo and reads type, info, code, period and
     * prefix by name. Absent strings become empty and an absent type becomes 0.
     */
    public static ActivationCodeData parseActivationCodeData(
            String activationCodeData) {
        if (!TextUtils.isEmpty(activationCodeData)) {
            ActivationCodeData indentifyData = new ActivationCodeData();
            try {
                JSONObject jsonObj = new JSONObject(activationCodeData);
                indentifyData.type = jsonObj.optInt("type");
                indentifyData.info = jsonObj.optString("info");
                indentifyData.code = jsonObj.optString("code");
                indentifyData.period = jsonObj.optString("period");
                indentifyData.prefix = jsonObj.optString("prefix");
                return indentifyData;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Maps the one-letter keys a to f onto code, info, period, status, type and prefix, in that
     * order. Null, empty or malformed input gives null. A missing a key gives an empty code, which
     * callers such as the request handler treat as failure.
     */
    public static ActivationCodeInfo parseActivationCodeInfo(String activationCodejson) {
        new StringBuilder("func parseActivationCodeInfo : json = ")
                .append(activationCodejson);
        if (!TextUtils.isEmpty(activationCodejson)) {
            ActivationCodeInfo promotionActivationCodeInfo = new ActivationCodeInfo();
            try {
                JSONObject jsonObj = new JSONObject(activationCodejson);
                promotionActivationCodeInfo.activationCode = jsonObj.optString("a");
                promotionActivationCodeInfo.info = jsonObj.optString("b");
                promotionActivationCodeInfo.period = jsonObj.optString("c");
                promotionActivationCodeInfo.status = jsonObj.optInt("d");
                promotionActivationCodeInfo.type = jsonObj.optInt("e");
                promotionActivationCodeInfo.prefix = jsonObj.optString("f");
                return promotionActivationCodeInfo;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Stores the page URL that startElevenPromotionPage reads later; returns whether the
     * synchronous commit succeeded.
     */
    public static boolean savePromotionElevenUrl(String url) {
        new StringBuilder("func savePromotionElevenUrl : url = ").append(url);
        Context context = BrothersApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences(
                "com.cyvolio.downloadprovider.promotion.2.11", Context.MODE_PRIVATE);
        Editor edit = sp.edit();
        edit.putString("promotion_eleven_url", url);
        return edit.commit();
    }

    /**
     * Stores the value under the prmotion_data_g key; getDataG reads it back.
     */
    public static boolean saveDataG(String g) {
        new StringBuilder("func saveDataG : g = ").append(g);
        Context context = BrothersApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences(
                "com.cyvolio.downloadprovider.promotion.2.11", Context.MODE_PRIVATE);
        Editor edit = sp.edit();
        edit.putString("prmotion_data_g", g);
        return edit.commit();
    }

    public static boolean saveActivationPrefix(String prefix) {
        new StringBuilder("func saveActivationCodePrefix : prefix = ").append(prefix);
        Context context = BrothersApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences(
                "com.cyvolio.downloadprovider.promotion.2.11", Context.MODE_PRIVATE);
        Editor edit = sp.edit();
        edit.putString("promotion_activation_prefix",
                prefix);
        return edit.commit();
    }

    /**
     * The stored code is what getActivationCode returns and what the copy button puts on the
     * clipboard; clearPromotionData removes it.
     */
    public static boolean saveActivationCode(String code) {
        new StringBuilder("func saveActivationCode : code = ").append(code);
        Context context = BrothersApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences(
                "com.cyvolio.downloadprovider.promotion.2.11", Context.MODE_PRIVATE);
        Editor edit = sp.edit();
        edit.putString("promotion_activation_code",
                code);
        return edit.commit();
    }

    public static boolean saveActivationCodePeriod(String period) {
        new StringBuilder("func saveActivationCodePeriod : period = ").append(period);
        Context context = BrothersApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences(
                "com.cyvolio.downloadprovider.promotion.2.11", Context.MODE_PRIVATE);
        Editor edit = sp.edit();
        edit.putString("promotion_activation_code_period",
                period);
        return edit.commit();
    }

    /**
     * The type is stored as an int; getActivationCodeType returns 0 when none was saved.
     */
    public static boolean saveActivationCodeType(int type) {
        new StringBuilder("func saveActivationCodeType : type = ").append(type);
        Context context = BrothersApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences(
                "com.cyvolio.downloadprovider.promotion.2.11", Context.MODE_PRIVATE);
        Editor edit = sp.edit();
        edit.putInt("promotion_activation_code_type", type);
        return edit.commit();
    }

    /**
     * Records the joined promotion as an int under promotion_activation: no_promotion 0,
     * data_traffic 1, activation_code 2, active_91 3, double_eleven 4. notifyPromotion and
     * setPromotionHasNotify switch on these same numbers. A null type fails on name() before
     * anything is written.
     */
    public static boolean setPromotionJoined(PromotionType type) {
        new StringBuilder("func setPromotionJoined promotionType = ").append(type.name());
        boolean isSaveSuccess = false;
        Context context = BrothersApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences(
                "com.cyvolio.downloadprovider.promotion.2.11", Context.MODE_PRIVATE);
        Editor edit = sp.edit();
        switch (type) {
            case data_traffic:
                edit.putInt("promotion_activation", 1);
                isSaveSuccess = edit.commit();
                break;
            case activation_code:
                edit.putInt("promotion_activation", 2);
                isSaveSuccess = edit.commit();
                break;
            case active_91:
                edit.putInt("promotion_activation", 3);
                isSaveSuccess = edit.commit();
                break;
            case double_eleven:
                edit.putInt("promotion_activation", 4);
                isSaveSuccess = edit.commit();
                break;
            case no_promotion:
                edit.putInt("promotion_activation", 0);
                isSaveSuccess = edit.commit();
                break;
            default:
                break;
        }
        return isSaveSuccess;
    }

    /**
     * Title and detail are written by one commit, and the return value reports that commit.
     */
    public static boolean saveCodeNotifyContent(String title, String detail) {
        new StringBuilder("func saveCodeNotifyContent : title = ").append(title)
                .append(" , detail = ").append(detail);
        Context context = BrothersApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences(
                "com.cyvolio.downloadprovider.promotion.2.11", Context.MODE_PRIVATE);
        Editor edit = sp.edit();
        edit.putString("promotion_code_notify_title",
                title);
        edit.putString(
                "promotion_code_notify_detail",
                detail);
        return edit.commit();
    }

    /**
     * Returns null when no title was saved.
     */
    public static String getCodeNotifyTitle() {
        String result = null;
        Context context = BrothersApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences(
                "com.cyvolio.downloadprovider.promotion.2.11", Context.MODE_PRIVATE);
        result = sp.getString(
                "promotion_code_notify_title", null);
        new StringBuilder("func loadPartnerName , result = ").append(result);
        return result;
    }

    /**
     * Returns null when no detail was saved.
     */
    public static String getCodeNotifyDetail() {
        String result = null;
        Context context = BrothersApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences(
                "com.cyvolio.downloadprovider.promotion.2.11", Context.MODE_PRIVATE);
        result = sp.getString(
                "promotion_code_notify_detail", null);
        new StringBuilder("func loadCodeNotifyDetail , result = ").append(result);
        return result;
    }

    /**
     * Returns null when no code was saved, or after clearPromotionData.
     */
    public static String getActivationCode() {
        String result = null;
        Context context = BrothersApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences(
                "com.cyvolio.downloadprovider.promotion.2.11", Context.MODE_PRIVATE);
        result = sp.getString(
                "promotion_activation_code", null);
        return result;
    }

    /**
     * Unlike the other code getters, this one defaults to an empty string rather than null.
     */
    public static String getActivationPrefix() {
        String result = "";
        Context context = BrothersApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences(
                "com.cyvolio.downloadprovider.promotion.2.11", Context.MODE_PRIVATE);
        result = sp.getString(
                "promotion_activation_prefix", "");
        new StringBuilder("func getPromotionActivation : result = ").append(result);
        return result;
    }

    /**
     * Returns null when no period was saved.
     */
    public static String getActivationCodePeriod() {
        String result = null;
        Context context = BrothersApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences(
                "com.cyvolio.downloadprovider.promotion.2.11", Context.MODE_PRIVATE);
        result = sp.getString(
                "promotion_activation_code_period", null);
        return result;
    }

    /**
     * Returns 0 when no type was stored.
     */
    public static int getActivationCodeType() {
        int result = 0;
        Context context = BrothersApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences(
                "com.cyvolio.downloadprovider.promotion.2.11", Context.MODE_PRIVATE);
        result = sp.getInt(
                "promotion_activation_code_type", 0);
        return result;
    }

    /**
     * Returns the number stored by setPromotionJoined, or 0 when nothing was stored; 0 is the same
     * value as no_promotion.
     */
    public static int getPromotionActivation() {
        Context context = BrothersApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences(
                "com.cyvolio.downloadprovider.promotion.2.11", Context.MODE_PRIVATE);
        int result = sp.getInt("promotion_activation",
                0);
        new StringBuilder("func getPromotionActivation : result = ").append(result);
        return result;
    }

    /**
     * Sets or clears the one-shot notify flag for a promotion number. Numbers 2 and 3 share the
     * code flag, 1 uses the data flag and 4 the eleven flag. 0 and any other number write nothing
     * and return false.
     */
    public static boolean setPromotionHasNotify(int type, boolean isNotify) {
        new StringBuilder("func setPromotionHasNotify : promotion = ").append(type)
                .append(" , notify = ").append(isNotify);
        boolean isSaveSuccess = false;
        Context context = BrothersApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences(
                "com.cyvolio.downloadprovider.promotion.2.11", Context.MODE_PRIVATE);
        Editor edit = sp.edit();
        switch (type) {
            case 2:
            case 3:
                edit.putBoolean(
                        "promotion_code_notify",
                        isNotify);
                isSaveSuccess = edit.commit();
                break;
            case 1:
                edit.putBoolean(
                        "promotion_data_notify",
                        isNotify);
                isSaveSuccess = edit.commit();
                break;
            case 4:
                edit.putBoolean(
                        "promotion_eleven_notify",
                        isNotify);
                isSaveSuccess = edit.commit();
                break;
            default:
                break;
        }
        return isSaveSuccess;
    }

    public static void startPromotionCodeActivity(Context context) {
        Intent promotionActivity = new Intent();
        promotionActivity.setClass(context, PromotionCodeActivity.class);
        // Starting an activity from a non-Activity context, such as the application, requires
        // FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
        if (!(context instanceof Activity)) {
            promotionActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(promotionActivity);
    }

    /**
     * Adds device query parameters to the stored page URL and opens it in the in-app web launcher,
     * titled by a string resource. With no stored URL it does nothing.
     */
    public static void startElevenPromotionPage(Context context) {
        Context appContext = BrothersApplication.getInstance().getApplicationContext();
        SharedPreferences sp = appContext.getSharedPreferences(
                "com.cyvolio.downloadprovider.promotion.2.11", Context.MODE_PRIVATE);
        String url = sp.getString(
                "promotion_eleven_url", null);
        if (!TextUtils.isEmpty(url)) {
            StringBuilder wBuilder = new StringBuilder(url);
            // Makes sure the parameters follow a ?: a URL that already ends in ? gets none added,
            // and any other URL gets one.
            if (!url.endsWith("?")) {
                wBuilder.append("?");
            }
            wBuilder.append("peerid=").append(DeviceInfo.getPeerId()).append("&");
            wBuilder.append("imei=").append(DeviceInfo.getImei()).append("&");
            wBuilder.append("productid=").append(DeviceInfo.getProductId()).append("&");
            wBuilder.append("partnerid=").append(DeviceInfo.getPartnerId()).append("&");
            wBuilder.append("versionCode=").append(DeviceInfo.getVersionCode()).append("&");
            // The last parameter has no trailing &. Its value is the MD5 of the peer id, the IMEI
            // and a fixed suffix, joined in that order.
            wBuilder.append("info=").append(
                    computeMd5(DeviceInfo.getPeerId() + DeviceInfo.getImei() + "thunder"));
            new StringBuilder("func startElevenPromotionPage : request url = ")
                    .append(wBuilder.toString());
            WebLauncher launcher = WebLauncher.getInstance();
            String wholeUrl = wBuilder.toString();
            Context application = BrothersApplication.getInstance();
            String title = application
                    .getString(R.string.promotion_page_title);
            launcher.openUrl(context, wholeUrl, title);
        }
    }

    /**
     * Writes all four list fields to the 3.3 file in one commit; the commit result is not
     * returned. The getters below return an empty string for any field never saved.
     */
    public static void savePromotionList(String promotionListText,
                                            String promotionListTargetUrl, String promotionListTargetPage, String promotionListType) {
        Context context = BrothersApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences(
                "com.cyvolio.downloadprovider.promotion.3.3", Context.MODE_PRIVATE);
        Editor edit = sp.edit();
        edit.putString(
                "key_promotion_list_text",
                promotionListText);
        edit.putString(
                "key_promotion_list_target_url",
                promotionListTargetUrl);
        edit.putString(
                "key_promotion_list_target_page",
                promotionListTargetPage);
        edit.putString(
                "key_promotion_list_promotion_type",
                promotionListType);
        edit.commit();
    }

    /**
     * The stored flag is read by isPromotionListRequestSuccessed and reset to false by
     * clearPromotionData.
     */
    public static void setPromotionListRequestSuccessed(boolean isSuccessed) {
        Context context = BrothersApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences(
                "com.cyvolio.downloadprovider.promotion.3.3", Context.MODE_PRIVATE);
        Editor edit = sp.edit();
        edit.putBoolean(
                "key_promotion_list_is_request_successed",
                isSuccessed);
        edit.commit();
    }

    /**
     * Sets or clears the one-shot flag that notifyPromotionList checks.
     */
    public static void setPromotionListNotify(boolean isNeedNotify) {
        Context context = BrothersApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences(
                "com.cyvolio.downloadprovider.promotion.3.3", Context.MODE_PRIVATE);
        Editor edit = sp.edit();
        edit.putBoolean(
                "key_promotion_list_notify",
                isNeedNotify);
        edit.commit();
    }

    public static void startPromotionListActivity(Context context, String url) {
        Intent promotionActivity = new Intent();
        promotionActivity.setClass(context, PromotionListActivity.class);
        promotionActivity.putExtra("url", url);
        context.startActivity(promotionActivity);
    }

    /**
     * Does nothing unless the main tab screen is active. It reads the joined promotion and then
     * its notify flag. The flag defaults to true, so a promotion that has never prompted will
     * prompt. Example: promotion 3 with no flag saved reads true, sets promotion_code_notify to
     * false and opens dialog type 2; the next call reads false and shows nothing.
     */
    public static void notifyPromotion() {
        if (MainTabActivity.isActive) {
            final int promotion = getPromotionActivation();
            new StringBuilder("func notifyPromotion : promotion = ").append(promotion);
            boolean isNotify = false;
            new StringBuilder("func isNeedPromotionNotify : promotion = ")
                    .append(promotion);
            Context appContext = BrothersApplication.getInstance()
                    .getApplicationContext();
            SharedPreferences sp = appContext.getSharedPreferences(
                    "com.cyvolio.downloadprovider.promotion.2.11",
                    Context.MODE_PRIVATE);
            // Promotion 0, or any number not listed, leaves isNotify false, so nothing below runs.
            switch (promotion) {
                case 1:
                    isNotify = sp.getBoolean(
                            "promotion_data_notify",
                            true);
                    break;
                case 2:
                case 3:
                    isNotify = sp.getBoolean(
                            "promotion_code_notify",
                            true);
                    break;
                case 4:
                    isNotify = sp
                            .getBoolean(
                                    "promotion_eleven_notify",
                                    true);
                    break;
                default:
                    break;
            }

            new StringBuilder("func isNeedPromotionNotify : result = ").append(isNotify);
            if (isNotify) {
                // The flag is cleared before acting, so each arming leads to at most one attempt.
                setPromotionHasNotify(promotion, false);
                switch (promotion) {
                    // Data promotion: a pending login wait resumes the request and then clears the
                    // wait; otherwise an auto show is tried only when isHsFirst returns true.
                    case 1:
                        PromotionManager3 mInstance = PromotionManager3
                                .getInstance();
                        if (mInstance.isWaitingLogin()) {
                            mInstance.requestOrLogin(false, null);
                            mInstance.clearWaitingLogin();
                        } else if (PromotionManager3.getInstance().isHsFirst()) {
                            mInstance.tryAutoShow();
                        }
                        break;
                    // Both code promotions open the same dialog type. NEW_TASK is needed because
                    // the dialog is started from the application context.
                    case 2:
                    case 3:
                        final Context context = BrothersApplication.getInstance()
                                .getApplicationContext();
                        Intent codeDialog = new Intent(context,
                                PromotionDialogActivity.class);
                        codeDialog.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        codeDialog.putExtra("dlg_type", 2);
                        context.startActivity(codeDialog);
                        break;
                    // The eleven promotion uses dialog type 5, launched the same way.
                    case 4:
                        final Context elevenContext = BrothersApplication.getInstance()
                                .getApplicationContext();
                        Intent elevenDialog = new Intent(elevenContext,
                                PromotionDialogActivity.class);
                        elevenDialog.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        elevenDialog.putExtra("dlg_type", 5);
                        elevenContext.startActivity(elevenDialog);
                        break;
                    default:
                        break;
                }

            }
        }
    }

    /**
     * Removes the code fields, the joined promotion, the code notify flag and the notify content
     * from the 2.11 file. The data and eleven notify flags, the eleven URL and the prmotion_data_g
     * value stay. It then marks the list request unsuccessful in the 3.3 file with a separate
     * commit.
     */
    public static void clearPromotionData() {
        Context context = BrothersApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences(
                "com.cyvolio.downloadprovider.promotion.2.11", Context.MODE_PRIVATE);
        Editor edit = sp.edit();
        edit.remove("promotion_activation");
        edit.remove("promotion_code_notify");
        edit.remove("promotion_activation_code");
        edit.remove("promotion_activation_prefix");
        edit.remove("promotion_activation_code_period");
        edit.remove("promotion_activation_code_type");
        edit.remove("promotion_code_notify_title");
        edit.remove("promotion_code_notify_detail");
        edit.commit();
        setPromotionListRequestSuccessed(false);
    }

    /**
     * Shows the alarm dialog only when the list notify flag is set; the flag defaults to false.
     * The flag is cleared first, so the dialog opens once per arming. A failure while clearing is
     * printed and does not stop the dialog.
     */
    public static void notifyPromotionList() {
        Context appContext = BrothersApplication.getInstance()
                .getApplicationContext();
        SharedPreferences sp = appContext.getSharedPreferences(
                "com.cyvolio.downloadprovider.promotion.3.3", Context.MODE_PRIVATE);
        boolean isNotify = sp.getBoolean(
                "key_promotion_list_notify",
                false);

        if (isNotify) {
            try {
                setPromotionListNotify(false);
            } catch (Exception e){
                e.printStackTrace();
            }
            Context context = BrothersApplication.getInstance().getApplicationContext();
            Intent codeDialog = new Intent(BrothersApplication.appContext, XLAlarmDialogActivity.class);
            codeDialog.putExtra("type", 100105);
            // The dialog is started outside an Activity, so NEW_TASK is set.
            codeDialog.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(codeDialog);
        }
    }

    /**
     * Returns false until a success has been stored.
     */
    public static boolean isPromotionListRequestSuccessed() {
        Context context = BrothersApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences(
                "com.cyvolio.downloadprovider.promotion.3.3", Context.MODE_PRIVATE);
        return sp.getBoolean(
                "key_promotion_list_is_request_successed",
                false);
    }

    public static String getPromotionListText() {
        Context context = BrothersApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences(
                "com.cyvolio.downloadprovider.promotion.3.3", Context.MODE_PRIVATE);
        return sp.getString(
                "key_promotion_list_text",
                "");
    }

    public static String getPromotionListTargetUrl() {
        Context context = BrothersApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences(
                "com.cyvolio.downloadprovider.promotion.3.3", Context.MODE_PRIVATE);
        return sp.getString(
                "key_promotion_list_target_url",
                "");
    }

    public static String getPromotionListTargetPage() {
        Context context = BrothersApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences(
                "com.cyvolio.downloadprovider.promotion.3.3", Context.MODE_PRIVATE);
        return sp.getString(
                "key_promotion_list_target_page",
                "");
    }

    public static String getPromotionListType() {
        Context context = BrothersApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences(
                "com.cyvolio.downloadprovider.promotion.3.3", Context.MODE_PRIVATE);
        return sp
                .getString(
                        "key_promotion_list_promotion_type",
                        "");
    }

    /**
     * Returns null when nothing was saved under prmotion_data_g.
     */
    public static String getDataG() {
        String result = null;
        Context context = BrothersApplication.getInstance().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences(
                "com.cyvolio.downloadprovider.promotion.2.11", Context.MODE_PRIVATE);
        result = sp
                .getString("prmotion_data_g", null);
        return result;
    }
}
