/*
 * Builds statistics reports as query strings and hands each to StatManager through sendReport.
 * Every report method fills a StringBuilder with "u=<event>" followed by numbered fields such as
 * u1, u2 and so on. The device, version and product fields come from DeviceInfo and string
 * resources, from ReportInfo, or straight from caller arguments. Methods that read string
 * resources first check DownloadService.getInstance() and send nothing when it is null, while the
 * ReportInfo-based and argument-based methods send whenever called. Timestamp fields are whole
 * seconds in some reports and milliseconds in others.
 */
package com.cyvolio.downloadprovider.model.protocol.stat;

import com.cyvolio.downloadprovider.app.BrothersApplication;
import com.cyvolio.downloadprovider.display.DeviceInfo;
import com.cyvolio.downloadprovider.member.login.LoginManager;
import com.cyvolio.downloadprovider.model.TaskInfo2;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.platform.stat.StatManager;
import com.cyvolio.downloadprovider.platform.stat.StatPlatform;
import com.cyvolio.downloadprovider.service.DownloadService;
import com.cyvolio.downloadprovider.util.FileUtil;

import java.net.URLEncoder;

/**
 * 统计通用辅助类
 */

public class StatReporter {
    public static final String TAG = StatReporter.class.getSimpleName();

    /**
     * A null query is dropped without touching the platform. Otherwise StatPlatform is initialised
     * on demand when its static instance is still null, so StatManager is only asked to report
     * after that check. The string passed on is the bare query; no host is prepended here.
     */
    private static void sendReport(String url) {
        if (url != null) {
            if (StatPlatform.instance == null) {
                // 统计平台尚未初始化
                StatPlatform.init();
            }
            StatManager.getInstance().report(url);
        }
    }

    /**
     * 支付统计上报
     */
    static void reportPay(int type, int payType, int goodsIdi, int goodsTimeCount, int goodsCount, int payLink) {
        // Without a running DownloadService the pay report is skipped, and the guard also comes
        // before every resource lookup below.
        if (DownloadService.getInstance() == null) {
            return;
        }

        String DeviceID = DeviceInfo.getPeerId();
        long userid = LoginManager.getInstance().getUserId();
        String productVersion = BrothersApplication.instance.getResources().getString(R.string.version);
        // market is read from the pid resource and pid from product_id, so the u3 and u10 fields
        // carry these two differently named resources.
        String market = BrothersApplication.instance.getResources().getString(R.string.pid);
        String pid = BrothersApplication.instance.getResources().getString(R.string.product_id);
        StringBuilder url = new StringBuilder("");

        // Example: reportPay(1, 2, 30, 12, 1, 4) yields "u=xl_pay2&u1=<peer
        // id>&u2=<version>&u3=<market>&u4=<user
        // id>&u5=1&u6=2&u7=30&u8=12&u9=<seconds>&u10=<pid>&u11=0&u12=0&u13=1&u14=4&rd=<millis>".
        url.append("u=xl_pay2");
        url.append("&u1=");
        url.append(DeviceID);
        url.append("&u2=");
        url.append(productVersion);
        url.append("&u3=");
        url.append(market);
        url.append("&u4=");
        url.append(userid);
        url.append("&u5=");
        url.append(type);
        url.append("&u6=");
        url.append(payType);
        url.append("&u7=");
        url.append(goodsIdi);
        url.append("&u8=");
        url.append(goodsTimeCount);
        url.append("&u9=");
        // u9 is epoch seconds, while rd below reads the clock again in milliseconds, so the two
        // values can come from slightly different instants.
        url.append(System.currentTimeMillis() / 1000);
        url.append("&u10=");
        url.append(pid);
        url.append("&u11=");
        // u11 and u12 are always sent as 0 from this method.
        url.append(0);
        url.append("&u12=");
        url.append(0);
        url.append("&u13=");
        url.append(goodsCount);
        url.append("&u14=");
        url.append(payLink);
        url.append("&rd=");
        url.append(System.currentTimeMillis());

        sendReport(url.toString());
    }

    static void reportLogin(int type, int wx, int qzone) {

        // Same guard as reportPay: no service instance means no login report.
        if (DownloadService.getInstance() == null) {
            return;
        }

        String DeviceID = DeviceInfo.getPeerId();
        long userid = LoginManager.getInstance().getUserId();
        String productVersion = BrothersApplication.instance.getResources().getString(R.string.version);
        String market = BrothersApplication.instance.getResources().getString(R.string.pid);
        String pid = BrothersApplication.instance.getResources().getString(R.string.product_id);
        StringBuilder url = new StringBuilder("");

        url.append("u=xl_login");
        url.append("&u1=");
        url.append(DeviceID);
        url.append("&u2=");
        url.append(productVersion);
        url.append("&u3=");
        url.append(market);
        url.append("&u4=");
        url.append(userid);
        url.append("&u5=");
        url.append(type);
        url.append("&u6=");
        url.append(wx);
        url.append("&u7=");
        url.append(qzone);
        url.append("&u8=");
        // u8 is fixed at 0, and u9 holds epoch seconds.
        url.append(0);
        url.append("&u9=");
        url.append(System.currentTimeMillis() / 1000);
        url.append("&u10=");
        url.append(pid);

        sendReport(url.toString());
    }

    static void reportLogout(int type) {

        // Guard as in reportLogin, which sends nothing without a service instance.
        if (DownloadService.getInstance() == null) {
            return;
        }

        String DeviceID = DeviceInfo.getPeerId();
        long userid = LoginManager.getInstance().getUserId();
        String productVersion = BrothersApplication.instance.getResources().getString(R.string.version);
        String market = BrothersApplication.instance.getResources().getString(R.string.pid);
        String pid = BrothersApplication.instance.getResources().getString(R.string.product_id);
        StringBuilder url = new StringBuilder("");

        url.append("u=xl_logout");
        url.append("&u1=");
        url.append(DeviceID);
        url.append("&u2=");
        url.append(productVersion);
        url.append("&u3=");
        url.append(market);
        url.append("&u4=");
        url.append(userid);
        url.append("&u5=");
        url.append(type);
        url.append("&u6=");
        // Logout puts the seconds timestamp in u6 and pid in u7, the slots where the login report
        // carries its flags.
        url.append(System.currentTimeMillis() / 1000);
        url.append("&u7=");
        url.append(pid);

        sendReport(url.toString());
    }

    static int reportSetClick() {
        // Each shortcut below calls reportClickWithCode with a fixed code. The result is 0 except
        // in reportSetNotice and reportTaskNotice, which pass 5, so the same code can be sent with
        // u7 set to 0 or to 5.
        return reportClickWithCode("SC/TZ_NR", 0);
    }

    static int reportSetNotice() {
        return reportClickWithCode("SC/TZ_NR", 5);
    }

    static int reportSetCancel() {
        return reportClickWithCode("SC/TZ_QX", 0);
    }

    static int reportListZt() {
        return reportClickWithCode("LIST/MORE/QBZT", 0);
    }

    static int reportListMore() {
        return reportClickWithCode("LIST/MORE/QBKS", 0);
    }

    static int reportNoticeClick() {
        return reportClickWithCode("TZY/DJNRTJ_NR", 0);
    }

    static int reportTaskNotice() {
        return reportClickWithCode("TZY/DJNRTJ_NR", 5);
    }

    static int reportCcNotice() {
        return reportClickWithCode("CCKJBZ_NR", 0);
    }

    static int reportCcCancel() {
        return reportClickWithCode("CCKJBZ_QX", 0);
    }

    static int reportDeleteRecord() {
        return reportClickWithCode("LIST/DEL_RECORD", 0);
    }

    private static int reportClickWithCode(String code, int result) {
        // Returns 0 whether or not a report was sent, so callers cannot tell the guard case from a
        // sent report.
        if (DownloadService.getInstance() == null) {
            return 0;
        }

        String deviceID = DeviceInfo.getPeerId();
        String productVersion = BrothersApplication.instance.getResources().getString(R.string.version);
        String pid = BrothersApplication.instance.getResources().getString(R.string.product_id);
        StringBuilder url = new StringBuilder("");

        // Example: reportSetNotice() produces "u=pgv_base_click_37_v&u1=<peer
        // id>&u2=<pid>&u3=<version>&u5=SC/TZ_NR&u6=<millis>&u7=5". u4 is never sent here, and u6
        // is in milliseconds.
        url.append("u=pgv_base_click_37_v");
        url.append("&u1=");
        url.append(deviceID);
        url.append("&u2=");
        url.append(pid);
        url.append("&u3=");
        url.append(productVersion);
        url.append("&u5=");
        url.append(code);
        url.append("&u6=");
        url.append(System.currentTimeMillis());
        url.append("&u7=");
        url.append(result);

        sendReport(url.toString());
        return 0;
    }

    static int reportCooperation(String partner, String status) {
        // Returns 0 on every path.
        if (DownloadService.getInstance() == null) {
            return 0;
        }

        String deviceID = DeviceInfo.getPeerId();
        String productVersion = BrothersApplication.instance.getResources().getString(R.string.version);
        String market = BrothersApplication.instance.getResources().getString(R.string.pid);
        StringBuilder url = new StringBuilder("");

        // partner and status are appended without URL encoding. u4 and u5 are fixed at "0" and
        // "1", and u8 is in milliseconds.
        url.append("u=other_cooperation");
        url.append("&u1=");
        url.append(deviceID);
        url.append("&u2=");
        url.append(productVersion);
        url.append("&u3=");
        url.append(market);
        url.append("&u4=");
        url.append("0");
        url.append("&u5=");
        url.append("1");
        url.append("&u6=");
        url.append(partner);
        url.append("&u7=");
        url.append(status);
        url.append("&u8=");
        url.append(System.currentTimeMillis());

        sendReport(url.toString());
        return 0;
    }

    static int reportAccelerate(int result, String rawurl, long duration, long originsrvDownloadSize,
            long altsrvDownloadSize, boolean isOpenHspeed, boolean isOpenLixian) {
        // Returns 0 on every path. Unlike the pay and login reports, this one sends no user id.
        if (DownloadService.getInstance() == null) {
            return 0;
        }

        String DeviceID = DeviceInfo.getPeerId();
        String productVersion = BrothersApplication.instance.getResources().getString(R.string.version);
        String market = BrothersApplication.instance.getResources().getString(R.string.pid);
        String pid = BrothersApplication.instance.getResources().getString(R.string.product_id);
        StringBuilder url = new StringBuilder("");

        url.append("u=");
        url.append("xl_accelerate");

        url.append("&u1=");
        url.append(DeviceID);
        url.append("&u2=");
        url.append(productVersion);
        url.append("&u3=");
        url.append(market);
        url.append("&u4=");
        url.append(result);
        url.append("&u5=");
        // The one-argument URLEncoder.encode uses the platform default charset, unlike the UTF-8
        // encoding in reportEntryAction.
        url.append(URLEncoder.encode(rawurl));
        url.append("&u6=");
        url.append(duration);
        url.append("&u7=");
        url.append(originsrvDownloadSize);
        url.append("&u8=");
        // u8 is fixed at 0 and u12 at 1. The two flags below become 1 for true and 0 for false.
        url.append(0);
        url.append("&u9=");
        url.append(altsrvDownloadSize);
        url.append("&u10=");
        url.append(System.currentTimeMillis() / 1000);
        url.append("&u11=");
        url.append(pid);
        url.append("&u12=");
        url.append(1);
        url.append("&u13=");
        url.append(isOpenHspeed ? 1 : 0);
        url.append("&u14=");
        url.append(isOpenLixian ? 1 : 0);

        sendReport(url.toString());
        return 0;
    }

    /**
     * rawurl goes into u4 URL-encoded, as in reportAccelerate. u5 is not sent, and u6 is
     * in milliseconds.
     */
    static void reportPageFail(String rawurl) {
        // Sends nothing while the download service is not running.
        if (DownloadService.getInstance() == null) {
            return;
        }

        String deviceID = DeviceInfo.getPeerId();
        String device = android.os.Build.MODEL;
        String productVersion = BrothersApplication.instance.getResources().getString(R.string.version);
        String pid = BrothersApplication.instance.getResources().getString(R.string.product_id);
        long currenttime = System.currentTimeMillis();
        StringBuilder url = new StringBuilder("");

        url.append("u=xl_page_fail");
        url.append("&u1=");
        url.append(deviceID);
        url.append("&u2=");
        url.append(pid);
        url.append("&u3=");
        url.append(productVersion);
        url.append("&u4=");
        // When rawurl is null the ternary yields a null String, and StringBuilder appends the four
        // characters "null".
        url.append(rawurl == null ? null : URLEncoder.encode(rawurl));
        url.append("&u6=");
        url.append(currenttime);

        sendReport(url.toString());
    }

    static void reportAction(String state, String title) {
        // Sends nothing while the download service is not running. u4 is fixed at "10031", state
        // goes into u7 unencoded, and u9 is in milliseconds.
        if (DownloadService.getInstance() == null) {
            return;
        }

        String deviceID = DeviceInfo.getPeerId();
        String device = android.os.Build.MODEL;
        String productVersion = BrothersApplication.instance.getResources().getString(R.string.version);
        String pid = BrothersApplication.instance.getResources().getString(R.string.product_id);
        long currentTime = System.currentTimeMillis();
        StringBuilder url = new StringBuilder("");

        url.append("u=pgv_base_action_37_v");
        url.append("&u1=");
        url.append(deviceID);
        url.append("&u2=");
        url.append(pid);
        url.append("&u3=");
        url.append(productVersion);
        url.append("&u4=");
        url.append("10031");
        url.append("&u7=");
        url.append(state);
        url.append("&u8=");
        // The title is encoded with the default charset, and a null title appends "null" as in
        // reportPageFail.
        url.append(title == null ? null : URLEncoder.encode(title));
        url.append("&u9=");
        url.append(currentTime);

        sendReport(url.toString());

    }

    static void reportDownloadAction(String state, String title) {
        // Builds the same query as reportAction field for field, so the sent text carries nothing
        // that tells the two apart.
        if (DownloadService.getInstance() == null) {
            return;
        }

        String deviceID = DeviceInfo.getPeerId();
        String device = android.os.Build.MODEL;
        String productVersion = BrothersApplication.instance.getResources().getString(R.string.version);
        String pid = BrothersApplication.instance.getResources().getString(R.string.product_id);
        long currentTime = System.currentTimeMillis();
        StringBuilder url = new StringBuilder("");

        url.append("u=pgv_base_action_37_v");
        url.append("&u1=");
        url.append(deviceID);
        url.append("&u2=");
        url.append(pid);
        url.append("&u3=");
        url.append(productVersion);
        url.append("&u4=");
        url.append("10031");
        url.append("&u7=");
        url.append(state);
        url.append("&u8=");
        url.append(title == null ? null : URLEncoder.encode(title));
        url.append("&u9=");
        url.append(currentTime);

        sendReport(url.toString());

    }

    static void reportClick(String url) {

        // Sends nothing while the download service is not running.
        if (DownloadService.getInstance() == null) {
            return;
        }

        String deviceID = DeviceInfo.getPeerId();
        String productVersion = BrothersApplication.instance.getResources().getString(R.string.version);
        String pid = BrothersApplication.instance.getResources().getString(R.string.product_id);
        long currentTime = System.currentTimeMillis();
        StringBuilder clickUrl = new StringBuilder("");

        clickUrl.append("u=pgv_base_click_37_v");
        clickUrl.append("&u1=");
        clickUrl.append(deviceID);
        clickUrl.append("&u2=");
        clickUrl.append(pid);
        clickUrl.append("&u3=");
        clickUrl.append(productVersion);
        clickUrl.append("&u5=");
        // The argument is appended as is, without URL encoding, into the u5 slot that
        // reportClickWithCode uses for its code. u6 is in milliseconds and u7 is fixed at 0.
        clickUrl.append(url);
        clickUrl.append("&u6=");
        clickUrl.append(currentTime);
        clickUrl.append("&u7=");
        clickUrl.append(0);

        sendReport(clickUrl.toString());
    }

    static void reportActionWithState(int action, int state) {
        // Identity fields come from ReportInfo, and there is no DownloadService guard, so this
        // report goes out whenever the method is called.
        String deviceID = ReportInfo.getDeviceInfo();
        String productVersion = ReportInfo.getVersion();
        String pid = ReportInfo.getProductId();
        StringBuilder clickUrl = new StringBuilder();

        clickUrl.append("u=pgv_base_action_37_v");
        clickUrl.append("&u1=");
        clickUrl.append(deviceID);
        clickUrl.append("&u2=");
        clickUrl.append(pid);
        clickUrl.append("&u3=");
        clickUrl.append(productVersion);
        clickUrl.append("&u4=");
        // u4 is fixed at "10054", u5 carries action and u6 carries state. u7 and u8 are skipped,
        // and u9 is epoch seconds.
        clickUrl.append("10054");
        clickUrl.append("&u5=");
        clickUrl.append(action);
        clickUrl.append("&u6=");
        clickUrl.append(state);
        clickUrl.append("&u9=");
        clickUrl.append(System.currentTimeMillis() / 1000);

        sendReport(clickUrl.toString());
    }

    static void reportPageAction(int start) {
        // Same shape as reportActionWithState, with u4 "10056" and a single u5 value. u9 gets
        // currentTime / 1000, i.e. seconds.
        String deviceID = ReportInfo.getDeviceInfo();
        String productVersion = ReportInfo.getVersion();
        String pid = ReportInfo.getProductId();
        long currentTime = System.currentTimeMillis();
        StringBuilder clickUrl = new StringBuilder("");

        clickUrl.append("u=pgv_base_action_37_v");
        clickUrl.append("&u1=");
        clickUrl.append(deviceID);
        clickUrl.append("&u2=");
        clickUrl.append(pid);
        clickUrl.append("&u3=");
        clickUrl.append(productVersion);
        clickUrl.append("&u4=");
        clickUrl.append("10056");
        clickUrl.append("&u5=");
        clickUrl.append(start);
        clickUrl.append("&u9=");
        clickUrl.append(currentTime / 1000);

        sendReport(clickUrl.toString());
    }

    static void reportClickEvent(String event) {
        // ReportInfo-based with no service guard. The event text is appended unencoded.
        String deviceID = ReportInfo.getDeviceInfo();
        String productVersion = ReportInfo.getVersion();
        String pid = ReportInfo.getProductId();
        StringBuilder clickUrl = new StringBuilder("");

        clickUrl.append("u=pgv_base_click_37_v");
        clickUrl.append("&u1=");
        clickUrl.append(deviceID);
        clickUrl.append("&u2=");
        clickUrl.append(pid);
        clickUrl.append("&u3=");
        clickUrl.append(productVersion);
        clickUrl.append("&u5=");
        clickUrl.append(event);
        // u7 is appended before u6 here. The keys are the same as in other click reports, but u6
        // is whole seconds rather than the milliseconds reportClickWithCode sends.
        clickUrl.append("&u7=");
        clickUrl.append(0);
        clickUrl.append("&u6=");
        clickUrl.append(System.currentTimeMillis() / 1000);

        sendReport(clickUrl.toString());
    }

    static void reportListDetail() {
        // Fixed click code with u6 in seconds. String.valueOf(0) appends the same "0" text as
        // appending the int.
        String deviceID = ReportInfo.getDeviceInfo();
        String productVersion = ReportInfo.getVersion();
        String pid = ReportInfo.getProductId();
        StringBuilder clickUrl = new StringBuilder();

        clickUrl.append("u=pgv_base_click_37_v");
        clickUrl.append("&u1=");
        clickUrl.append(deviceID);
        clickUrl.append("&u2=");
        clickUrl.append(pid);
        clickUrl.append("&u3=");
        clickUrl.append(productVersion);
        clickUrl.append("&u5=");
        clickUrl.append("LIST/DETAIL");
        clickUrl.append("&u6=");
        clickUrl.append(System.currentTimeMillis() / 1000);
        clickUrl.append("&u7=");
        clickUrl.append(String.valueOf(0));

        sendReport(clickUrl.toString());
    }

    static void reportZjClick() {
        // Differs from the other click reports by also sending u4, fixed at "10052".
        String deviceID = ReportInfo.getDeviceInfo();
        String productVersion = ReportInfo.getVersion();
        String pid = ReportInfo.getProductId();
        StringBuilder clickUrl = new StringBuilder("");

        clickUrl.append("u=pgv_base_click_37_v");
        clickUrl.append("&u1=");
        clickUrl.append(deviceID);
        clickUrl.append("&u2=");
        clickUrl.append(pid);
        clickUrl.append("&u3=");
        clickUrl.append(productVersion);
        clickUrl.append("&u4=");
        clickUrl.append("10052");
        clickUrl.append("&u5=");
        clickUrl.append("XL/ZJDL");
        clickUrl.append("&u6=");
        clickUrl.append(System.currentTimeMillis() / 1000);
        clickUrl.append("&u7=");
        clickUrl.append(0);

        sendReport(clickUrl.toString());
    }

    /**
     * @param subSource
     * @param title
     * @param typeName
     */
    static void reportClickUrl(String subSource, String title, String typeName) {
        // The caller's subSource, title and typeName fill u1 to u3, the slots other reports use
        // for device id, pid and version. None of them is encoded, and there is no service guard.
        StringBuilder clickUrl = new StringBuilder("");

        clickUrl.append("u=pgv_base_click_37_v");
        clickUrl.append("&u1=");
        clickUrl.append(subSource);
        clickUrl.append("&u2=");
        clickUrl.append(title);
        clickUrl.append("&u3=");
        clickUrl.append(typeName);
        clickUrl.append("&u5=");
        clickUrl.append("ZHXX/YW");
        clickUrl.append("&u6=");
        clickUrl.append(System.currentTimeMillis() / 1000);
        clickUrl.append("&u7=");
        clickUrl.append(0);

        sendReport(clickUrl.toString());
    }

    static void reportOpenWith(String deviceId, String productVersion, String pid, String source, String appName,
            int result, String url) {
        // Every identity field comes from the arguments, so this report needs neither DeviceInfo
        // nor a running service.
        StringBuilder clickUrl = new StringBuilder("");

        clickUrl.append("u=xl_openwith");
        clickUrl.append("&u1=");
        clickUrl.append(deviceId);
        clickUrl.append("&u2=");
        clickUrl.append(productVersion);
        clickUrl.append("&u3=");
        clickUrl.append(pid);
        clickUrl.append("&u4=");
        clickUrl.append(source);
        clickUrl.append("&u5=");
        // A null appName is reported as the literal "openwith".
        clickUrl.append(null == appName ? "openwith" : appName);
        clickUrl.append("&u6=");
        // url is passed both as the value to inspect and as the fallback argument.
        clickUrl.append(FileUtil.getExtensionOrDefault(url, url));
        clickUrl.append("&u7=");
        clickUrl.append(result);
        clickUrl.append("&u8=");
        clickUrl.append(System.currentTimeMillis() / 1000);

        sendReport(clickUrl.toString());
    }

    static void reportQrAction(String click, String deviceName, String productVersion, int state) {
        // click and deviceName fill u1 and u2. u4 is fixed at "10040", u5 at "QR", and u6 carries
        // state with a seconds timestamp in u9.
        StringBuilder clickUrl = new StringBuilder("");

        clickUrl.append("u=pgv_base_action_37_v");
        clickUrl.append("&u1=");
        clickUrl.append(click);
        clickUrl.append("&u2=");
        clickUrl.append(deviceName);
        clickUrl.append("&u3=");
        clickUrl.append(productVersion);
        clickUrl.append("&u4=");
        clickUrl.append("10040");
        clickUrl.append("&u5=");
        clickUrl.append("QR");
        clickUrl.append("&u6=");
        clickUrl.append(state);
        clickUrl.append("&u9=");
        clickUrl.append(System.currentTimeMillis() / 1000);

        sendReport(clickUrl.toString());
    }

    static void reportThirdPartyLogin(int type, int platform, String uid) {
        // ReportInfo-based with no service guard.
        String deviceName = ReportInfo.getDeviceInfo();
        String productVersion = ReportInfo.getVersion();
        String pid = ReportInfo.getProductId();
        StringBuilder clickUrl = new StringBuilder("");

        clickUrl.append("u=pgv_base_action_37_v");
        clickUrl.append("&u1=");
        clickUrl.append(deviceName);
        clickUrl.append("&u2=");
        clickUrl.append(pid);
        clickUrl.append("&u3=");
        clickUrl.append(productVersion);
        clickUrl.append("&u4=");
        clickUrl.append("10045");
        clickUrl.append("&u5=");
        // The flag is inverted: type 0 is sent as "1", and any other type as "0".
        clickUrl.append((type == 0) ? "1" : "0");
        clickUrl.append("&u6=");
        // platform 0 selects the first literal and any other value the second, so an unexpected
        // platform code still reports the second.
        clickUrl.append((platform == 0) ? "xl_sina" : "xl_renren");
        clickUrl.append("&u7=");
        // uid is appended unencoded, and a null uid becomes "null".
        clickUrl.append(uid);
        clickUrl.append("&u9=");
        clickUrl.append(System.currentTimeMillis() / 1000);

        sendReport(clickUrl.toString());
    }

    /**
     * 操作行为上报
     * 
     * @param task
     */
    static void reportEntryAction(TaskInfo2 task) {
        // Sends nothing while the download service is not running. A null task is not checked.
        if (DownloadService.getInstance() == null) {
            return;
        }

        String deviceID = DeviceInfo.getPeerId();
        String productVersion = BrothersApplication.instance.getResources().getString(R.string.version);
        String pid = BrothersApplication.instance.getResources().getString(R.string.product_id);
        StringBuilder url = new StringBuilder();

        url.append("u=pgv_base_action_37_v");
        url.append("&u1=");
        url.append(deviceID);
        url.append("&u2=");
        url.append(pid);
        url.append("&u3=");
        url.append(productVersion);
        url.append("&u4=");
        url.append("10001");
        url.append("&u5=");
        url.append(task.actionType);
        // title and originUrl are UTF-8 encoded into u7 and u8. If encoding throws, that field is
        // left out but the report is still sent.
        if (task.title != null) {
            try {
                String title = URLEncoder.encode(task.title, "UTF-8");
                url.append("&u7=");
                url.append(title);
            } catch (Exception e) {
                // Ignore.
            }
        }
        if (task.originUrl != null) {

            try {
                String originUrl = URLEncoder.encode(task.originUrl, "UTF-8");
                url.append("&u8=");
                url.append(originUrl);
            } catch (Exception e) {
                // Ignore.
            }
        }
        // u9 is seconds and rd is milliseconds, read from two separate clock calls.
        url.append("&u9=");
        url.append(System.currentTimeMillis() / 1000);
        url.append("&rd=");
        url.append(System.currentTimeMillis());
        // Only action types 1, 16, 17, 18, 21, 22 and 23 add extra fields. Every other type sends
        // just the common fields above.
        switch (task.actionType) {
        case 1: {
            // u10 is "1" when the entry was not a user click and "0" when it was.
            if (!task.isUserClick) {
                url.append("&u10=");
                url.append("1");
            } else {
                url.append("&u10=");
                url.append("0");
            }
            break;
        }
        case 16: {
            if (task.videoItem != null) {
                url.append("&u10=");
                url.append(task.videoItem);
            }
            break;
        }
        case 17:
            if (task.playInfo != null) {
                url.append("&u10=");
                url.append(task.playInfo);
            }
            break;
        case 18:
            // A null downloadEnabled counts the same as false, so u10 is "1" only for a non-null
            // true value.
            if (task.downloadEnabled == null || !task.downloadEnabled) {
                url.append("&u10=");
                url.append("0");
            } else {
                url.append("&u10=");
                url.append("1");
            }
            if (task.playVideoUrl != null) {
                try {
                    String playVideoUrl = URLEncoder.encode(task.playVideoUrl, "UTF-8");
                    url.append("&u11=");
                    url.append(playVideoUrl);
                } catch (Exception e) {
                    // A failed encoding of playVideoUrl returns before sendReport, so the whole
                    // report is dropped. Title and origin failures only omit their own field.
                    return;
                }
            }
            break;
        case 21: {
            url.append("&u6=");
            // rawFileInfo is appended unencoded, and null becomes "null".
            url.append(task.rawFileInfo);
            break;
        }
        case 22: {
            url.append("&u6=");
            // These u6 and u7 values come after any encoded title already appended as u7, so the
            // query can hold u7 twice.
            url.append(task.selectInfo);
            url.append("&u7=");
            url.append(task.selectResult);
            break;
        }
        case 23: {
            String mediaUrl = "";
            // A null mediaUrl makes URLEncoder.encode throw. The catch leaves mediaUrl as "", so
            // u6 is sent empty.
            try {
                mediaUrl = URLEncoder.encode(task.mediaUrl, "UTF-8");
            } catch (Exception e) {
            }
            url.append("&u6=");
            url.append(mediaUrl);
            // u8 "1" follows any originUrl already appended as u8.
            url.append("&u8=");
            url.append("1");
            break;
        }
        default:
            break;
        }

        sendReport(url.toString());
    }

}
