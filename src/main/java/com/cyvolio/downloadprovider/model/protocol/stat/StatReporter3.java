/*
 * Static facade that turns app actions into statistics reports in three ways: most calls forward
 * unchanged to one of four collaborators held in static fields, some build a StatEvent with a
 * fixed event id, and a few compose report URLs and send them over HTTP. initStats must run first,
 * because it creates the collaborators; until then any method that touches them fails with a
 * NullPointerException. The error and peer reports put a request on the shared PlaybackLoader and
 * submit it to RequestDispatcher. The resource-consume report sends GETs through HttpClient2 with
 * the shared ReportCallback. Several methods report to two sinks: the stat manager and appStats,
 * or one of them and XLStat.
 */
package com.cyvolio.downloadprovider.model.protocol.stat;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.cyvolio.analytics.StatEvent;
import com.cyvolio.downloadprovider.common.DeviceInfo;
import com.cyvolio.downloadprovider.common.TimeStamps;
import com.cyvolio.downloadprovider.http.HttpClient2;
import com.cyvolio.downloadprovider.http.client.ResponseCallback;
import com.cyvolio.downloadprovider.member.login.LoginManager;
import com.cyvolio.downloadprovider.model.StatInfo;
import com.cyvolio.downloadprovider.model.TaskInfo2;
import com.cyvolio.downloadprovider.net.RequestDispatcher;
import com.cyvolio.downloadprovider.net.request.HttpRequest;
import com.cyvolio.downloadprovider.platform.report.CrashReportUploader;
import com.cyvolio.downloadprovider.platform.report.PlatformManager;
import com.cyvolio.downloadprovider.service.TaskDownStatInfo;
import com.cyvolio.downloadprovider.service.TaskInfo;
import com.cyvolio.downloadprovider.vod.protocol.PlayType;
import com.cyvolio.downloadprovider.web.BrowserPageInfo;
import com.cyvolio.stat.xlstat.XLStat;

import java.net.URLEncoder;
import java.util.HashMap;

public class StatReporter3
{
  /**
   * Log tag shared with ReportCallback in this package; it holds the simple class name,
   * StatReporter3.
   */
  static final String TAG = StatReporter3.class.getSimpleName();
  /**
   * Second reporting sink beside statManager; created in initStats and null before it.
   */
  private static StatReporter appStats;
  /**
   * One callback instance used by every resource-consume GET; it is created when the class loads,
   * so initStats does not replace it.
   */
  private static final ResponseCallback callback = new ReportCallback();
  /**
   * Single loader used by every HTTP report here: each call stores a new request in its request
   * field and submits the same loader object.
   */
  private static PlaybackLoader reportTask;
  /**
   * Main sink; most report methods forward their arguments to it unchanged.
   */
  private static StatReporter2 statManager;
  /**
   * Used only by reportTaskDownload.
   */
  private static TaskStatReporter taskStats;
  
  public static void reportActivityPause(Activity activity)
  {
    statManager.onActivityPause(activity);
  }
  
  public static void reportActivityResume(Activity activity)
  {
    statManager.onActivityResume(activity);
  }
  
  public static void reportAppError(String click, String deviceName, String productVersion, int state)
  {
    appStats.reportQrAction(click, deviceName, productVersion, state);
  }
  
  public static void reportAppStart()
  {
    statManager.onProcessKill();
  }
  
  public static void reportBoolEvent(int eventId, String buttonName, boolean isChecked)
  {
    statManager.reportSwitcher(eventId, buttonName, isChecked);
  }
  
  public static void reportCode(int changeSizeType)
  {
    statManager.reportMediaPlayerSizeChanged(changeSizeType);
  }
  
  public static void reportCodeIdEvent(long scanTime)
  {
    statManager.reportPhotoRecognition(scanTime);
  }
  
  public static void reportCodePair(int registerType, int registerResult)
  {
    statManager.reportRegisterResult(registerType, registerResult);
  }
  
  /**
   * Reports a third-party login to both sinks with the same three arguments, stat manager first.
   */
  public static void reportCodeWithText(int loginType, int unionType, String userId)
  {
    statManager.reportUnionLogin(loginType, unionType, userId);
    appStats.reportThirdPartyLogin(loginType, unionType, userId);
  }
  
  public static void reportCompoundEvent(String videoFormat, PlaybackResult playbackResult, String vodResourceFrom, String vodFailReason, PlayType playType)
  {
    statManager.reportVodPlayState(videoFormat, playbackResult, vodResourceFrom, vodFailReason, playType);
  }
  
  public static void reportContext(Context context)
  {
    statManager.onResume(context);
  }
  
  public static void reportContextPause(Context context)
  {
    statManager.onPause(context);
  }
  
  /**
   * Builds a crash query in which type=1 and errno=1 are fixed. Only time and rom are URL-encoded;
   * the other values are appended exactly as given. The uploader gets the base URL, which ends in
   * ?, and the query string as separate arguments.
   */
  public static void reportCrashRom(String channel, String peerId, String version, String productId, String exceptionType, String cid, String logPath)
  {
    PlaybackLoader loader = reportTask;
    StringBuilder query = new StringBuilder().append("channel=" + channel).append("&version=" + version).append("&productid=" + productId).append("&time=" + URLEncoder.encode(TimeStamps.getCurrentTime())).append("&peerid=" + peerId).append("&type=1").append("&errno=1");
    // Brand, model and OS version joined by underscores; for example brand Acme, model X1 and
    // version 10 give Acme_X1_10, which is encoded into &rom=.
    String rom = DeviceInfo.getBrand() + "_" + DeviceInfo.getModel() + "_" + DeviceInfo.getOsVersion();
    StringBuilder fullQuery = query.append("&rom=" + (rom != null ? URLEncoder.encode(rom) : rom)).append("&exceptionType=" + exceptionType).append("&cid=" + cid);
    // The upload happens only when PlatformManager.instance is set; otherwise the built string is
    // dropped and nothing is sent. logPath goes to the uploader as its third argument.
    if (PlatformManager.instance != null)
    {
      PlatformManager platformManager = PlatformManager.instance;
      String queryString = fullQuery.toString();
      CrashReportUploader.getInstance().upload("http://errors.example/cgi-bin/error_report?", queryString, logPath);
    }
  }
  
  /**
   * Sends the same seven task-finished values to both sinks, stat manager first.
   */
  public static void reportDownloadEvent(int taskType, String fileName, long p2pDownloadSize, long highSpeedDownloadSize, long totalTime, boolean isP2pModeEnable, boolean isHighSpeedModeEnable)
  {
    statManager.reportTaskFinished(taskType, fileName, p2pDownloadSize, highSpeedDownloadSize, totalTime, isP2pModeEnable, isHighSpeedModeEnable);
    appStats.reportAccelerate(taskType, fileName, p2pDownloadSize, highSpeedDownloadSize, totalTime, isP2pModeEnable, isHighSpeedModeEnable);
  }
  
  /**
   * Event 8016 carries the fixed pair enter_event=enter; reportPayEvent has the same shape with
   * 8017 and pay_event=pay.
   */
  public static void reportEnterEvent()
  {
    StatEvent evt = new StatEvent("8016");
    evt.put("enter_event", "enter");
    statManager.reportEvent(evt);
  }
  
  /**
   * Posts a type 0 error report through the shared loader, whereas crash reports in reportCrashRom
   * use type 1. It then passes the code to the stat manager. That stat call runs right after
   * submit and does not wait for the response.
   */
  public static void reportErrorUpload(String channel, String peerId, String version, String productId, long errorCode)
  {
    PlaybackLoader loader = reportTask;
    StringBuilder url = new StringBuilder("http://errors.example/cgi-bin/error_report");
    HashMap fields = new HashMap();
    fields.put("type", "0");
    fields.put("channel", channel);
    fields.put("peerid", peerId);
    fields.put("version", version);
    fields.put("productid", productId);
    // Concatenating with an empty string turns the long into text, e.g. 404 becomes 404 as a
    // string.
    fields.put("errno", errorCode + "");
    new StringBuilder("url = ").append(url.toString());
    // the fields go as the request's form body (the Map argument is the request headers)
    StringBuilder form = new StringBuilder();
    // HashMap iteration order is unspecified, so the pairs may come out in any order. Keys are
    // appended raw, and each value is encoded after String.valueOf, which turns a null channel
    // into the text null. The first pair gets no prefix and each later pair is prefixed by &, e.g.
    // type=0&errno=404&...
    for (Object key : fields.keySet())
      form.append(form.length() == 0 ? "" : "&").append(key).append("=").append(URLEncoder.encode(String.valueOf(fields.get(key))));
    HttpRequest request = new HttpRequest(url.toString(), "POST", form.toString(), null, null);
    // The result handler is built around the same loader that carries this request.
    request.setResultHandler(new PlaybackResultHandler(loader));
    loader.request = request;
    RequestDispatcher.getInstance().submit(loader);
    statManager.reportErrorCode(errorCode);
  }
  
  public static void reportExposure(String entranceName)
  {
    statManager.reportEntrance2(entranceName);
  }
  
  public static void reportFlagEvent(String format, boolean success)
  {
    statManager.reportFile(format, success);
  }
  
  /**
   * Each bit of targetFlags is tested on its own, so the two targets are independent. A value of 6
   * reports to both, 2 or 4 reports to one, and 0 or 1 reports to neither. Other bits are ignored.
   */
  public static void reportFlaggedEvent(int loginType, int source, int followFlag, int targetFlags)
  {
    // flag 2 reports to the stat manager, flag 4 to the app stats
    if ((targetFlags & 0x2) == 2) {
      statManager.reportLogin(loginType, source, followFlag);
    }
    if ((targetFlags & 0x4) == 4) {
      appStats.reportLogin(loginType, source, followFlag);
    }
  }
  
  public static void reportFlushStats()
  {
    appStats.reportTaskNotice();
  }
  
  public static void reportFourInts(int payResult, int payDayNum, int payType, int payRespSource)
  {
    statManager.reportPayResult(payResult, payDayNum, payType, payRespSource);
  }
  
  /**
   * Event 1036 has the same fields as reportGroupResourceClick's event 1034, but here resourceId
   * is a String, not a long.
   */
  public static void reportGroupResource(String clickView, String resourceId, long groupId, String groupName, String resourceName)
  {
    StatEvent evt = new StatEvent("1036");
    evt.put("click_view", clickView);
    evt.put("groupID", groupId);
    evt.put("groupName", groupName);
    evt.put("resourceID", resourceId);
    evt.put("resourceName", resourceName);
    statManager.reportEvent(evt);
  }
  
  public static void reportGroupResourceClick(String clickView, long groupId, String groupName, long resourceId, String resourceName)
  {
    StatEvent evt = new StatEvent("1034");
    evt.put("click_view", clickView);
    evt.put("groupID", groupId);
    evt.put("groupName", groupName);
    evt.put("resourceID", resourceId);
    evt.put("resourceName", resourceName);
    statManager.reportEvent(evt);
  }
  
  /**
   * Six methods here share event 1035: group view, join, comment, download, play and top join.
   * Only click_view tells them apart, so a new variant needs its own click_view value.
   */
  public static void reportGroupView(long groupId, String groupName)
  {
    StatEvent evt = new StatEvent("1035");
    evt.put("click_view", "resource_group");
    evt.put("groupID", groupId);
    evt.put("groupName", groupName);
    statManager.reportEvent(evt);
  }
  
  public static void reportIdNameEvent(long startupDuration, String networkState)
  {
    statManager.reportStartup(startupDuration, networkState);
  }
  
  public static void reportBookType(int bookType)
  {
    statManager.reportBookType(bookType);
  }
  
  public static void reportLogout(int logoutType)
  {
    appStats.reportLogout(logoutType);
  }
  
  public static void reportLoginState(int start)
  {
    appStats.reportPageAction(start);
  }
  
  public static void reportSnifferList(int listType, int nodeType)
  {
    statManager.reportSnifferList(listType, nodeType);
  }
  
  public static void reportActionCount(int action, int state)
  {
    appStats.reportActionWithState(action, state);
  }
  
  public static void reportWebsite(int eventId, String websiteUrl, String category)
  {
    statManager.reportWebsiteCategory(eventId, websiteUrl, category);
  }
  
  public static void reportTaskAction(int actionId, String clickedView, String message)
  {
    statManager.reportClick(actionId, clickedView, message);
  }
  
  public static void reportOpenFile(int openState, String fileType, String from)
  {
    statManager.reportOpenFile(openState, fileType, from);
  }
  
  public static void reportTimedEvent(int resId, long resTime, String resType)
  {
    statManager.reportResource(resId, resTime, resType);
  }
  
  public static void reportItemPosition(String entranceType, int count)
  {
    statManager.reportEntrance(entranceType, count);
  }
  
  public static void reportPageAction(String type, int unViewCount, String keyword)
  {
    statManager.reportRecommend(type, unViewCount, keyword);
  }
  
  public static void reportResourceAction(String decodeResult, long costTime, String qrcodeType)
  {
    statManager.reportQrcodeDecode(decodeResult, costTime, qrcodeType);
  }
  
  /**
   * Also event 1035; isJoin is boxed as a Boolean and joinTime is stored as given.
   */
  public static void reportJoinGroup(boolean isJoin, long groupId, long joinTime)
  {
    StatEvent evt = new StatEvent("1035");
    evt.put("click_view", "resource_group_join");
    evt.put("isJoin", Boolean.valueOf(isJoin));
    evt.put("groupID", groupId);
    evt.put("joinTime", joinTime);
    statManager.reportEvent(evt);
  }
  
  public static void reportListEvent(StatInfo statInfo)
  {
    statManager.reportConsume(statInfo);
  }
  
  /**
   * Each list, notice and set helper sends a paired report: an appStats call plus a website event
   * with a null URL and a numeric category string. Event 4005 gets category 1 here and 2 in
   * reportListZt. 4010 uses 1 and 2, and 4009 uses 1, 2 and 3.
   */
  public static void reportListMore()
  {
    appStats.reportListMore();
    reportWebsite(4005, null, String.valueOf(1));
  }
  
  public static void reportListZt()
  {
    appStats.reportListZt();
    reportWebsite(4005, null, String.valueOf(2));
  }
  
  public static void reportCcNotice()
  {
    appStats.reportCcNotice();
    reportWebsite(4010, null, String.valueOf(1));
  }
  
  public static void reportCcCancel()
  {
    appStats.reportCcCancel();
    reportWebsite(4010, null, String.valueOf(2));
  }
  
  public static void reportSetNotice()
  {
    appStats.reportSetNotice();
    reportWebsite(4009, null, String.valueOf(1));
  }
  
  public static void reportSetClick()
  {
    appStats.reportSetClick();
    reportWebsite(4009, null, String.valueOf(2));
  }
  
  public static void reportSetCancel()
  {
    appStats.reportSetCancel();
    reportWebsite(4009, null, String.valueOf(3));
  }
  
  public static void reportDeleteRecord()
  {
    appStats.reportDeleteRecord();
  }
  
  /**
   * Both sinks receive the same task info, stat manager first.
   */
  public static void reportModelEvent(TaskInfo2 taskInfo)
  {
    statManager.reportDownloadSource(taskInfo);
    appStats.reportEntryAction(taskInfo);
  }
  
  public static void reportModuleClick(String module)
  {
    StatEvent evt = new StatEvent("1037");
    evt.put("module", module);
    statManager.reportEvent(evt);
  }
  
  public static void reportNetType(String netType, int retCode)
  {
    StatEvent evt = new StatEvent("4108");
    evt.put("net_type", netType);
    evt.put("ret_code", retCode);
    statManager.reportEvent(evt);
  }
  
  /**
   * The partner id is read from DeviceInfo each time the method is called.
   */
  public static void reportPartnerId()
  {
    StatEvent evt = new StatEvent("12004");
    evt.put("partner_id", DeviceInfo.getPartnerId());
    statManager.reportEvent(evt);
  }
  
  /**
   * Reports the activation to the stat manager, then traces payMemberByActivationCode through
   * XLStat with memberType as its only attribute. The result and source reach only the stat
   * manager.
   */
  public static void reportPayByCode(String memberType, String activationResult, String activationSource)
  {
    statManager.reportActivation(memberType, activationResult, activationSource);
    HashMap<String, String> attributes = new HashMap<>();
    attributes.put("memberType", memberType);
    XLStat.traceEvent(0, "payMemberByActivationCode", attributes);
  }
  
  public static void reportPayEvent()
  {
    StatEvent evt = new StatEvent("8017");
    evt.put("pay_event", "pay");
    statManager.reportEvent(evt);
  }
  
  /**
   * Sends the full purchase to appStats, then a shorter XLStat payMember trace whose two
   * attributes are converted to strings with String.valueOf.
   */
  public static void reportPayMember(int memberType, int payType, int goodsId, int goodsTimeCount, int goodsCount, int payLink)
  {
    appStats.reportPay(memberType, payType, goodsId, goodsTimeCount, goodsCount, payLink);
    HashMap<String, String> attributes = new HashMap<>();
    attributes.put("memberType", String.valueOf(memberType));
    attributes.put("payType", String.valueOf(goodsId));
    XLStat.traceEvent(0, "payMember", attributes);
  }
  
  /**
   * Builds a GET click URL with fixed aid=1008, id=101 and click=1; no value is URL-encoded. A
   * null fValue gives an empty f, e.g. fValue null and peerId P1 give
   * ?aid=1008&id=101&f=&peerid=P1&click=1. The request is sent on the shared loader with a
   * LoggingResultHandler.
   */
  public static void reportPeerUrl(String fValue, String peerId)
  {
    PlaybackLoader loader = reportTask;
    StringBuilder urlBuilder = new StringBuilder("http://clicks.example:8080/?");
    urlBuilder.append("aid=1008");
    urlBuilder.append("&").append("id=101");
    if (fValue == null) {
      urlBuilder.append("&f=");
    } else {
      urlBuilder.append("&f=").append(fValue);
    }
    urlBuilder.append("&").append("peerid=").append(peerId);
    urlBuilder.append("&").append("click=1");
    new StringBuilder("report url = ").append((Object) urlBuilder);
    String url = urlBuilder.toString();
    new StringBuilder("url = ").append(url);
    HttpRequest request = new HttpRequest(url, "GET", null, null);
    request.setResultHandler(new LoggingResultHandler(loader));
    loader.request = request;
    RequestDispatcher.getInstance().submit(loader);
  }
  
  public static void reportPlatformEvent(String deviceId, String productVersion, String pid, String source, String appName, int result, String url)
  {
    appStats.reportOpenWith(deviceId, productVersion, pid, source, appName, result, url);
  }
  
  public static void reportQuadEvent(String tvPlayId, String bookType, String fromType, String entId)
  {
    statManager.reportTvBook(tvPlayId, bookType, fromType, entId);
  }
  
  public static void reportResourceComment(long groupId, String groupName)
  {
    StatEvent evt = new StatEvent("1035");
    evt.put("click_view", "resource_comment");
    evt.put("groupID", groupId);
    evt.put("groupName", groupName);
    statManager.reportEvent(evt);
  }
  
  /**
   * Sends the same click report to two hosts, cnc and tel, whose URLs differ only in host. Nothing
   * is sent if any argument is null or empty, because TextUtils.isEmpty returns true for both.
   */
  public static void reportResourceConsume(String opType, String id, String type)
  {
    String logTag = TAG;
    new StringBuilder("func resportResourceConsum : opType = ").append(opType).append(" , id = ").append(id).append(" , type = ").append(type);
    if ((TextUtils.isEmpty(opType)) || (TextUtils.isEmpty(id)) || (TextUtils.isEmpty(type))) {
      return;
    }
    StringBuilder cncUrl = new StringBuilder();
    StringBuilder telUrl = new StringBuilder();
    cncUrl.append("http://cnc.videos.example/cgi-bin/rec_short_video?op=click");
    cncUrl.append("&peerid=").append(DeviceInfo.getPeerId());
    cncUrl.append("&imei=").append(DeviceInfo.getImei());
    // The query's type field takes opType and video_type takes the type argument; for example
    // opType like, id 42 and type 2 give &id=42&type=like&video_type=2.
    cncUrl.append("&id=").append(id);
    cncUrl.append("&type=").append(opType);
    cncUrl.append("&video_type=").append(type);
    telUrl.append("http://tel.videos.example/cgi-bin/rec_short_video?op=click");
    telUrl.append("&peerid=").append(DeviceInfo.getPeerId());
    telUrl.append("&imei=").append(DeviceInfo.getImei());
    telUrl.append("&id=").append(id);
    telUrl.append("&type=").append(opType);
    telUrl.append("&video_type=").append(type);
    // userid is added to both URLs only for a logged-in user whose id is nonzero, so a logged-in
    // id of 0 sends no userid.
    if ((LoginManager.getInstance().isLoggedIn()) && (LoginManager.getInstance().getUserId() != 0L))
    {
      cncUrl.append("&userid=").append(LoginManager.getInstance().getUserId());
      telUrl.append("&userid=").append(LoginManager.getInstance().getUserId());
    }
    String urlsLogTag = TAG;
    new StringBuilder("cnc = ").append(cncUrl.toString()).append(" , tel = ").append(telUrl.toString());
    // tel is sent before cnc. Both use the shared callback, which passes each result on to
    // ResponseCallback.
    HttpClient2.getInstance().getWithTag(telUrl.toString(), null, callback);
    HttpClient2.getInstance().getWithTag(cncUrl.toString(), null, callback);
  }
  
  public static void reportResourceDownload(long groupId, String groupName)
  {
    StatEvent evt = new StatEvent("1035");
    evt.put("click_view", "resource_download");
    evt.put("groupID", groupId);
    evt.put("groupName", groupName);
    statManager.reportEvent(evt);
  }
  
  public static void reportResourceId(String resId)
  {
    StatEvent evt = new StatEvent("2016");
    evt.put("resid", resId);
    statManager.reportEvent(evt);
  }
  
  public static void reportResourcePlay(long groupId, String groupName)
  {
    StatEvent evt = new StatEvent("1035");
    evt.put("click_view", "resource_play");
    evt.put("groupID", groupId);
    evt.put("groupName", groupName);
    statManager.reportEvent(evt);
  }
  
  public static void reportResourceTopJoin(long groupId, String groupName)
  {
    StatEvent evt = new StatEvent("1035");
    evt.put("click_view", "resource_group_top_join");
    evt.put("groupID", groupId);
    evt.put("groupName", groupName);
    statManager.reportEvent(evt);
  }
  
  public static void reportSearchClick(String partner, String status)
  {
    appStats.reportCooperation(partner, status);
  }
  
  public static void reportSearchEvent(String state, String title)
  {
    appStats.reportDownloadAction(state, title);
  }
  
  public static void reportSearchResult(String state, String title)
  {
    appStats.reportAction(state, title);
  }
  
  /**
   * Event 1018 with the from value fixed to a SearchSource constant.
   */
  public static void reportSearchUrl(String searchUrl)
  {
    StatEvent evt = new StatEvent("1018");
    evt.put("from", SearchSource.thunder);
    evt.put("search_url", searchUrl);
    statManager.reportEvent(evt);
  }
  
  public static void reportSessionClear()
  {
    statManager.reportMemberType();
  }
  
  public static void reportSessionEnd()
  {
    statManager.reportHomeShow();
  }
  
  public static void reportSimpleEvent(String eventId)
  {
    statManager.reportEventId(eventId);
  }
  
  /**
   * Event 1033 square variants; here groupID is a String, unlike the long group ids of the 1035
   * events.
   */
  public static void reportSquareGroup(String groupId, String groupName)
  {
    StatEvent evt = new StatEvent("1033");
    evt.put("click_view", "square_group");
    evt.put("groupID", groupId);
    evt.put("groupName", groupName);
    statManager.reportEvent(evt);
  }
  
  public static void reportSquareGroupMore()
  {
    StatEvent evt = new StatEvent("1033");
    evt.put("click_view", "square_group_btn_more");
    statManager.reportEvent(evt);
  }
  
  public static void reportSquareSite(String siteName)
  {
    StatEvent evt = new StatEvent("1033");
    evt.put("click_view", "square_site");
    evt.put("siteName", siteName);
    statManager.reportEvent(evt);
  }
  
  public static void reportDetailClick()
  {
    appStats.reportListDetail();
  }
  
  public static void reportZjClick()
  {
    appStats.reportZjClick();
  }
  
  public static void reportNoticeClick()
  {
    appStats.reportNoticeClick();
  }
  
  public static void reportTarget(String target)
  {
    statManager.reportTarget(target);
  }
  
  public static void reportTargetClick(String tabName)
  {
    statManager.reportTargetClick(tabName);
  }
  
  public static void reportContinuousPlay(String continuousType)
  {
    statManager.reportContinuousPlay(continuousType);
  }
  
  public static void reportSourceEvent(String promotion)
  {
    statManager.reportPromotionShow(promotion);
  }
  
  public static void reportClickEvent(String clickEvent)
  {
    statManager.reportClickEvent(clickEvent);
  }
  
  public static void reportExitEvent(String exitEvent)
  {
    statManager.reportExitEvent(exitEvent);
  }
  
  public static void reportForgetPwdClick(String clickEvent)
  {
    statManager.reportForgetPwdClick(clickEvent);
  }
  
  public static void reportQuestionEvent(String questionEvent)
  {
    statManager.reportQuestionEvent(questionEvent);
  }
  
  public static void reportWebsiteVisit(String url)
  {
    statManager.reportWebsiteVisit(url);
  }
  
  public static void reportChannelSubscribe(String channelId)
  {
    statManager.reportChannelSubscribe(channelId);
  }
  
  public static void reportChannelCancel(String channelId)
  {
    statManager.reportChannelCancel(channelId);
  }
  
  public static void reportChannelOpen(String channelId)
  {
    statManager.reportChannelOpen(channelId);
  }
  
  public static void reportFilePath(String filePath)
  {
    statManager.reportFilePath(filePath);
  }
  
  public static void reportSuffix4015(String suffix)
  {
    statManager.reportSuffix4015(suffix);
  }
  
  public static void reportSuffix4016(String suffix)
  {
    statManager.reportSuffix4016(suffix);
  }
  
  public static void reportChannelSort(String channelId, String sortType)
  {
    statManager.reportChannelSort(channelId, sortType);
  }
  
  /**
   * Builds event 3204 here, while the other channel actions forward to the stat manager.
   */
  public static void reportChannelFilter(String channelId)
  {
    StatEvent evt = new StatEvent("3204");
    evt.put("channel_id", channelId);
    statManager.reportEvent(evt);
  }
  
  public static void reportAppInstall(String appName, String fileType)
  {
    statManager.reportAppInstall(appName, fileType);
  }
  
  public static void reportAppOpen(String eventId, String url)
  {
    statManager.reportUrlEvent(eventId, url);
  }
  
  public static void reportMovieFrom(String moviePlayId, String fromType)
  {
    statManager.reportMovieFrom(moviePlayId, fromType);
  }
  
  public static void reportTvFrom(String moviePlayId, String fromType)
  {
    statManager.reportTvFrom(moviePlayId, fromType);
  }
  
  public static void reportShare(String eventId, String sendType)
  {
    statManager.reportShare(eventId, sendType);
  }
  
  public static void reportFreeHighSpeed(String userType, String receiveResult)
  {
    statManager.reportFreeHighSpeed(userType, receiveResult);
  }
  
  public static void reportFeedback(String message, String contact)
  {
    statManager.reportFeedback(message, contact);
  }
  
  public static void reportUpdate(String fromVersion, String toVersion)
  {
    statManager.reportUpdate(fromVersion, toVersion);
  }
  
  public static void reportClickCode1009(String clickCode)
  {
    statManager.reportClickCode1009(clickCode);
  }
  
  public static void reportClickCode1011(String clickCode)
  {
    statManager.reportClickCode1011(clickCode);
  }
  
  public static void reportClickEvent8010(String clickEvent)
  {
    statManager.reportClickEvent8010(clickEvent);
  }
  
  public static void reportPageFail(String url)
  {
    appStats.reportPageFail(url);
  }
  
  public static void reportClick(String url)
  {
    appStats.reportClick(url);
  }
  
  public static void reportAppClickEvent(String clickEvent)
  {
    appStats.reportClickEvent(clickEvent);
  }
  
  public static void reportWifiConnect(String ssid)
  {
    statManager.reportWifiConnect(ssid);
  }
  
  public static void reportSearch(String keyword)
  {
    statManager.reportSearch(keyword);
  }
  
  public static void reportUmengType(String type)
  {
    statManager.reportUmengType(type);
  }
  
  /**
   * The only method that uses taskStats.
   */
  public static void reportTaskDownload(TaskInfo taskInfo, TaskDownStatInfo statInfo)
  {
    taskStats.reportTaskStat(taskInfo, statInfo);
  }
  
  public static void reportTripleEvent(String moviePlayId, String bookType, String fromType)
  {
    statManager.reportMovieBook(moviePlayId, bookType, fromType);
  }
  
  public static void reportClickUrl(String subSource, String title, String typeName)
  {
    appStats.reportClickUrl(subSource, title, typeName);
  }
  
  public static void reportTypedEvent(int duration, int times, PlaybackStage stage, String vodResourceFrom)
  {
    statManager.reportVodDuration(duration, times, stage, vodResourceFrom);
  }
  
  /**
   * The 125xx user events each carry only user_id: 12501, 12504, 12505, 12506 and 12507. Event
   * 12502 in reportCloudPlayFailed also adds cloud_play_success.
   */
  public static void reportUserCode(long userId)
  {
    StatEvent evt = new StatEvent("12505");
    evt.put("user_id", userId);
    statManager.reportEvent(evt);
  }
  
  public static void reportUserEvent12501(long userId)
  {
    StatEvent evt = new StatEvent("12501");
    evt.put("user_id", userId);
    statManager.reportEvent(evt);
  }
  
  public static void reportUserEvent(long userId)
  {
    StatEvent evt = new StatEvent("12504");
    evt.put("user_id", userId);
    statManager.reportEvent(evt);
  }
  
  public static void reportUserEvent12506(long userId)
  {
    StatEvent evt = new StatEvent("12506");
    evt.put("user_id", userId);
    statManager.reportEvent(evt);
  }
  
  /**
   * Always reports cloud_play_success as false.
   */
  public static void reportCloudPlayFailed(long userId)
  {
    StatEvent evt = new StatEvent("12502");
    evt.put("user_id", userId);
    evt.put("cloud_play_success", Boolean.valueOf(false));
    statManager.reportEvent(evt);
  }
  
  public static void reportUserEvent12507(long userId)
  {
    StatEvent evt = new StatEvent("12507");
    evt.put("user_id", userId);
    statManager.reportEvent(evt);
  }
  
  public static void reportUserNameEvent(long fileSize, String fileSuffix)
  {
    statManager.reportFileSize(fileSize, fileSuffix);
  }
  
  public static void reportVodEvent(PlayType playType, String fileName, String resourceName, String pageUrl)
  {
    statManager.reportVodPlay(playType, fileName, resourceName, pageUrl);
  }
  
  public static void reportWatchEnd(String functionName)
  {
    statManager.reportFunction(functionName);
  }
  
  public static void reportWatchStart(String tabName)
  {
    statManager.reportTab(tabName);
  }
  
  public static void reportWebEvent(String url, BrowserPageInfo fromType)
  {
    statManager.reportBrowserPageShow(url, fromType);
  }
  
  /**
   * Creates all four collaborators, so it must run before any method that uses them. Calling it
   * again replaces them with new instances. Only StatReporter2 receives the Application.
   */
  public static void initStats(Application application)
  {
    reportTask = new PlaybackLoader();
    statManager = new StatReporter2(application);
    appStats = new StatReporter();
    taskStats = new TaskStatReporter();
  }
}
