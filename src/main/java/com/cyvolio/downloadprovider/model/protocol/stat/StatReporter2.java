/*
 * Builds analytics events and sends each one to two sinks: a StatManager taken from the context
 * and an OnlineConfigHelper, which the constructor registers with MobclickAgent's online
 * configuration. Most report methods fill a StatEvent keyed by a numeric event id and pass it to
 * reportEvent, which sends the same event to both sinks. Where a field holds detail such as a URL,
 * file name, user id or duration, the method sends the full event to StatManager first. It then
 * removes those keys and passes the smaller event to the helper, sometimes through reportWithValue
 * with a numeric value. A few methods also emit XLStat trace events or ActionTracker calls, and
 * the lifecycle methods forward resume, pause and process-kill notifications to the helper or to
 * MobclickAgent.
 */
package com.cyvolio.downloadprovider.model.protocol.stat;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.cyvolio.statistics.OnlineConfigHelper;
import com.cyvolio.statistics.StatEvent;
import com.cyvolio.statistics.StatManager;
import com.cyvolio.statistics.tracking.ActionTracker;
import com.cyvolio.downloadprovider.app.FileCategory;
import com.cyvolio.downloadprovider.category.FileCategoryHelper;
import com.cyvolio.downloadprovider.member.login.LoginManager;
import com.cyvolio.downloadprovider.model.ConsumeStatInfo;
import com.cyvolio.downloadprovider.model.TaskInfo2;
import com.cyvolio.downloadprovider.model.StatInfo;
import com.cyvolio.downloadprovider.util.FileUtil;
import com.cyvolio.downloadprovider.vod.protocol.PlayType;
import com.cyvolio.downloadprovider.web.BrowserPageInfo;
import com.cyvolio.downloadprovider.web.WebLauncher;
import com.cyvolio.stat.xlstat.XLStat;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * Most report methods have package-private access, so callers outside this package can reach only
 * the public ones.
 */
public class StatReporter2 {
	private static final String TAG = StatReporter2.class.getName();

	/**
	 * Receives every event with all of its fields, including the detailed ones that are stripped
	 * before the helper call.
	 */
	private StatManager statManager;

	/**
	 * Second sink, which mostly receives trimmed events. Its configListener is registered with
	 * MobclickAgent, and its context field is what onProcessKill hands to MobclickAgent.
	 */
	private OnlineConfigHelper onlineConfigHelper;

	/**
	 * The helper's listener is set before updateOnlineConfig is requested, so it is already
	 * registered when the request is made.
	 */
	public StatReporter2(Context context) {
		this.statManager = StatManager
				.getInstance(context);
		this.onlineConfigHelper = new OnlineConfigHelper(
				context);
		MobclickAgent.setOnlineConfigureListener(this.onlineConfigHelper.configListener);
		MobclickAgent.updateOnlineConfig(context);
	}

	/**
	 * Booleans are sent as the strings "true" and "false" rather than as Boolean objects; this
	 * gives the same result as String.valueOf(b).
	 */
	private static String boolToString(boolean b) {
		if (b) {
			return "true";
		}
		return "false";
	}

	// Sends the complete event to the stat manager
	private void sendToStatManager(StatEvent evt) {
		this.statManager.report(evt);
	}

	// Sends the event to the online-config channel, usually after detailed fields were removed
	private void sendToOnlineConfig(StatEvent evt) {
		this.onlineConfigHelper.report(evt);
	}

	
	/**
	 * Error codes carry no detail, so the whole event goes to both sinks unchanged.
	 */
	final void reportErrorCode(long errorCode) {
		StatEvent evt = new StatEvent(
				String.valueOf(4100));
		evt.put("errorCode", errorCode);
		reportEvent(evt);
	}

	
	/**
	 * Event 4101. The full event, including the encoded file name and the byte counts, goes to
	 * StatManager. The helper later gets only the task type and the mode flags, plus totalTime as
	 * a separate numeric value.
	 */
	final void reportTaskFinished(int taskType, String fileName,
			long p2pDownloadSize, long highSpeedDownloadSize, long totalTime,
			boolean isP2pModeEnable, boolean isHighSpeedModeEnable) {
		StatEvent evt = new StatEvent(
				String.valueOf(4101));
		evt.put("taskType", taskType);

		// An empty string stands in when fileName is null. Otherwise the name is URL-encoded as
		// UTF-8, so "a b.mp4" becomes "a+b.mp4". UTF-8 is always supported, so the empty catch
		// does not drop real names.
		String fname = "";
		try {
			if (fileName != null) {
				fname = URLEncoder.encode(fileName, "UTF-8");
			}
		} catch (UnsupportedEncodingException e) {
		}
		evt.put("fileName", fname);
		evt.put("p2pSize", p2pDownloadSize);
		evt.put("highSpeedSize", highSpeedDownloadSize);
		evt.put("totalTime", totalTime);
		evt.put("isP2pMode", boolToString(isP2pModeEnable));
		evt.put("isHighSpeedMode", boolToString(isHighSpeedModeEnable));
		evt.put("isHgihSpeedUseable", boolToString(isHighSpeedModeEnable));

		sendToStatManager(evt);

		// These removals come after the StatManager call, so only the helper call sees the event
		// without them.
		evt.remove("fileName");
		evt.remove("p2pSize");
		evt.remove("highSpeedSize");
		evt.remove("totalTime");
		// totalTime is passed as the event's value instead of as a field.
		this.onlineConfigHelper.reportWithValue(evt, totalTime);
	}

	/**
	 * The caller's actionId becomes the event id itself. The clicked and attach keys are added
	 * only when their argument is non-null, so passing null for both sends an event that carries
	 * only the id.
	 */
	final void reportClick(int actionId, String clickedView, String message) {
		String logTag = TAG;
		new StringBuilder("func reportClick : actionId = ").append(actionId)
				.append(" , clickedView = ").append(clickedView)
				.append(" , message = ").append(message);
		StatEvent evt = new StatEvent(
				String.valueOf(actionId));
		if (clickedView != null) {
			evt.put("clicked", clickedView);
		}
		if (message != null) {
			evt.put("attach", message);
		}
		reportEvent(evt);
	}

	
	/**
	 * Event 4102 records where a download came from. It encodes the referrer and download URLs for
	 * StatManager only and adds per-source flag and type details. It also traces the raw URLs
	 * through XLStat.
	 */
	final void reportDownloadSource(TaskInfo2 downloadTaskInfo) {
		StatEvent evt = new StatEvent(
				String.valueOf(4102));
		// Any fromType without a case, for example 7, 20 or 25, keeps this default label, the same
		// label that code 3 produces.
		String from = "fromNormalManual";
		switch (downloadTaskInfo.fromType) {
		case 1:
			from = "fromTwoDimensionCode";
			break;
		case 2:
			from = "fromBrowser";
			break;
		case 3:
			from = "fromNormalManual";
			break;
		case 4:
			from = "fromNormalHoldUp";
			break;
		case 5:
			from = "fromSniffer";
			break;
		case 6:
			from = "fromFastCamera";
			break;
		case 9:
			from = "fromBtManual";
			break;
		case 10:
			from = "fromBtAuto";
			break;
		case 11:
			from = "fromBtHoldUp";
			break;
		case 12:
			from = "fromXunleiScanCodeNormal";
			break;
		case 13:
			from = "fromXunleiScanCodeLaunch";
			break;
		case 14:
			from = "fromXunleiScanCodeHoldUp";
			break;
		case 15:
			from = "fromXunleiScanCodeAssist";
			break;
		case 16:
			from = "fromXunleiHub";
			break;
		case 17:
			from = "fromCarousel";
			break;
		case 18:
			from = "fromWeibo";
			break;
		case 19:
			from = "fromShake";
			break;
		case 21:
			from = "fromPushMessage";
			break;
		case 22:
			from = "fromSearch";
			break;
		case 23:
			from = "fromApkRecommend";
			break;
		case 24:
			from = "fromChannelGame";
			break;
		case 26:
			from = "fromCloudlist";
			break;
		case 27:
			from = "fromCopyrightPage";
			break;
		case 28:
			from = "fromLixian";
			break;
		case 29:
			from = "fromVodHistory";
			break;
		case 30:
			from = "fromGroup";
			break;
		case 36:
			from = "fromFriendGroupList";
			break;
		}
		evt.put("from", from);

		// The referrer URL is URL-encoded the same way as file names, and a null referrer becomes
		// an empty string.
		String fname = "";
		try {
			if (downloadTaskInfo.refUrl != null) {
				fname = URLEncoder.encode(downloadTaskInfo.refUrl, "UTF-8");
			}
		} catch (UnsupportedEncodingException e) {
		}
		evt.put("refUrl", fname);

		// fname is reset here so that a null download URL records an empty string instead of
		// inheriting the encoded referrer.
		fname = "";
		try {
			if (downloadTaskInfo.url != null) {
				fname = URLEncoder.encode(downloadTaskInfo.url, "UTF-8");
			}
		} catch (UnsupportedEncodingException e) {
		}
		evt.put("downloadUrl", fname);

		// flag and type stay empty unless the source below fills them, and both keys are always
		// sent.
		String flag = "";
		String type = "";
		switch (downloadTaskInfo.fromType) {
		case 1:
			flag = String.valueOf(downloadTaskInfo.scanFlag ? 1 : 0);
			break;
		case 2:
			type = downloadTaskInfo.browserType;
			break;
		case 3:
			if (downloadTaskInfo.url != null
					&& ((downloadTaskInfo.url.startsWith("http:"))
					|| (downloadTaskInfo.url.startsWith("https:"))
					|| (downloadTaskInfo.url.startsWith("thunder:"))
					|| (downloadTaskInfo.url.startsWith("ed2k:"))
					|| (downloadTaskInfo.url.startsWith("magnet:"))
					|| (downloadTaskInfo.url.startsWith("ftp:")))) {
				// The prefix check guarantees a colon, so endIdx is never -1. The shortest case,
				// "ftp:", gives 3.
				int endIdx = downloadTaskInfo.url.indexOf(":");
				type = downloadTaskInfo.url.substring(0, endIdx);
			}

			break;
		case 5:
			// Sniffer downloads send snifferFlag as the flag. Page type 1 maps to "transcode" and
			// 2 to "hub", and any other value leaves type empty.
			flag = downloadTaskInfo.snifferFlag;
			switch (downloadTaskInfo.snifferPageType) {
			case 1:
				type = "transcode";
				break;
			case 2:
				type = "hub";
			}

			break;
		case 16:
			type = downloadTaskInfo.hubType;
			break;
		case 21:
			flag = String.valueOf(downloadTaskInfo.pushId);
			break;
		case 22:
			flag = String.valueOf(downloadTaskInfo.searchFlag);
			type = downloadTaskInfo.searchType;
			break;
		}
		// An explicit suffix is used as given. Otherwise the URL's category decides: a known
		// category sends the URL's file extension, and E_OTHER_CATEGORY sends the literal "other".
		if (!TextUtils.isEmpty(downloadTaskInfo.suffix)) {
			evt.put("suffix", downloadTaskInfo.suffix);
		} else {
			FileCategory category = FileCategoryHelper
					.getCategory(downloadTaskInfo.url);
			if (category != FileCategory.E_OTHER_CATEGORY) {
				evt.put("suffix",
						FileUtil
								.getFileExtension(downloadTaskInfo.url));
			} else {
				evt.put("suffix", "other");
			}
		}
		evt.put("flag", flag);
		evt.put("type", type);

		// The two URL keys are removed only after the StatManager call, so the helper receives the
		// source, suffix, flag and type fields.
		sendToStatManager(evt);

		evt.remove("refUrl");
		evt.remove("downloadUrl");
		sendToOnlineConfig(evt);

		// The trace uses the raw, unencoded URLs. It is skipped when the URL is null or empty, and
		// refUrl may be null inside the map.
		String url = downloadTaskInfo.url;
		String refUrl = downloadTaskInfo.refUrl;
		if ((url != null) && (url.length() > 0)) {
			HashMap<String, String> attributes = new HashMap<>();
			attributes.put("downloadUrl", url);
			attributes.put("refUrl", refUrl);
			XLStat.traceEvent(0, "download", attributes);
		}
	}

	
	/**
	 * Event 4002. The stage maps to a type code: play 1, buffer 2, first_buffer 3 and vod_use 4.
	 * Switching on a null stage throws NullPointerException.
	 */
	final void reportVodDuration(int duration, int times, PlaybackStage vodPlayEvent,
			String vodResourceFrom) {
		StatEvent evt = new StatEvent(
				String.valueOf(4002));
		evt.put("vodDuration", duration);

		switch (vodPlayEvent) {
		case buffer:
			evt.put("vodDurationType", 2);
			break;
		case play:
			evt.put("vodDurationType", 1);
			break;
		case first_buffer:
			evt.put("vodDurationType", 3);
			break;
		case vod_use:
			evt.put("vodDurationType", 4);
			break;
		}

		evt.put("times", times);
		evt.put("vodResourceFrom", vodResourceFrom);

		sendToStatManager(evt);

		// The helper gets the duration as a value scaled by 1000, for example 12 becomes 12000.
		// The product is computed in int arithmetic, so it is exact only while duration is at most
		// 2147483.
		evt.remove("vodDuration");

		this.onlineConfigHelper.reportWithValue(evt, duration * 1000);
	}

	
	/**
	 * Event 4003. A failure reason is attached only when the result is failed. The play type maps
	 * to the same vodBehaviorSource labels that reportVodPlay uses.
	 */
	final void reportVodPlayState(String taskType, PlaybackResult playbackResult,
			String vodResourceFrom, String vodFailReason, PlayType playType) {
		StatEvent evt = new StatEvent(
				String.valueOf(4003));

		switch (playbackResult) {
		case failed:
			evt.put("vodPlayState", "fail");
			evt.put("vodfailreason", vodFailReason);
			break;
		case success:
			evt.put("vodPlayState", "sucess");
			break;
		}

		evt.put("vodFormatType", taskType);

		evt.put("vodResourceFrom", vodResourceFrom);

		switch (playType) {
		case local_appinner:
			evt.put("vodBehaviorSource", "local");
			break;
		case webpage:
			evt.put("vodBehaviorSource", "resourceDetail");
			break;
		case normal:
			evt.put("vodBehaviorSource", "taskDetail");
			break;
		case local_system:
			evt.put("vodBehaviorSource", "local_system");
			break;
		case lixian:
			evt.put("vodBehaviorSource", "lixian");
			break;
		case vod_history:
			evt.put("vodBehaviorSource", "vod_history");
			break;
		case cloudlist:
			evt.put("vodBehaviorSource", "cloudlist");
		}

		// VIP status is read from LoginManager at the moment of reporting and stored as a Boolean
		// object.
		evt.put("isVIP", Boolean.valueOf(LoginManager.getInstance().isVip()));

		reportEvent(evt);
	}

	final void reportPayResult(int payResult, int payDayNum, int payType, int payRespSource) {
		StatEvent evt = new StatEvent(
				String.valueOf(8009));
		evt.put("result", payResult);
		evt.put("dayNum", payDayNum);
		evt.put("payType", payType);
		evt.put("payStyle", payRespSource);
		reportEvent(evt);
	}

	/**
	 * Event 4001. Each play type sets a behavior-source label and also notifies ActionTracker.
	 * local_appinner, normal and local_system count as local plays, while webpage, lixian,
	 * vod_history and cloudlist pass the file and resource names as online plays.
	 */
	final void reportVodPlay(PlayType vodResourceFrom, String fileName, String resourceName,
			String pageUrl) {
		StatEvent evt = new StatEvent(
				String.valueOf(4001));

		evt.put("vodUrl", fileName);
		evt.put("vodTitle", resourceName);

		switch (vodResourceFrom) {
		case local_appinner:
			evt.put("vodBehaviorSource", "local");
			ActionTracker.trackLocalPlay();
			break;
		case webpage:
			evt.put("vodBehaviorSource", "resourceDetail");
			ActionTracker.trackOnlinePlay(fileName, resourceName);
			break;
		case normal:
			evt.put("vodBehaviorSource", "taskDetail");
			ActionTracker.trackLocalPlay();
			break;
		case local_system:
			evt.put("vodBehaviorSource", "local_system");
			ActionTracker.trackLocalPlay();
			break;
		case lixian:
			evt.put("vodBehaviorSource", "lixian");
			ActionTracker.trackOnlinePlay(fileName, resourceName);
			break;
		case vod_history:
			evt.put("vodBehaviorSource", "vod_history");
			ActionTracker.trackOnlinePlay(fileName, resourceName);
			break;
		case cloudlist:
			evt.put("vodBehaviorSource", "cloudlist");
			ActionTracker.trackOnlinePlay(fileName, resourceName);
		}

		// Only whether pageUrl is non-empty is recorded, as "true" or "false"; the URL itself is
		// never sent.
		if (!TextUtils.isEmpty(pageUrl))
			evt.put("byCopyrightPage", Boolean.TRUE.toString());
		else {
			evt.put("byCopyrightPage", Boolean.FALSE.toString());
		}
		evt.put("isVIP", Boolean.valueOf(LoginManager.getInstance().isVip()));
   
		sendToStatManager(evt);

		evt.remove("vodUrl");
		evt.remove("vodTitle");
		sendToOnlineConfig(evt);
	}

	final void reportRegisterResult(int registerType, int registerResult) {
		StatEvent evt = new StatEvent(
				String.valueOf(8008));
		evt.put("type", registerType);
		evt.put("registerResult", registerResult);
		reportEvent(evt);
	}

	/**
	 * This is the shared path: StatManager first, then the helper, each with every field. Methods
	 * that must keep fields away from the helper call the two private senders instead.
	 */
	public final void reportEvent(StatEvent evt) {
		this.statManager.report(evt);
		this.onlineConfigHelper.report(evt);
	}

	
	/**
	 * Event 3211. Values outside 1 and 2 simply omit the matching key, so (1, 3) sends only
	 * sniffer_list_type = "download".
	 */
	final void reportSnifferList(int listType, int nodeType) {
		StatEvent evt = new StatEvent(String.valueOf(3211));

		switch (listType) {
		case 1:
			evt.put("sniffer_list_type", "download");
			break;
		case 2:
			evt.put("sniffer_list_type", "vod");
			break;
		}

		switch (nodeType) {
		case 1:
			evt.put("sniffer_page_type", "transcode");
			break;
		case 2:
			evt.put("sniffer_page_type", "hub");
		}

		reportEvent(evt);
	}

	
	final void reportClickEvent8010(String clickEvent) {
		StatEvent evt = new StatEvent(
				String.valueOf(8010));
		evt.put("click_event", clickEvent);
		reportEvent(evt);
	}

	
	final void reportQuestionEvent(String questionEvent) {
		StatEvent evt = new StatEvent(
				String.valueOf(8014));
		evt.put("question_event", questionEvent);
		reportEvent(evt);
	}

	
	/**
	 * After event 12001 is sent, the feature use is also recorded with ActionTracker.
	 */
	final void reportFreeHighSpeed(String userType, String receiveResult) {
		StatEvent evt = new StatEvent(
				String.valueOf(12001));
		evt.put("user_type", userType);
		evt.put("receive_result", receiveResult);
		reportEvent(evt);

		ActionTracker.trackFeature("freeHighSpeed");
	}

	
	/**
	 * The activation result is stored under the key "pay_result".
	 */
	final void reportActivation(String userType, String activistResult,
			String activateSource) {
		StatEvent evt = new StatEvent(
				String.valueOf(8011));
		evt.put("pay_result", activistResult);
		evt.put("user_type", userType);
		evt.put("activation_source", activateSource);
		reportEvent(evt);
	}

	
	final void reportExitEvent(String exitEvent) {
		StatEvent evt = new StatEvent(
				String.valueOf(8013));
		evt.put("exit_event", exitEvent);
		reportEvent(evt);
	}

	
	final void reportClickCode1011(String clickCode) {
		StatEvent evt = new StatEvent(
				String.valueOf(1011));
		evt.put("clickCode", clickCode);
		reportEvent(evt);
	}

	
	final void reportForgetPwdClick(String clickForgetPwdEvent) {
		StatEvent evt = new StatEvent(
				String.valueOf(8018));
		evt.put("click_forget_pwd_event", clickForgetPwdEvent);
		reportEvent(evt);
	}

	
	final void reportClickCode1009(String clickCode) {
		StatEvent evt = new StatEvent(
				String.valueOf(1009));
		evt.put("clickCode", clickCode);
		reportEvent(evt);
	}

	
	final void reportClickEvent(String clickEvent) {
		StatEvent evt = new StatEvent(
				String.valueOf(8012));
		evt.put("click_event", clickEvent);
		reportEvent(evt);
	}

	
	/**
	 * success is stored as a Boolean object rather than through boolToString.
	 */
	final void reportFile(String format, boolean success) {
		StatEvent evt = new StatEvent(
				String.valueOf(7015));
		evt.put("format", format);
		evt.put("success", Boolean.valueOf(success));
		reportEvent(evt);
	}

	
	final void reportSuffix4016(String suffix) {
		StatEvent evt = new StatEvent(
				String.valueOf(4016));
		evt.put("suffix", suffix);
		reportEvent(evt);
	}

	/**
	 * Only ConsumeStatInfo instances produce event 2018. Other StatInfo types and null are ignored
	 * without error, because instanceof is false for null.
	 */
	public final void reportConsume(StatInfo consumeObj) {
		if ((consumeObj instanceof ConsumeStatInfo)) {
			ConsumeStatInfo c = (ConsumeStatInfo) consumeObj;
			StatEvent evt = new StatEvent(
					String.valueOf(2018));
			evt.put("consumetype", c.consumeType);
			evt.put("moudle", c.module);
			evt.put("resid", c.resId);
			evt.put("restype", c.resType);
			evt.put("refreshtime", c.refreshTime);
			evt.put("refreshmode", c.getRefreshMode());

			evt.put("collector", c.collector);
			evt.put("category", c.category);
			reportEvent(evt);
		}
	}

	
	final void reportMetrics(String metrics, String dispSize) {
		StatEvent evt = new StatEvent(
				String.valueOf(1002));
		evt.put("metrics", metrics);
		evt.put("dispSize", dispSize);
		reportEvent(evt);
	}

	/**
	 * The result field is always the fixed success string, and the XLStat trace always records
	 * result "0" with the scan time as text.
	 */
	final void reportPhotoRecognition(long scanTime) {
		StatEvent evt = new StatEvent(
				String.valueOf(1006));
		evt.put("result", "sucess");
		evt.put("scanTime", scanTime);
		reportEvent(evt);
		HashMap<String, String> attributes = new HashMap<>();
		attributes.put("result", String.valueOf(0));
		attributes.put("scantime", String.valueOf(scanTime));

		XLStat.traceEvent(0, "photographRecognition", attributes);
	}

	final void reportChannelSort(String channelId, String sortType) {
		StatEvent evt = new StatEvent(
				String.valueOf(3205));
		evt.put("channel_id", channelId);
		evt.put("channel_sort_type", sortType);
		reportEvent(evt);
	}

	/**
	 * The message is cut to its first 100 characters before both reports, so a 150-character
	 * message sends 100. A null msg throws at length().
	 */
	public final void reportFeedback(String msg, String contact) {
		if (msg.length() > 100) {
			msg = msg.substring(0, 100);
		}
		StatEvent evt = new StatEvent(
				String.valueOf(1031));
		evt.put("msg", msg);
		evt.put("contact", contact);
		reportEvent(evt);

		HashMap<String, String> attributes = new HashMap<>();
		attributes.put("msg", msg);
		attributes.put("contact", contact);

		XLStat.traceEvent(0, "feedback", attributes);
	}

	
	/**
	 * The keyword goes to both event sinks and to an XLStat "search" trace.
	 */
	public final void reportSearch(String keyword) {
		StatEvent evt = new StatEvent(
				String.valueOf(1030));
		evt.put("keyword", keyword);
		reportEvent(evt);

		HashMap<String, String> attributes = new HashMap<>();
		attributes.put("keyword", keyword);

		XLStat.traceEvent(0, "search", attributes);
	}

	/**
	 * Both version strings go to event 1032 and to an XLStat trace.
	 */
	public final void reportUpdate(String fromVersion, String toVersion) {
		StatEvent evt = new StatEvent(
				String.valueOf(1032));
		evt.put("fromVersion", fromVersion);
		evt.put("toVersion", toVersion);
		reportEvent(evt);

		HashMap<String, String> attributes = new HashMap<>();
		attributes.put("fromVersion", fromVersion);
		attributes.put("toVersion", toVersion);

		XLStat.traceEvent(0, "updateXunlei", attributes);
	}

	
	public final void reportTab(String tabName) {
		StatEvent evt = new StatEvent(
				String.valueOf(1040));
		evt.put("whichTab", tabName);
		reportEvent(evt);
	}

	
	/**
	 * Besides event 11005, this records a fixed channel name with ActionTracker.
	 */
	public final void reportUmengType(String type) {
		StatEvent evt = new StatEvent(
				String.valueOf(11005));
		evt.put("type", type);
		reportEvent(evt);
		ActionTracker.trackChannel("umeng");
	}

	
	public final void reportFunction(String functionName) {
		StatEvent evt = new StatEvent(
				String.valueOf(3215));
		evt.put("whichFunction", functionName);
		reportEvent(evt);
	}

	
	public final void reportEntrance2(String entranceName) {
		StatEvent evt = new StatEvent(
				String.valueOf(1041));
		evt.put("whichEntrance", entranceName);
		reportEvent(evt);
	}

	
	final void reportPromotionShow(String promotion) {
		String logTag = TAG;
		new StringBuilder("func reportPromotionDialogShow : promotion = ")
				.append(promotion);
		StatEvent evt = new StatEvent(
				String.valueOf(12003));
		evt.put("promotion", promotion);
		reportEvent(evt);
	}

	
	final void reportChannelOpen(String channelId) {
		StatEvent evt = new StatEvent(
				String.valueOf(3207));
		evt.put("channel_id", channelId);
		reportEvent(evt);
	}

	
	final void reportHomeShow() {
		String logTag = TAG;
		StatEvent evt = new StatEvent(
				String.valueOf(1003));
		reportEvent(evt);
	}

	/**
	 * Event 1005 stores downloadCount under resId, totalSize under resTime and resourceSize under
	 * resType. All three are stripped before the helper call, so the helper gets an event with
	 * only its id.
	 */
	final void reportResource(int downloadCount, long totalSize,
			String resourceSize) {
		StatEvent evt = new StatEvent(
				String.valueOf(1005));
		evt.put("resId", downloadCount);
		evt.put("resTime", totalSize);
		evt.put("resType", resourceSize);

		sendToStatManager(evt);

		evt.remove("resId");
		evt.remove("resTime");
		evt.remove("resType");
		sendToOnlineConfig(evt);
	}

	
	final void reportSuffix4015(String suffix) {
		StatEvent evt = new StatEvent(
				String.valueOf(4015));
		evt.put("suffix", suffix);
		reportEvent(evt);
	}

	/**
	 * Startup time and network state go to both sinks unchanged.
	 */
	final void reportStartup(long startupDuration, String networkState) {
		StatEvent evt = new StatEvent(
				String.valueOf(1001));
		evt.put("time", startupDuration);
		evt.put("netType", networkState);
		reportEvent(evt);
	}

	/**
	 * bookType 1 maps to "book" and 2 to "game", and every other value to "media". put returns the
	 * event, which lets it be built and reported in one expression.
	 */
	final void reportBookType(int bookType) {
		String type = "media";
		if (bookType == 1) {
			type = "book";
		} else if (bookType == 2) {
			type = "game";
		}
		reportEvent(new StatEvent(
				String.valueOf(2008)).put("restype", type));
	}

	/**
	 * The parameters are stored under different key names: loginType as loginResult, source as
	 * userType and followFlag as isAnnualFee. isFromThunder is always 0.
	 */
	final void reportLogin(int loginType, int source, int followFlag) {
		StatEvent evt = new StatEvent(
				String.valueOf(8006));
		evt.put("loginResult", loginType);
		evt.put("userType", source);
		evt.put("isAnnualFee", followFlag);
		evt.put("isFromThunder", 0);
		reportEvent(evt);
	}

	final void reportChannelSubscribe(String channelId) {
		StatEvent evt = new StatEvent(
				String.valueOf(3203));
		evt.put("channel_id", channelId);
		reportEvent(evt);
	}

	/**
	 * userId goes only to StatManager; the helper sees the login result and union kind.
	 */
	final void reportUnionLogin(int loginType, int unionType, String userId) {
		StatEvent evt = new StatEvent(
				String.valueOf(8007));
		evt.put("loginResult", loginType);
		evt.put("unionKind", unionType);
		evt.put("userId", userId);
		sendToStatManager(evt);

		evt.remove("userId");
		sendToOnlineConfig(evt);
	}

	/**
	 * No field is removed, so the result matches reportEvent: StatManager first, then the helper.
	 */
	final void reportTarget(String target) {
		StatEvent evt = new StatEvent(
				String.valueOf(1038));
		evt.put("target", target);
		String logTag = TAG;
		sendToStatManager(evt);
		sendToOnlineConfig(evt);
	}

	
	/**
	 * The event id is whatever the caller passes, and the checked state is sent as 1 or 0.
	 */
	final void reportSwitcher(int event, String buttonName, boolean isChecked) {
		StatEvent evt = new StatEvent(
				String.valueOf(event));
		evt.put("switcher_clicked", buttonName);
		evt.put("switcher_state", isChecked ? 1 : 0);
		reportEvent(evt);
	}

	final void reportChannelCancel(String channelId) {
		StatEvent evt = new StatEvent(
				String.valueOf(3206));
		evt.put("channel_id", channelId);
		reportEvent(evt);
	}

	
	final void reportMovieFrom(String moviePlayId, String fromType) {
		StatEvent evt = new StatEvent(
				String.valueOf(2010));
		evt.put("movieid", moviePlayId);
		evt.put("fromtype", fromType);
		reportEvent(evt);
	}

/**
 * The state argument is stored under the key "count".
 */
final void reportEntrance(String entranceType, int state) {
	StatEvent evt = new StatEvent(
			String.valueOf(4104));
	evt.put("entranceType", entranceType);
	evt.put("count", state);
	reportEvent(evt);
}

	
	final void reportWifiConnect(String ssid) {
		StatEvent evt = new StatEvent(
				String.valueOf(7016));
		evt.put("key_wifi_connect", ssid);
		reportEvent(evt);
	}

	/**
	 * The visited URL reaches only StatManager, and the helper receives a bare event 3301.
	 */
	final void reportWebsiteVisit(String url) {
		StatEvent evt = new StatEvent(
				String.valueOf(3301));
		evt.put("website_url", url);

		sendToStatManager(evt);

		evt.remove("website_url");
		sendToOnlineConfig(evt);
	}

	/**
	 * A null websiteUrl reports nothing to either sink. Otherwise the URL is kept from the helper,
	 * but category is not.
	 */
	final void reportWebsiteCategory(int eventId, String websiteUrl, String category) {
		if (websiteUrl != null) {
			StatEvent evt = new StatEvent(
					String.valueOf(eventId));
			evt.put("websiteUrl", websiteUrl);
			evt.put("category", category);

			sendToStatManager(evt);

			evt.remove("websiteUrl");
			sendToOnlineConfig(evt);
		}
	}

	/**
	 * Only positive sizes are reported; zero or negative sizes send nothing. The size is sent as a
	 * decimal string.
	 */
	public final void reportFileSize(long fileSize, String fileSuffix) {
		if (fileSize > 0L) {
			StatEvent evt = new StatEvent(
					String.valueOf(4107));
			evt.put("fileSize", String.valueOf(fileSize));
			evt.put("format", fileSuffix);

			reportEvent(evt);
		}
	}

	
	/**
	 * Same two-sink path as reportTarget, under event 1042.
	 */
	final void reportTargetClick(String tabName) {
		StatEvent evt = new StatEvent(
				String.valueOf(1042));
		evt.put("target", tabName);

		sendToStatManager(evt);
		sendToOnlineConfig(evt);
	}

	
	final void reportTvFrom(String moviePlayId, String fromType) {
		StatEvent evt = new StatEvent(
				String.valueOf(2012));
		evt.put("tvid", moviePlayId);
		evt.put("fromtype", fromType);
		reportEvent(evt);
	}

	
	/**
	 * unViewCount is stored under "isRecommand" and keyword under "from".
	 */
	final void reportRecommend(String type, int unViewCount, String keyword) {
		StatEvent evt = new StatEvent(
				String.valueOf(10002));
		evt.put("type", type);
		evt.put("isRecommand", unViewCount);
		evt.put("from", keyword);
		reportEvent(evt);
	}

	/**
	 * The context handed to MobclickAgent is the one held by the helper, not a caller-supplied
	 * one.
	 */
	final void onProcessKill() {
		MobclickAgent.onKillProcess(this.onlineConfigHelper.context);
	}

	
	/**
	 * The diamond check runs first, so a user for whom both checks are true is reported as
	 * "diamond". Everyone else falls back to "normal".
	 */
	final void reportMemberType() {
		StatEvent evt = new StatEvent(
				String.valueOf(4103));
		String type = "normal";
		if (LoginManager.getInstance().isDiamondVip()) {
			type = "diamond";
		} else if (LoginManager.getInstance().isPlatinumVip()) {
			type = "platinum";
		}
		evt.put("type", type);
		reportEvent(evt);
	}

	
	/**
	 * Activity resume is passed to the helper; no event is built here.
	 */
	final void onActivityResume(Activity activity) {
		String logTag = TAG;
		new StringBuilder("onActivityResume:").append(
				activity.getClass().getName());
		this.onlineConfigHelper.onActivityResume(activity);
	}

	/**
	 * entId is added under the key "end" only when it is non-null.
	 */
	final void reportTvBook(String tvPlayId, String bookType,
			String fromType, String entId) {
		StatEvent evt = new StatEvent(
				String.valueOf(2013));
		evt.put("tvid", tvPlayId);
		evt.put("fromtype", fromType);
		evt.put("booktype", bookType);
		if (entId != null) {
			evt.put("end", entId);
		}
		reportEvent(evt);
	}

	/**
	 * Activity pause is passed to the helper, mirroring onActivityResume.
	 */
	final void onActivityPause(Activity activity) {
		String logTag = TAG;
		new StringBuilder("onActivityPause:").append(
				activity.getClass().getName());
		this.onlineConfigHelper.onActivityPause(activity);
	}

	/**
	 * 1 maps to "changeToFull" and 2 to "changeToSuite". Any other value leaves type null, so
	 * TextUtils.isEmpty is true and no event is sent.
	 */
	final void reportMediaPlayerSizeChanged(int changeSizeType) {
		String type = null;
		switch (changeSizeType) {
		case 1:
			type = "changeToFull";
			break;
		case 2:
			type = "changeToSuite";
		}

		if (!TextUtils.isEmpty(type)) {
			String logTag = TAG;
			new StringBuilder(
					"func reportMediaPlayerSizeChanged : type = ")
					.append(type);
			StatEvent evt = new StatEvent(
					String.valueOf(4105));
			evt.put("type", type);
			reportEvent(evt);
		}
	}

	final void reportMovieBook(String moviePlayId, String bookType,
			String fromType) {
		StatEvent evt = new StatEvent(
				String.valueOf(2011));
		evt.put("movieid", moviePlayId);
		evt.put("fromtype", fromType);
		evt.put("booktype", bookType);
		reportEvent(evt);
	}

	/**
	 * Context resume goes straight to MobclickAgent.onResume; onPause below is its counterpart.
	 */
	final void onResume(Context context) {
		OnlineConfigHelper helper = this.onlineConfigHelper;
		MobclickAgent.onResume(context);
	}

	final void onPause(Context context) {
		OnlineConfigHelper helper = this.onlineConfigHelper;
		MobclickAgent.onPause(context);
	}

	/**
	 * A null or empty source is recorded as "normal".
	 */
	final void reportOpenFile(int openState, String fileType, String from) {
		StatEvent evt = new StatEvent(
				String.valueOf(1012));
		evt.put("openRet", openState);
		evt.put("fileType", fileType);
		if (!TextUtils.isEmpty(from))
			evt.put("from", from);
		else {
			evt.put("from", "normal");
		}
		reportEvent(evt);
	}

	/**
	 * Sends an event with no fields. Because String.valueOf takes an Object here, a null event
	 * becomes the id "null".
	 */
	final void reportEventId(String event) {
		reportEvent(new StatEvent(
				String.valueOf(event)));
	}

	
	/**
	 * The app name reaches only StatManager; the helper keeps the file type.
	 */
	final void reportAppInstall(String appName, String fileType) {
		StatEvent evt = new StatEvent(
				String.valueOf(1013));
		evt.put("appName", appName);
		evt.put("fileType", fileType);

		sendToStatManager(evt);

		evt.remove("appName");
		sendToOnlineConfig(evt);
	}

	/**
	 * The path is URL-encoded in UTF-8, or empty when null, and reaches only StatManager. The
	 * helper receives a bare event 4011.
	 */
	final void reportFilePath(String fileName) {
		StatEvent evt = new StatEvent(
				String.valueOf(4011));
		String fname = "";
		try {
			if (fileName != null) {
				fname = URLEncoder.encode(fileName, "UTF-8");
			}
		} catch (UnsupportedEncodingException e) {
		}
		evt.put("filePath", fname);

		sendToStatManager(evt);
		evt.remove("filePath");
		sendToOnlineConfig(evt);
	}

	
	/**
	 * The event id comes from the caller. ActionTracker also records a fixed channel name for
	 * every share.
	 */
	final void reportShare(String eventId, String sendType) {
		StatEvent evt = new StatEvent(
				eventId);
		evt.put("sendType", sendType);
		reportEvent(evt);
		ActionTracker.trackChannel("weixin");
	}

	/**
	 * costTime is removed from the helper's copy and passed as its value instead, like totalTime
	 * in reportTaskFinished.
	 */
	final void reportQrcodeDecode(String decodeXunleiResult, long costTime,
			String qrcodeType) {
		StatEvent evt = new StatEvent(
				String.valueOf(1008));
		evt.put("decodeXunleiResult", decodeXunleiResult);
		evt.put("costTime", costTime);
		evt.put("qrcodeType", qrcodeType);

		sendToStatManager(evt);

		evt.remove("costTime");
		this.onlineConfigHelper.reportWithValue(evt, costTime);
	}

	/**
	 * Nothing is reported unless url is non-empty and fromType is non-null. The "from" field is
	 * the name WebLauncher gives for fromType.
	 */
	final void reportBrowserPageShow(String url, BrowserPageInfo fromType) {
		String logTag = TAG;
		if ((!TextUtils.isEmpty(url)) && (fromType != null)) {
			String pageLogTag = TAG;
			StringBuilder builder = new StringBuilder(
					"func reportBrowserPageShow : url = ").append(url)
					.append(" , fromType = ");
			WebLauncher.getInstance();
			builder.append(WebLauncher.getFromTypeName(fromType));

			StatEvent evt = new StatEvent(
					String.valueOf(3213));
			evt.put("url", url);
			WebLauncher.getInstance();
			evt.put("from", WebLauncher.getFromTypeName(fromType));
			reportEvent(evt);
		}
	}

	
	/**
	 * The continuous-play type goes to both sinks as event 12200.
	 */
	final void reportContinuousPlay(String continusType) {
		String logTag = TAG;
		new StringBuilder("func reportContinusPlay : continusType = ")
				.append(continusType);
		StatEvent evt = new StatEvent(
				String.valueOf(12200));
		evt.put("continus_type", continusType);
		reportEvent(evt);
	}

	
	/**
	 * Ids "2003" and "2004" store the argument under "url", "2006" stores it under "type", and any
	 * other id carries no field. Only "url" is removed before the helper call, so a 2006 event
	 * reaches both sinks unchanged. A null eventId throws at equals.
	 */
	final void reportUrlEvent(String eventId, String url) {
		StatEvent evt = new StatEvent(eventId);
		if (eventId.equals("2003")) {
			evt.put("url", url);
		} else if (eventId.equals("2004")) {
			evt.put("url", url);
		} else if (eventId.equals("2006")) {
			evt.put("type", url);
		}
		this.statManager.report(evt);

		evt.remove("url");
		this.onlineConfigHelper.report(evt);
	}
}
