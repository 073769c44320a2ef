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

/**
 * Static facade over four reporters: statManager, appStats, taskStats and reportTask. Each method
 * forwards to one or two of them. All four stay null until initStats runs, so any report call made
 * before that throws NullPointerException.
 */
public class StatReporter3
{
  static final String TAG = StatReporter3.class.getSimpleName();
  private static StatReporter appStats;
  /**
   * One callback instance is shared by every GET that reportResourceConsume sends.
   */
  private static final ResponseCallback callback = new ReportCallback();
  /**
   * One loader object is reused for every submit. Each of reportErrorUpload and reportPeerUrl
   * overwrites its request field and result handler target just before submitting it.
   */
  private static PlaybackLoader reportTask;
  private static StatReporter2 statManager;
  private static TaskStatReporter taskStats;
  
  public static void reportActivityPause(Activity paramActivity)
  {
    statManager.onActivityPause(paramActivity);
  }
  
  public static void reportActivityResume(Activity paramActivity)
  {
    statManager.onActivityResume(paramActivity);
  }
  
  public static void reportAppError(String paramString1, String paramString2, String paramString3, int paramInt)
  {
    appStats.reportQrAction(paramString1, paramString2, paramString3, paramInt);
  }
  
  public static void reportAppStart()
  {
    statManager.onProcessKill();
  }
  
  public static void reportBoolEvent(int paramInt, String paramString, boolean paramBoolean)
  {
    statManager.reportSwitcher(paramInt, paramString, paramBoolean);
  }
  
  public static void reportCode(int paramInt)
  {
    statManager.reportMediaPlayerSizeChanged(paramInt);
  }
  
  public static void reportCodeIdEvent(long paramLong)
  {
    statManager.reportPhotoRecognition(paramLong);
  }
  
  public static void reportCodePair(int paramInt1, int paramInt2)
  {
    statManager.reportRegisterResult(paramInt1, paramInt2);
  }
  
  /**
   * Sends the same three values to both reporters, statManager first.
   */
  public static void reportCodeWithText(int paramInt1, int paramInt2, String paramString)
  {
    statManager.reportUnionLogin(paramInt1, paramInt2, paramString);
    appStats.reportThirdPartyLogin(paramInt1, paramInt2, paramString);
  }
  
  public static void reportCompoundEvent(String paramString1, PlaybackResult paramPlaybackResult, String paramString2, String paramString3, PlayType paramPlayType)
  {
    statManager.reportVodPlayState(paramString1, paramPlaybackResult, paramString2, paramString3, paramPlayType);
  }
  
  public static void reportContext(Context paramContext)
  {
    statManager.onResume(paramContext);
  }
  
  public static void reportContextPause(Context paramContext)
  {
    statManager.onPause(paramContext);
  }
  
  /**
   * Builds the crash query string by hand. Only time and rom are URL-encoded; channel, version,
   * productid, peerid, exceptionType and cid go in exactly as given. type and errno are always 1
   * here.
   */
  public static void reportCrashRom(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6, String paramString7)
  {
    PlaybackLoader localPlaybackLoader = reportTask;
    StringBuilder localStringBuilder = new StringBuilder().append("channel=" + paramString1).append("&version=" + paramString3).append("&productid=" + paramString4).append("&time=" + URLEncoder.encode(TimeStamps.getCurrentTime())).append("&peerid=" + paramString2).append("&type=1").append("&errno=1");
    // rom is brand, model and OS version joined with underscores, e.g. "brand_model_version", then
    // URL-encoded.
    String str2 = DeviceInfo.getBrand() + "_" + DeviceInfo.getModel() + "_" + DeviceInfo.getOsVersion();
    StringBuilder localStringBuilder6 = localStringBuilder.append("&rom=" + (str2 != null ? URLEncoder.encode(str2) : str2)).append("&exceptionType=" + paramString5).append("&cid=" + paramString6);
    // The upload happens only when PlatformManager.instance is set; otherwise the built string is
    // dropped and nothing is sent. paramString7 goes to the uploader as its third argument.
    if (PlatformManager.instance != null)
    {
      PlatformManager localPlatformManager = PlatformManager.instance;
      String str1 = localStringBuilder6.toString();
      CrashReportUploader.getInstance().upload("http://errors.example/cgi-bin/error_report?", str1, paramString7);
    }
  }
  
  /**
   * The same seven values are reported to both reporters, task-finished first, then accelerate.
   */
  public static void reportDownloadEvent(int paramInt1, String paramString, long paramLong1, long paramLong2, long paramLong3, boolean paramBoolean1, boolean paramBoolean2)
  {
    statManager.reportTaskFinished(paramInt1, paramString, paramLong1, paramLong2, paramLong3, paramBoolean1, paramBoolean2);
    appStats.reportAccelerate(paramInt1, paramString, paramLong1, paramLong2, paramLong3, paramBoolean1, paramBoolean2);
  }
  
  /**
   * Event 8016 always carries the single fixed pair enter_event=enter.
   */
  public static void reportEnterEvent()
  {
    StatEvent localStatEvent = new StatEvent("8016");
    localStatEvent.put("enter_event", "enter");
    statManager.reportEvent(localStatEvent);
  }
  
  /**
   * Sends the error as a POST form with type 0, unlike reportCrashRom which uses type 1. errno is
   * the long written as decimal text, e.g. 404 becomes "404".
   */
  public static void reportErrorUpload(String paramString1, String paramString2, String paramString3, String paramString4, long paramLong)
  {
    PlaybackLoader localPlaybackLoader = reportTask;
    StringBuilder localStringBuilder = new StringBuilder("http://errors.example/cgi-bin/error_report");
    HashMap localHashMap = new HashMap();
    localHashMap.put("type", "0");
    localHashMap.put("channel", paramString1);
    localHashMap.put("peerid", paramString2);
    localHashMap.put("version", paramString3);
    localHashMap.put("productid", paramString4);
    localHashMap.put("errno", paramLong + "");
    new StringBuilder("url = ").append(localStringBuilder.toString());
    // the fields go as the request's form body (the Map argument is the request headers)
    StringBuilder localForm = new StringBuilder();
    for (Object localKey : localHashMap.keySet())
      localForm.append(localForm.length() == 0 ? "" : "&").append(localKey).append("=").append(URLEncoder.encode(String.valueOf(localHashMap.get(localKey))));
    HttpRequest localHttpRequest = new HttpRequest(localStringBuilder.toString(), "POST", localForm.toString(), null, null);
    localHttpRequest.setResultHandler(new PlaybackResultHandler(localPlaybackLoader));
    // The request is stored on the shared loader before the loader is queued, so the dispatcher
    // picks up this request.
    localPlaybackLoader.request = localHttpRequest;
    RequestDispatcher.getInstance().submit(localPlaybackLoader);
    // The same error code also goes to statManager, after the network request has been queued.
    statManager.reportErrorCode(paramLong);
  }
  
  public static void reportExposure(String paramString)
  {
    statManager.reportEntrance2(paramString);
  }
  
  public static void reportFlagEvent(String paramString, boolean paramBoolean)
  {
    statManager.reportFile(paramString, paramBoolean);
  }
  
  /**
   * Each bit of paramInt4 is tested on its own, so the two targets are independent. A value of 6
   * reports to both, 2 or 4 reports to one, and 0 or 1 reports to neither. Other bits are ignored.
   */
  public static void reportFlaggedEvent(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    // flag 2 reports to the stat manager, flag 4 to the app stats
    if ((paramInt4 & 0x2) == 2) {
      statManager.reportLogin(paramInt1, paramInt2, paramInt3);
    }
    if ((paramInt4 & 0x4) == 4) {
      appStats.reportLogin(paramInt1, paramInt2, paramInt3);
    }
  }
  
  public static void reportFlushStats()
  {
    appStats.reportTaskNotice();
  }
  
  public static void reportFourInts(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    statManager.reportPayResult(paramInt1, paramInt2, paramInt3, paramInt4);
  }
  
  /**
   * Event 1036 takes resourceID as a String, while the 1034 click event below takes it as a long.
   */
  public static void reportGroupResource(String paramString1, String paramString2, long paramLong, String paramString3, String paramString4)
  {
    StatEvent localStatEvent = new StatEvent("1036");
    localStatEvent.put("click_view", paramString1);
    localStatEvent.put("groupID", paramLong);
    localStatEvent.put("groupName", paramString3);
    localStatEvent.put("resourceID", paramString2);
    localStatEvent.put("resourceName", paramString4);
    statManager.reportEvent(localStatEvent);
  }
  
  public static void reportGroupResourceClick(String paramString1, long paramLong1, String paramString2, long paramLong2, String paramString3)
  {
    StatEvent localStatEvent = new StatEvent("1034");
    localStatEvent.put("click_view", paramString1);
    localStatEvent.put("groupID", paramLong1);
    localStatEvent.put("groupName", paramString2);
    localStatEvent.put("resourceID", paramLong2);
    localStatEvent.put("resourceName", paramString3);
    statManager.reportEvent(localStatEvent);
  }
  
  /**
   * The 1035 events in this class differ only by click_view: resource_group, resource_group_join,
   * resource_comment, resource_download, resource_play and resource_group_top_join. Each adds
   * groupID plus either groupName or join fields.
   */
  public static void reportGroupView(long paramLong, String paramString)
  {
    StatEvent localStatEvent = new StatEvent("1035");
    localStatEvent.put("click_view", "resource_group");
    localStatEvent.put("groupID", paramLong);
    localStatEvent.put("groupName", paramString);
    statManager.reportEvent(localStatEvent);
  }
  
  public static void reportIdNameEvent(long paramLong, String paramString)
  {
    statManager.reportStartup(paramLong, paramString);
  }
  
  public static void reportBookType(int paramInt)
  {
    statManager.reportBookType(paramInt);
  }
  
  public static void reportLogout(int paramInt)
  {
    appStats.reportLogout(paramInt);
  }
  
  public static void reportLoginState(int paramInt)
  {
    appStats.reportPageAction(paramInt);
  }
  
  public static void reportSnifferList(int paramInt1, int paramInt2)
  {
    statManager.reportSnifferList(paramInt1, paramInt2);
  }
  
  public static void reportActionCount(int paramInt1, int paramInt2)
  {
    appStats.reportActionWithState(paramInt1, paramInt2);
  }
  
  public static void reportWebsite(int paramInt, String paramString1, String paramString2)
  {
    statManager.reportWebsiteCategory(paramInt, paramString1, paramString2);
  }
  
  public static void reportTaskAction(int paramInt, String paramString1, String paramString2)
  {
    statManager.reportClick(paramInt, paramString1, paramString2);
  }
  
  public static void reportOpenFile(int paramInt, String paramString1, String paramString2)
  {
    statManager.reportOpenFile(paramInt, paramString1, paramString2);
  }
  
  public static void reportTimedEvent(int paramInt, long paramLong, String paramString)
  {
    statManager.reportResource(paramInt, paramLong, paramString);
  }
  
  public static void reportItemPosition(String paramString, int paramInt)
  {
    statManager.reportEntrance(paramString, paramInt);
  }
  
  public static void reportPageAction(String paramString1, int paramInt, String paramString2)
  {
    statManager.reportRecommend(paramString1, paramInt, paramString2);
  }
  
  public static void reportResourceAction(String paramString1, long paramLong, String paramString2)
  {
    statManager.reportQrcodeDecode(paramString1, paramLong, paramString2);
  }
  
  /**
   * Joining adds isJoin and joinTime in place of groupName.
   */
  public static void reportJoinGroup(boolean paramBoolean, long paramLong1, long paramLong2)
  {
    StatEvent localStatEvent = new StatEvent("1035");
    localStatEvent.put("click_view", "resource_group_join");
    localStatEvent.put("isJoin", Boolean.valueOf(paramBoolean));
    localStatEvent.put("groupID", paramLong1);
    localStatEvent.put("joinTime", paramLong2);
    statManager.reportEvent(localStatEvent);
  }
  
  public static void reportListEvent(StatInfo paramReportInfo)
  {
    statManager.reportConsume(paramReportInfo);
  }
  
  /**
   * The list, Cc and Set methods each pair an appStats call with a reportWebsite code and a
   * sub-value sent as text. 4005 uses 1 for more and 2 for zt, 4010 uses 1 for notice and 2 for
   * cancel, and 4009 uses 1 for notice, 2 for click and 3 for cancel. The appStats call always
   * runs first.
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
   * One task record is reported as a download source to statManager and as an entry action to
   * appStats.
   */
  public static void reportModelEvent(TaskInfo2 paramTaskInfo2)
  {
    statManager.reportDownloadSource(paramTaskInfo2);
    appStats.reportEntryAction(paramTaskInfo2);
  }
  
  public static void reportModuleClick(String paramString)
  {
    StatEvent localStatEvent = new StatEvent("1037");
    localStatEvent.put("module", paramString);
    statManager.reportEvent(localStatEvent);
  }
  
  public static void reportNetType(String paramString, int paramInt)
  {
    StatEvent localStatEvent = new StatEvent("4108");
    localStatEvent.put("net_type", paramString);
    localStatEvent.put("ret_code", paramInt);
    statManager.reportEvent(localStatEvent);
  }
  
  /**
   * The partner id is read from DeviceInfo at call time, not cached.
   */
  public static void reportPartnerId()
  {
    StatEvent localStatEvent = new StatEvent("12004");
    localStatEvent.put("partner_id", DeviceInfo.getPartnerId());
    statManager.reportEvent(localStatEvent);
  }
  
  /**
   * statManager receives all three strings. The XLStat trace carries only the first one, as
   * memberType.
   */
  public static void reportPayByCode(String paramString1, String paramString2, String paramString3)
  {
    statManager.reportActivation(paramString1, paramString2, paramString3);
    HashMap<String, String> localHashMap = new HashMap<>();
    localHashMap.put("memberType", paramString1);
    XLStat.traceEvent(0, "payMemberByActivationCode", localHashMap);
  }
  
  /**
   * Event 8017 always carries the fixed pair pay_event=pay.
   */
  public static void reportPayEvent()
  {
    StatEvent localStatEvent = new StatEvent("8017");
    localStatEvent.put("pay_event", "pay");
    statManager.reportEvent(localStatEvent);
  }
  
  /**
   * All six values go to appStats. The XLStat trace keeps only the first, as memberType, and the
   * third, as payType, both as decimal text.
   */
  public static void reportPayMember(int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5, int paramInt6)
  {
    appStats.reportPay(paramInt1, paramInt2, paramInt3, paramInt4, paramInt5, paramInt6);
    HashMap<String, String> localHashMap = new HashMap<>();
    localHashMap.put("memberType", String.valueOf(paramInt1));
    localHashMap.put("payType", String.valueOf(paramInt3));
    XLStat.traceEvent(0, "payMember", localHashMap);
  }
  
  /**
   * Sends a click GET with fixed aid=1008, id=101 and click=1. With f null and peerid "p" the URL
   * ends "?aid=1008&id=101&f=&peerid=p&click=1". Neither value is encoded, and a null peerid is
   * appended as the text "null".
   */
  public static void reportPeerUrl(String paramString1, String paramString2)
  {
    PlaybackLoader localPlaybackLoader = reportTask;
    StringBuilder localStringBuilder = new StringBuilder("http://clicks.example:8080/?");
    localStringBuilder.append("aid=1008");
    localStringBuilder.append("&").append("id=101");
    if (paramString1 == null) {
      localStringBuilder.append("&f=");
    } else {
      localStringBuilder.append("&f=").append(paramString1);
    }
    localStringBuilder.append("&").append("peerid=").append(paramString2);
    localStringBuilder.append("&").append("click=1");
    new StringBuilder("report url = ").append((Object) localStringBuilder);
    String str = localStringBuilder.toString();
    new StringBuilder("url = ").append(str);
    HttpRequest localHttpRequest = new HttpRequest(str, "GET", null, null);
    localHttpRequest.setResultHandler(new LoggingResultHandler(localPlaybackLoader));
    localPlaybackLoader.request = localHttpRequest;
    RequestDispatcher.getInstance().submit(localPlaybackLoader);
  }
  
  public static void reportPlatformEvent(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, int paramInt, String paramString6)
  {
    appStats.reportOpenWith(paramString1, paramString2, paramString3, paramString4, paramString5, paramInt, paramString6);
  }
  
  public static void reportQuadEvent(String paramString1, String paramString2, String paramString3, String paramString4)
  {
    statManager.reportTvBook(paramString1, paramString2, paramString3, paramString4);
  }
  
  public static void reportResourceComment(long paramLong, String paramString)
  {
    StatEvent localStatEvent = new StatEvent("1035");
    localStatEvent.put("click_view", "resource_comment");
    localStatEvent.put("groupID", paramLong);
    localStatEvent.put("groupName", paramString);
    statManager.reportEvent(localStatEvent);
  }
  
  /**
   * Returns before anything is sent if opType, id or type is null or empty, because
   * TextUtils.isEmpty covers both cases.
   */
  public static void reportResourceConsume(String paramString1, String paramString2, String paramString3)
  {
    String str1 = TAG;
    new StringBuilder("func resportResourceConsum : opType = ").append(paramString1).append(" , id = ").append(paramString2).append(" , type = ").append(paramString3);
    if ((TextUtils.isEmpty(paramString1)) || (TextUtils.isEmpty(paramString2)) || (TextUtils.isEmpty(paramString3))) {
      return;
    }
    StringBuilder localStringBuilder1 = new StringBuilder();
    StringBuilder localStringBuilder2 = new StringBuilder();
    localStringBuilder1.append("http://cnc.videos.example/cgi-bin/rec_short_video?op=click");
    localStringBuilder1.append("&peerid=").append(DeviceInfo.getPeerId());
    localStringBuilder1.append("&imei=").append(DeviceInfo.getImei());
    localStringBuilder1.append("&id=").append(paramString2);
    localStringBuilder1.append("&type=").append(paramString1);
    localStringBuilder1.append("&video_type=").append(paramString3);
    // The second URL repeats the first query exactly, only on the other host, so both hosts record
    // the same click.
    localStringBuilder2.append("http://tel.videos.example/cgi-bin/rec_short_video?op=click");
    localStringBuilder2.append("&peerid=").append(DeviceInfo.getPeerId());
    localStringBuilder2.append("&imei=").append(DeviceInfo.getImei());
    localStringBuilder2.append("&id=").append(paramString2);
    localStringBuilder2.append("&type=").append(paramString1);
    localStringBuilder2.append("&video_type=").append(paramString3);
    // userid is added only when the user is logged in with a non-zero id. It is appended to both
    // URLs so the two requests stay identical apart from the host.
    if ((LoginManager.getInstance().isLoggedIn()) && (LoginManager.getInstance().getUserId() != 0L))
    {
      localStringBuilder1.append("&userid=").append(LoginManager.getInstance().getUserId());
      localStringBuilder2.append("&userid=").append(LoginManager.getInstance().getUserId());
    }
    String str2 = TAG;
    new StringBuilder("cnc = ").append(localStringBuilder1.toString()).append(" , tel = ").append(localStringBuilder2.toString());
    // The tel request is issued before the cnc one. Both share the one static callback, and
    // neither value is URL-encoded.
    HttpClient2.getInstance().getWithTag(localStringBuilder2.toString(), null, callback);
    HttpClient2.getInstance().getWithTag(localStringBuilder1.toString(), null, callback);
  }
  
  public static void reportResourceDownload(long paramLong, String paramString)
  {
    StatEvent localStatEvent = new StatEvent("1035");
    localStatEvent.put("click_view", "resource_download");
    localStatEvent.put("groupID", paramLong);
    localStatEvent.put("groupName", paramString);
    statManager.reportEvent(localStatEvent);
  }
  
  public static void reportResourceId(String paramString)
  {
    StatEvent localStatEvent = new StatEvent("2016");
    localStatEvent.put("resid", paramString);
    statManager.reportEvent(localStatEvent);
  }
  
  public static void reportResourcePlay(long paramLong, String paramString)
  {
    StatEvent localStatEvent = new StatEvent("1035");
    localStatEvent.put("click_view", "resource_play");
    localStatEvent.put("groupID", paramLong);
    localStatEvent.put("groupName", paramString);
    statManager.reportEvent(localStatEvent);
  }
  
  public static void reportResourceTopJoin(long paramLong, String paramString)
  {
    StatEvent localStatEvent = new StatEvent("1035");
    localStatEvent.put("click_view", "resource_group_top_join");
    localStatEvent.put("groupID", paramLong);
    localStatEvent.put("groupName", paramString);
    statManager.reportEvent(localStatEvent);
  }
  
  public static void reportSearchClick(String paramString1, String paramString2)
  {
    appStats.reportCooperation(paramString1, paramString2);
  }
  
  public static void reportSearchEvent(String paramString1, String paramString2)
  {
    appStats.reportDownloadAction(paramString1, paramString2);
  }
  
  public static void reportSearchResult(String paramString1, String paramString2)
  {
    appStats.reportAction(paramString1, paramString2);
  }
  
  /**
   * The from field is always SearchSource.thunder, whatever the caller is.
   */
  public static void reportSearchUrl(String paramString)
  {
    StatEvent localStatEvent = new StatEvent("1018");
    localStatEvent.put("from", SearchSource.thunder);
    localStatEvent.put("search_url", paramString);
    statManager.reportEvent(localStatEvent);
  }
  
  public static void reportSessionClear()
  {
    statManager.reportMemberType();
  }
  
  public static void reportSessionEnd()
  {
    statManager.reportHomeShow();
  }
  
  public static void reportSimpleEvent(String paramString)
  {
    statManager.reportEventId(paramString);
  }
  
  /**
   * The 1033 square events are told apart by click_view. Only square_group carries groupID and
   * groupName, and only square_site carries siteName.
   */
  public static void reportSquareGroup(String paramString1, String paramString2)
  {
    StatEvent localStatEvent = new StatEvent("1033");
    localStatEvent.put("click_view", "square_group");
    localStatEvent.put("groupID", paramString1);
    localStatEvent.put("groupName", paramString2);
    statManager.reportEvent(localStatEvent);
  }
  
  public static void reportSquareGroupMore()
  {
    StatEvent localStatEvent = new StatEvent("1033");
    localStatEvent.put("click_view", "square_group_btn_more");
    statManager.reportEvent(localStatEvent);
  }
  
  public static void reportSquareSite(String paramString)
  {
    StatEvent localStatEvent = new StatEvent("1033");
    localStatEvent.put("click_view", "square_site");
    localStatEvent.put("siteName", paramString);
    statManager.reportEvent(localStatEvent);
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
  
  public static void reportTarget(String paramString)
  {
    statManager.reportTarget(paramString);
  }
  
  public static void reportTargetClick(String paramString)
  {
    statManager.reportTargetClick(paramString);
  }
  
  public static void reportContinuousPlay(String paramString)
  {
    statManager.reportContinuousPlay(paramString);
  }
  
  public static void reportSourceEvent(String paramString)
  {
    statManager.reportPromotionShow(paramString);
  }
  
  public static void reportClickEvent(String paramString)
  {
    statManager.reportClickEvent(paramString);
  }
  
  public static void reportExitEvent(String paramString)
  {
    statManager.reportExitEvent(paramString);
  }
  
  public static void reportForgetPwdClick(String paramString)
  {
    statManager.reportForgetPwdClick(paramString);
  }
  
  public static void reportQuestionEvent(String paramString)
  {
    statManager.reportQuestionEvent(paramString);
  }
  
  public static void reportWebsiteVisit(String paramString)
  {
    statManager.reportWebsiteVisit(paramString);
  }
  
  public static void reportChannelSubscribe(String paramString)
  {
    statManager.reportChannelSubscribe(paramString);
  }
  
  public static void reportChannelCancel(String paramString)
  {
    statManager.reportChannelCancel(paramString);
  }
  
  public static void reportChannelOpen(String paramString)
  {
    statManager.reportChannelOpen(paramString);
  }
  
  public static void reportFilePath(String paramString)
  {
    statManager.reportFilePath(paramString);
  }
  
  public static void reportSuffix4015(String paramString)
  {
    statManager.reportSuffix4015(paramString);
  }
  
  public static void reportSuffix4016(String paramString)
  {
    statManager.reportSuffix4016(paramString);
  }
  
  public static void reportChannelSort(String paramString1, String paramString2)
  {
    statManager.reportChannelSort(paramString1, paramString2);
  }
  
  public static void reportChannelFilter(String paramString)
  {
    StatEvent localStatEvent = new StatEvent("3204");
    localStatEvent.put("channel_id", paramString);
    statManager.reportEvent(localStatEvent);
  }
  
  public static void reportAppInstall(String paramString1, String paramString2)
  {
    statManager.reportAppInstall(paramString1, paramString2);
  }
  
  public static void reportAppOpen(String paramString1, String paramString2)
  {
    statManager.reportUrlEvent(paramString1, paramString2);
  }
  
  public static void reportMovieFrom(String paramString1, String paramString2)
  {
    statManager.reportMovieFrom(paramString1, paramString2);
  }
  
  public static void reportTvFrom(String paramString1, String paramString2)
  {
    statManager.reportTvFrom(paramString1, paramString2);
  }
  
  public static void reportShare(String paramString1, String paramString2)
  {
    statManager.reportShare(paramString1, paramString2);
  }
  
  public static void reportFreeHighSpeed(String paramString1, String paramString2)
  {
    statManager.reportFreeHighSpeed(paramString1, paramString2);
  }
  
  public static void reportFeedback(String paramString1, String paramString2)
  {
    statManager.reportFeedback(paramString1, paramString2);
  }
  
  public static void reportUpdate(String paramString1, String paramString2)
  {
    statManager.reportUpdate(paramString1, paramString2);
  }
  
  public static void reportClickCode1009(String paramString)
  {
    statManager.reportClickCode1009(paramString);
  }
  
  public static void reportClickCode1011(String paramString)
  {
    statManager.reportClickCode1011(paramString);
  }
  
  public static void reportClickEvent8010(String paramString)
  {
    statManager.reportClickEvent8010(paramString);
  }
  
  public static void reportPageFail(String paramString)
  {
    appStats.reportPageFail(paramString);
  }
  
  public static void reportClick(String paramString)
  {
    appStats.reportClick(paramString);
  }
  
  public static void reportAppClickEvent(String paramString)
  {
    appStats.reportClickEvent(paramString);
  }
  
  public static void reportWifiConnect(String paramString)
  {
    statManager.reportWifiConnect(paramString);
  }
  
  public static void reportSearch(String paramString)
  {
    statManager.reportSearch(paramString);
  }
  
  public static void reportUmengType(String paramString)
  {
    statManager.reportUmengType(paramString);
  }
  
  /**
   * This is the only method that goes to taskStats.
   */
  public static void reportTaskDownload(TaskInfo paramTaskInfo, TaskDownStatInfo paramTaskDownStatInfo)
  {
    taskStats.reportTaskStat(paramTaskInfo, paramTaskDownStatInfo);
  }
  
  public static void reportTripleEvent(String paramString1, String paramString2, String paramString3)
  {
    statManager.reportMovieBook(paramString1, paramString2, paramString3);
  }
  
  public static void reportClickUrl(String paramString1, String paramString2, String paramString3)
  {
    appStats.reportClickUrl(paramString1, paramString2, paramString3);
  }
  
  public static void reportTypedEvent(int paramInt1, int paramInt2, PlaybackStage paramPlaybackStage, String paramString)
  {
    statManager.reportVodDuration(paramInt1, paramInt2, paramPlaybackStage, paramString);
  }
  
  /**
   * Events 12501, 12504, 12505, 12506 and 12507 all carry only user_id; the event id alone tells
   * them apart.
   */
  public static void reportUserCode(long paramLong)
  {
    StatEvent localStatEvent = new StatEvent("12505");
    localStatEvent.put("user_id", paramLong);
    statManager.reportEvent(localStatEvent);
  }
  
  public static void reportUserEvent12501(long paramLong)
  {
    StatEvent localStatEvent = new StatEvent("12501");
    localStatEvent.put("user_id", paramLong);
    statManager.reportEvent(localStatEvent);
  }
  
  public static void reportUserEvent(long paramLong)
  {
    StatEvent localStatEvent = new StatEvent("12504");
    localStatEvent.put("user_id", paramLong);
    statManager.reportEvent(localStatEvent);
  }
  
  public static void reportUserEvent12506(long paramLong)
  {
    StatEvent localStatEvent = new StatEvent("12506");
    localStatEvent.put("user_id", paramLong);
    statManager.reportEvent(localStatEvent);
  }
  
  /**
   * Event 12502 is sent only for failure here, so cloud_play_success is always false.
   */
  public static void reportCloudPlayFailed(long paramLong)
  {
    StatEvent localStatEvent = new StatEvent("12502");
    localStatEvent.put("user_id", paramLong);
    localStatEvent.put("cloud_play_success", Boolean.valueOf(false));
    statManager.reportEvent(localStatEvent);
  }
  
  public static void reportUserEvent12507(long paramLong)
  {
    StatEvent localStatEvent = new StatEvent("12507");
    localStatEvent.put("user_id", paramLong);
    statManager.reportEvent(localStatEvent);
  }
  
  public static void reportUserNameEvent(long paramLong, String paramString)
  {
    statManager.reportFileSize(paramLong, paramString);
  }
  
  public static void reportVodEvent(PlayType paramPlayType, String paramString1, String paramString2, String paramString3)
  {
    statManager.reportVodPlay(paramPlayType, paramString1, paramString2, paramString3);
  }
  
  public static void reportWatchEnd(String paramString)
  {
    statManager.reportFunction(paramString);
  }
  
  public static void reportWatchStart(String paramString)
  {
    statManager.reportTab(paramString);
  }
  
  public static void reportWebEvent(String paramString, BrowserPageInfo paramBrowserPageInfo)
  {
    statManager.reportBrowserPageShow(paramString, paramBrowserPageInfo);
  }
  
  /**
   * Must run before any other method in this class. Calling it again replaces all four reporters
   * with fresh instances, and later calls go to the new ones.
   */
  public static void initStats(Application paramApplication)
  {
    reportTask = new PlaybackLoader();
    statManager = new StatReporter2(paramApplication);
    appStats = new StatReporter();
    taskStats = new TaskStatReporter();
  }
}
