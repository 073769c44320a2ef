/*
 * Queues delete and list-fetch requests for sites, movies and teleplays and records each submitted
 * one as a RequestTask. When a static result handler runs, it takes the matching task, updates the
 * local ThunderModel store and posts the outcome to every registered Handler. Each request builds
 * a GET URL, wraps it in an HttpRequest with a parser and a listener, and is recorded only if
 * RequestDispatcher.submit does not return -1. Deletes go to a tel host and then, with the same
 * id, to a cnc host. start() must come before requests, and stop() quits the worker only once
 * handlers, tasks and helper items are all empty.
 */
package com.cyvolio.downloadprovider.member.login.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.cyvolio.downloadprovider.app.BrothersApplication;
import com.cyvolio.downloadprovider.common.DeviceInfo;
import com.cyvolio.downloadprovider.member.login.LoginManager;
import com.cyvolio.downloadprovider.model.ChannelCategory;
import com.cyvolio.downloadprovider.model.MovieItem;
import com.cyvolio.downloadprovider.model.SiteInfo;
import com.cyvolio.downloadprovider.model.ThunderModel;
import com.cyvolio.downloadprovider.model.TvItem;
import com.cyvolio.downloadprovider.movie.data.MovieStateManager;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.poster.RequestDispatcher;
import com.cyvolio.downloadprovider.poster.http.HttpRequest;
import com.cyvolio.downloadprovider.util.SiteChangeNotifier;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class MemberRequestManager {

	/**
	 * Used as the prefix of the request ids, the preference file name and the flag keys below, and
	 * as the worker thread's name.
	 */
	static final String TAG = MemberRequestManager.class.getSimpleName();

	/**
	 * Request ids are this prefix followed by the current millisecond count, e.g.
	 * MemberRequestManager-12345.
	 */
	private final static String requestIdPrefix = TAG + "-";

	/**
	 * No separator is inserted, so the preference file is named MemberRequestManagershare_pref.
	 */
	private final static String sharedPrefName = TAG + "share_pref";

	private final static String cinemasTableNonexistKey = TAG + "key_cinemas_table_nonexist";
	
	/**
	 * A true value means the table is absent. Reads default to true, so getChannelCategories
	 * returns null until clearChFlag writes false; clearTableFlags sets this key and the next two
	 * back to true.
	 */
	private final static String chTableNonexistKey = TAG + "key_chtable_nonexist";
	/**
	 * Gates getWebCount, which returns -1 while this flag is true or unset.
	 */
	private final static String webTableNonexistKey = TAG + "key_webtable_nonexist";
	/**
	 * Gates getTvItems and getTvCount through isTableEnabled.
	 */
	private final static String stTableNonexistKey = TAG + "key_sttable_nonexist";

	/**
	 * Guards only the first creation in getInstance.
	 */
	private final static Object LOCK = new Object();
	private static MemberRequestManager instance = null;

	/**
	 * Created in start() and cleared in stopIfIdle. workHandler is built on this thread's looper
	 * and handed to each UnionLoginRequest, so a request issued before start() or after a
	 * completed stop carries a null handler.
	 */
	private NetHandlerThread looperThread = null;
	private MessageDispatchHandler workHandler = null;

	/* 是否已调用启动方法 */
	private boolean started = false;

	/* 是否已请求将工作线程退出 */
	private boolean stopRequested = false;

	/**
	 * These listeners receive every result message, and a non-empty list keeps stopIfIdle from
	 * shutting the worker down.
	 */
	private final ArrayList<Handler> handlers = new ArrayList<Handler>();
	
	/**
	 * Requests that were submitted but not yet resolved. The list has its own monitor because both
	 * callers and result handlers read and change it, and it drives the duplicate-request checks.
	 */
	private final ArrayList<RequestTask> pendingTasks = new ArrayList<RequestTask>();
	/**
	 * Only checked for emptiness here, as one of stopIfIdle's conditions.
	 */
	private final ArrayList<UserCenterHelper.HelperCacheOperateItem> pendingHelperItems = new ArrayList<UserCenterHelper.HelperCacheOperateItem>();

	private final BrothersApplication app = BrothersApplication.getInstance();
	
	/**
	 * Package-private so the static result handlers can reach the store through their manager
	 * argument.
	 */
	final ThunderModel modelManager = ThunderModel.getInstance();

	/**
	 * Private so getInstance is the only way to obtain the manager.
	 */
	private MemberRequestManager() {
	}

	/**
	 * Creates the single instance lazily, checking for null again inside the lock so that two
	 * racing first callers build only one.
	 */
	public static MemberRequestManager getInstance() {
		if (null == instance) {
			synchronized (LOCK) {
				if (null == instance) {
					instance = new MemberRequestManager();
				}
			}
		}

		return instance;
	}

	/**
	 * 从内部任务列表中找出待处理的任务, 找到后会将该任务从列表中删除.
	 * 
	 * @param type 请求类型.
	 * @param externalData 外部传入给请求的数据.
	 * @return 返回发现的待处理任务.返回null表示没有发现指定类型的待处理任务.
	 */
	final RequestTask takeTask(int type, String externalData) {

		// A null key returns null without searching, so tasks added with null data (the list
		// fetches) can only be removed by takeTaskByData.
		RequestTask theTask = null;

		if (null != externalData) {
			synchronized (pendingTasks) {
				for (int i = 0, pendingTasksLen = pendingTasks.size(); i < pendingTasksLen; ++i) {
					final RequestTask task = pendingTasks.get(i);
					if (type == task.type && externalData.equals(task.externalData)) {
						// Removing inside the loop is sound only because the loop breaks right
						// after, so only the first match is removed.
						theTask = pendingTasks.remove(i);
						break;
					} else {
						continue;
					}
				}// 以指定请求类型和数据为标准找出对应的任务
			}
		}

		return theTask;
	}

	/**
	 * helperData holds the request id that takeTaskByData later matches, and runnerId is the value
	 * RequestDispatcher.submit returned.
	 */
	private RequestTask addTask(int runnerId, String helperData, int type, String externalData) {

		final RequestTask task = new RequestTask();
		task.externalData = externalData;
		task.helperData = helperData;
		task.type = type;
		task.runnerId = runnerId;

		synchronized (pendingTasks) {
			pendingTasks.add(task);
		}

		return task;
	}

	private void notifyHandlers(int what, Object obj, int arg1) {

		// Posts a Message carrying what, arg1 set to the result code, arg2 always 0 and obj as
		// payload to every registered handler. The snapshot is taken under the list lock, so a
		// concurrent add or remove cannot disturb the loop.
		synchronized (handlers) {
			final Handler[] handlerArray = handlers.toArray(new Handler[handlers.size()]);

			for (Handler handler : handlerArray) {
				handler.obtainMessage(what, arg1, 0, obj).sendToTarget();
			}
		}
	}

	public static void clearTableFlags(Context context) {
		
		// Marks the channel, web and st tables as absent, so their getters return null or -1 until
		// the matching clear...Flag call. commit() writes synchronously.
		context.getSharedPreferences(sharedPrefName,Context.MODE_PRIVATE)
			.edit().putBoolean(chTableNonexistKey,true)
			.putBoolean(webTableNonexistKey, true)
			.putBoolean(stTableNonexistKey, true).commit();
	}

	/**
	 * 处理cnc站点删除请求的结果.
	 */
	static void onSiteDeleteCncResult(MemberRequestManager manager, int result, RequestTask task) {
		// Result 0 is success: the site is deleted locally, handlers get 1716850691 with the site
		// as obj, and its state is set to 0. Any other result sends 1716850692 and sets state 1.
		// Both paths first drop the pending cnc task (type 1716850690) for this site and end with
		// stopIfIdle.
		if (result == 0) {
			manager.takeTask(1716850690, task.externalData);
			manager.modelManager.deleteSite(task.externalData);
			manager.notifyHandlers(1716850691, task.externalData, result);
			SiteChangeNotifier.notifyChanged();
			ThunderModel.getInstance().updateSiteState(0, task.externalData);
		} else {
			manager.takeTask(1716850690, task.externalData);
			manager.notifyHandlers(1716850692, task.externalData, result);
			ThunderModel.getInstance().updateSiteState(1, task.externalData);
		}
		manager.stopIfIdle();
	}

	/**
	 * 处理站点列表请求的结果, 成功时保存到本地.
	 */
	static void onSiteListResult(MemberRequestManager manager, Object data, int result, RequestTask task) {
		List list;
		if (result == 0) {
			list = null;
			try {
				// If data is not a List, the cast throws and list stays null. If saveSiteList
				// throws instead, list still holds the data, so listeners may receive a list that
				// was not saved.
				list = (List) data;
				manager.modelManager.saveSiteList(list);
			} catch (Exception e) {
				// 结果异常时忽略, 仍然通知监听者
			}
		} else {
			list = null;
		}
		// Listeners get the task's own type as what and the result code as arg1, whether or not
		// saving succeeded.
		manager.notifyHandlers(task.type, list, result);
		manager.stopIfIdle();
	}

	private boolean hasTaskOfType(int type) {

		// Matches on type alone and ignores data; the list fetches use this, so each of them
		// allows only one request in flight.
		boolean isPending = false;

		synchronized (pendingTasks) {
			for (int i = 0, pendingTasksLen = pendingTasks.size(); i < pendingTasksLen; ++i) {
				final RequestTask task = pendingTasks.get(i);
				if (type == task.type) {
					isPending = true;
					break;
				} else {
					continue;
				}
			}// 在任务列表中查找有没有指定的请求类型
		}

		return isPending;
	}

	/**
	 * 处理tel站点删除请求的结果.
	 */
	static void onSiteDeleteTelResult(MemberRequestManager manager, int result, RequestTask task) {
		// Same as the cnc handler but takes the tel task of type 1716850689. Both handlers send
		// the same success and failure codes, so listeners may hear about one site twice.
		if (result == 0) {
			manager.takeTask(1716850689, task.externalData);
			manager.modelManager.deleteSite(task.externalData);
			manager.notifyHandlers(1716850691, task.externalData, result);
			SiteChangeNotifier.notifyChanged();
			ThunderModel.getInstance().updateSiteState(0, task.externalData);
		} else {
			manager.takeTask(1716850689, task.externalData);
			manager.notifyHandlers(1716850692, task.externalData, result);
			ThunderModel.getInstance().updateSiteState(1, task.externalData);
		}
		manager.stopIfIdle();
	}

	/**
	 * 处理个人电影列表请求的结果, 成功时保存到本地.
	 */
	static void onMovieListResult(MemberRequestManager manager, Object data, int result, RequestTask task) {
		List list;
		// Same cast and save rules as onSiteListResult, using saveMovieList.
		if (result == 0) {
			list = null;
			try {
				list = (List) data;
				manager.modelManager.saveMovieList(list);
			} catch (Exception e) {
				// 结果异常时忽略, 仍然通知监听者
			}
		} else {
			list = null;
		}
		manager.notifyHandlers(task.type, list, result);
		manager.stopIfIdle();
	}

	/**
	 * type1与type2之间以逻辑或(||)的关系判定是否在待处理的任务列表中找到
	 */
	private boolean hasPendingTask(String externalData, int type1, int type2) {

		boolean found = false;

		// Null data returns false. Passing the same type twice turns the check into a single-type
		// match.
		if (null != externalData) {
			synchronized (pendingTasks) {
				for (int i = 0, pendingTasksLen = pendingTasks.size(); i < pendingTasksLen; ++i) {
					final RequestTask task = pendingTasks.get(i);
					if ((type1 == task.type || type2 == task.type) && externalData.equals(task.externalData)) {
						found = true;
						break;
					} else {
						continue;
					}
				}// 以指定的请求类型列表和数据为标准去查找
			}
		}

		return found;
	}

	/**
	 * 判断对应的请求类型是否已在任务列表中存在.
	 * tel请求的类型会同时检查对应的cnc请求.
	 * 
	 * @param type  要判定的任务类型.
	 * @param externalData 具体的任务对应的数据.
	 * @return 返回true表示该任务已存在, 返回false表示该任务不存在 .
	 */
	private boolean isTaskPending(int type, String externalData) {

		boolean isPending = false;

		// Types not listed here report false. For a tel delete, the request counts as pending if
		// either its own or its cnc task is queued for the same data; e.g. a queued 1716850690 for
		// site s blocks a new tel delete of s. A cnc check looks at cnc tasks alone.
		switch (type) {
		
		case 1716850688:
		case 1716850693:
		case 1716850698:
			isPending = hasTaskOfType(type);
			break;
			
		case 1716850689:
			isPending = hasPendingTask(externalData, 1716850690, 1716850689);
			break;
		case 1716850690:
			isPending = hasPendingTask(externalData, 1716850690, 1716850690);
			break;
			
		case 1716850694:
			isPending = hasPendingTask(externalData, 1716850695, 1716850694);
			break;
		case 1716850695:
			isPending = hasPendingTask(externalData, 1716850695, 1716850695);
			break;
			
		case 1716850699:
			isPending = hasPendingTask(externalData, 1716850700, 1716850699);
			break;
		case 1716850700:
			isPending = hasPendingTask(externalData, 1716850700, 1716850700);
			break;
		}

		return isPending;
	}

	/**
	 * 处理cnc电影删除请求的结果.
	 */
	static void onCinemasDeleteCncResult(MemberRequestManager manager, int result, RequestTask task) {
		// On success the movie is deleted locally, listeners get 1716850696, its movie state is
		// set to 0 and ThunderModel is told. Failure sends 1716850697 and leaves local data
		// untouched.
		if (result == 0) {
			manager.takeTask(1716850695, task.externalData);
			manager.modelManager.deleteMovie(task.externalData);
			manager.notifyHandlers(1716850696, task.externalData, result);
			MovieStateManager.getInstance().updateState(task.externalData, 0);
			ThunderModel.getInstance().onMovieDeleted(task.externalData);
		} else {
			manager.takeTask(1716850695, task.externalData);
			manager.notifyHandlers(1716850697, task.externalData, result);
		}
		manager.stopIfIdle();
	}

	/**
	 * 处理电视剧推荐列表请求的结果, 成功时保存到本地.
	 */
	static void onTvListResult(MemberRequestManager manager, Object data, int result, RequestTask task) {
		List<TvItem> list = null;
		if (result == 0) {
			try {
				// data must be a TvListResult; a failed cast leaves list null, while a failed save
				// still passes the parsed list to listeners.
				list = ((TvListResult) data).tvList;
				manager.modelManager.saveTvList(list);
			} catch (Exception e) {
				// 结果异常时忽略, 仍然通知监听者
			}
		}
		manager.notifyHandlers(task.type, list, result);
		manager.stopIfIdle();
	}

	/**
	 * Handles the three delete commands with one two-step shape. First the tel request is
	 * submitted unless a tel or cnc task for this id is pending. Then, only if that submit
	 * succeeded and no cnc task is pending, the cnc one is submitted. Every path returns false.
	 */
	private boolean dispatchRequest(int msgWhat, String arg1) {
		
		String peerId;
		String imei;
		String userId;
		long uid;
		String requestIdentity;
		
		switch (msgWhat) {
			case 1716854784 : {
				
				UnionLoginRequest unionLoginRequest;
				StringBuilder requestBuilder;
				HttpRequest httpRequest;
				int runnerId;
				boolean launched = false;
				
				do {
					
					// Breaking here also skips the cnc step, because launched stays false.
					if (isTaskPending(1716850689, arg1)) {
						break;
					}
					
					peerId = DeviceInfo.getPeerId();
					
					// The id is stored as the task's helperData and passed to UnionLoginRequest,
					// which ties the response back to this task.
					requestIdentity = buildRequestId();
					unionLoginRequest = new UnionLoginRequest(workHandler, requestIdentity);
					requestBuilder = new StringBuilder();
					
					// A null site encodes to null, which String.format writes as the text null.
					final String site = String.format(Locale.US,"http://tel.m.mediahub.example/cgi-bin/site_browse?peerid=%1$s&op=%2$d&site=%3$s",peerId,2,encodeQueryValue(arg1));
		
					requestBuilder.setLength(0);
					requestBuilder.append(site);
					
					httpRequest = new HttpRequest(requestBuilder.toString(), "GET", null, new StatusParser());
					httpRequest.setResponseListener(new ForwardMessage839913472(unionLoginRequest));
					
					unionLoginRequest.httpRequest = httpRequest;
					
					runnerId = RequestDispatcher.getInstance().submit(unionLoginRequest);
					// -1 means the dispatcher did not accept the request, so no task is recorded.
					if (-1 == runnerId) {
						break;
					}
	
					
					/*
					上行请求发送成功
					*/
					addTask(runnerId, requestIdentity, 1716850689, arg1);
					launched = true;
				} while (false);
					
				// The cnc request follows only a successful tel submission, and a cnc submit that
				// returns -1 records no task.
				if (launched && !isTaskPending(1716850690, arg1)) {
						
						do {
							peerId = DeviceInfo.getPeerId();
							requestIdentity = buildRequestId();
							
							unionLoginRequest = new UnionLoginRequest(workHandler, requestIdentity);
							requestBuilder = new StringBuilder();
							
							final String site2 = String.format(Locale.US,"http://cnc.m.mediahub.example/cgi-bin/site_browse?peerid=%1$s&op=%2$d&site=%3$s",peerId,2,encodeQueryValue(arg1));
		
							requestBuilder.setLength(0);	
							requestBuilder.append(site2);
							
							httpRequest = new HttpRequest(requestBuilder.toString(), "GET", null, new StatusParser());
							httpRequest.setResponseListener(new ForwardMessage839913473(unionLoginRequest));
							
							unionLoginRequest.httpRequest = httpRequest;
							
							runnerId = RequestDispatcher.getInstance().submit(unionLoginRequest);
							if (-1 != runnerId) {
								addTask(runnerId, requestIdentity, 1716850690, arg1);
							}
						} while (false);				
				}				
				
			}// 站点删除请求
			
			break;
			
			case 1716854785 : {
				
				UnionLoginRequest unionLoginRequest;
				StringBuilder requestBuilder;
				HttpRequest httpRequest;
				int runnerId;
				boolean launched = false;
				
				do {
					if (isTaskPending(1716850694, arg1)) {
						break;
					}
					
					imei = DeviceInfo.getImei();
					peerId = DeviceInfo.getPeerId();
					
					uid = LoginManager.getInstance().getUserId();
					// A user id of 0 is sent as an empty value rather than as 0.
					userId = (0L != uid ? String.valueOf(uid) : "");
					
					requestIdentity = buildRequestId();
					unionLoginRequest = new UnionLoginRequest(workHandler, requestIdentity);
					requestBuilder = new StringBuilder();
					
					final String recommends = String.format(Locale.US,"http://tel.m.mediahub.example/cgi-bin/CinemasDeal?userid=%1$s&peer_id=%2$s&imei=%3$s&cinemas_id=%4$s&op=del",userId,peerId,imei,encodeQueryValue(arg1));
										
					requestBuilder.setLength(0);
					requestBuilder.append(recommends);
					
					httpRequest = new HttpRequest(requestBuilder.toString(), "GET", null, new StatusParser());
					httpRequest.setResponseListener(new ForwardMessage839913474(unionLoginRequest));
					
					unionLoginRequest.httpRequest = httpRequest;
					
					runnerId = RequestDispatcher.getInstance().submit(unionLoginRequest);
					if (-1 == runnerId) {
						break;
					}
					
					addTask(runnerId, requestIdentity, 1716850694, arg1);	
					launched = true;

				} while (false);
				
				if (launched && !isTaskPending(1716850695, arg1)) {
						
						do {
							imei = DeviceInfo.getImei();
							peerId = DeviceInfo.getPeerId();
							
							uid = LoginManager.getInstance().getUserId();
							userId = (0L != uid ? String.valueOf(uid) : "");
							requestIdentity = buildRequestId();
							
							unionLoginRequest = new UnionLoginRequest(workHandler, requestIdentity);
							requestBuilder = new StringBuilder();
							
							final String recommendsCnc = String.format(Locale.US,"http://cnc.m.mediahub.example/cgi-bin/CinemasDeal?userid=%1$s&peer_id=%2$s&imei=%3$s&cinemas_id=%4$s&op=del",userId,peerId,imei,encodeQueryValue(arg1));
		
							requestBuilder.setLength(0);	
							requestBuilder.append(recommendsCnc);
							
							httpRequest = new HttpRequest(requestBuilder.toString(), "GET", null, new StatusParser());
							httpRequest.setResponseListener(new ForwardMessage839913478(unionLoginRequest));
							
							unionLoginRequest.httpRequest = httpRequest;
							
							runnerId = RequestDispatcher.getInstance().submit(unionLoginRequest);
							if (-1 != runnerId) {
								addTask(runnerId, requestIdentity, 1716850695, arg1);
							}
						} while (false);
				}	
						
			}// 电影删除请求
			
			break;
			
			case 1716854786 : { 
				
				UnionLoginRequest unionLoginRequest;
				StringBuilder requestBuilder;
				HttpRequest httpRequest;
				int runnerId;
				boolean launched = false;
				
				do {
					if (isTaskPending(1716850699, arg1)) {
						break;
					}
					
					imei = DeviceInfo.getImei();
					peerId = DeviceInfo.getPeerId();
					
					uid = LoginManager.getInstance().getUserId();
					userId = (0L != uid ? String.valueOf(uid) : "");
					
					requestIdentity = buildRequestId();
					unionLoginRequest = new UnionLoginRequest(workHandler, requestIdentity);
					requestBuilder = new StringBuilder();
					
					final String recommends = String.format(Locale.US,"http://tel.m.mediahub.example/cgi-bin/TeleplayDeal?userid=%1$s&peer_id=%2$s&imei=%3$s&op=del&id=%4$s",userId,peerId,imei,encodeQueryValue(arg1));
										
					requestBuilder.setLength(0);
					requestBuilder.append(recommends);
					
					// Teleplay deletes parse with TvDetailParser, unlike the site and movie
					// deletes; their result handlers check the success flag of a TvItem payload.
					httpRequest = new HttpRequest(requestBuilder.toString(), "GET", null, new TvDetailParser());
					httpRequest.setResponseListener(new ForwardMessage839913479(unionLoginRequest));
					
					unionLoginRequest.httpRequest = httpRequest;
					
					runnerId = RequestDispatcher.getInstance().submit(unionLoginRequest);
					if (-1 == runnerId) {
						break;
					}
					
					addTask(runnerId, requestIdentity, 1716850699, arg1);	
					launched = true;

				} while (false);
				
				if (launched && !isTaskPending(1716850700, arg1)) {
						
						do {
							imei = DeviceInfo.getImei();
							peerId = DeviceInfo.getPeerId();		
							
							uid = LoginManager.getInstance().getUserId();
							userId = (0L != uid ? String.valueOf(uid) : "");
							requestIdentity = buildRequestId();
							
							unionLoginRequest = new UnionLoginRequest(workHandler, requestIdentity);
							requestBuilder = new StringBuilder();
							
							final String recommendsCnc = String.format(Locale.US,"http://cnc.m.mediahub.example/cgi-bin/TeleplayDeal?userid=%1$s&peer_id=%2$s&imei=%3$s&op=del&id=%4$s",userId,peerId,imei,encodeQueryValue(arg1));
		
							requestBuilder.setLength(0);	
							requestBuilder.append(recommendsCnc);
							
							httpRequest = new HttpRequest(requestBuilder.toString(), "GET", null, new TvDetailParser());
							httpRequest.setResponseListener(new ForwardMessage839913480(unionLoginRequest));
							
							unionLoginRequest.httpRequest = httpRequest;
							
							runnerId = RequestDispatcher.getInstance().submit(unionLoginRequest);
							if (-1 != runnerId) {
								addTask(runnerId, requestIdentity, 1716850700, arg1);
							}
						} while (false);
				}				
			}// 电视剧删除请求

			break;
						
		}

		return false;
	}

	/**
	 * 处理tel电影删除请求的结果.
	 */
	static void onCinemasDeleteTelResult(MemberRequestManager manager, int result, RequestTask task) {
		if (result == 0) {
			// Mirrors the cnc handler but takes the tel task of type 1716850694.
			manager.takeTask(1716850694, task.externalData);
			manager.modelManager.deleteMovie(task.externalData);
			manager.notifyHandlers(1716850696, task.externalData, result);
			MovieStateManager.getInstance().updateState(task.externalData, 0);
			ThunderModel.getInstance().onMovieDeleted(task.externalData);
		} else {
			manager.takeTask(1716850694, task.externalData);
			manager.notifyHandlers(1716850697, task.externalData, result);
		}
		manager.stopIfIdle();
	}

	/**
	 * 处理cnc电视剧删除请求的结果. 返回的是TvItem时以其标记判定是否成功.
	 */
	static void onTeleplayDeleteCncResult(MemberRequestManager manager, Object data, int result, RequestTask task) {
		// A TvItem payload overrides the result code: 0 if its success flag is set, otherwise -1;
		// any other payload uses result as is. E.g. result 0 with a TvItem whose success is false
		// takes the failure path, yet arg1 still carries the original 0.
		final int status = data instanceof TvItem ? (((TvItem) data).success ? 0 : -1) : result;
		if (status == 0) {
			manager.takeTask(1716850700, task.externalData);
			manager.modelManager.deleteTv(task.externalData);
			manager.notifyHandlers(1716850701, task.externalData, result);
			ThunderModel.getInstance().onTvDeleted(task.externalData);
		} else {
			manager.takeTask(1716850700, task.externalData);
			manager.notifyHandlers(1716850702, task.externalData, result);
		}
		manager.stopIfIdle();
	}

	/**
	 * 处理tel电视剧删除请求的结果. 返回的是TvItem时以其标记判定是否成功.
	 */
	static void onTeleplayDeleteTelResult(MemberRequestManager manager, Object data, int result, RequestTask task) {
		// Same status rule as onTeleplayDeleteCncResult, applied to the tel task of type
		// 1716850699.
		final int status = data instanceof TvItem ? (((TvItem) data).success ? 0 : -1) : result;
		if (status == 0) {
			manager.takeTask(1716850699, task.externalData);
			manager.modelManager.deleteTv(task.externalData);
			manager.notifyHandlers(1716850701, task.externalData, result);
			ThunderModel.getInstance().onTvDeleted(task.externalData);
		} else {
			manager.takeTask(1716850699, task.externalData);
			manager.notifyHandlers(1716850702, task.externalData, result);
		}
		manager.stopIfIdle();
	}

	/**
	 * 在待处理的任务列表中找出与请求标识对应的任务, 找到后将其从列表中删除.
	 * 
	 * @param requestId 请求标识.
	 * @return 返回找到的任务.
	 */
	final RequestTask takeTaskByData(String requestId) {

		RequestTask theTask = null;

		// Matches on helperData, the id from buildRequestId, rather than on type. Tasks with null
		// helperData are skipped, and only the first match is removed.
		synchronized (pendingTasks) {
			for (int i = 0, taskListLen = pendingTasks.size(); i < taskListLen; ++i) {
				final RequestTask task = pendingTasks.get(i);
				if (null != task.helperData && task.helperData.equals(requestId)) {
					theTask = pendingTasks.remove(i);
					break;
				} else {
					continue;
				}
			}// 以请求标识为标准去查找
		}

		return theTask;
	}

	final synchronized void stopIfIdle() {

		// Every result handler calls this, so a stop requested while work is outstanding completes
		// once the last task is taken. It does nothing unless stop() set stopRequested; it then
		// needs no handlers, no pending tasks and no helper items before it resets state so
		// start() can run again.
		boolean okToStop = true;

		if (stopRequested) {

			okToStop = okToStop && handlersEmpty();
			okToStop = okToStop && tasksEmpty();
			okToStop = okToStop && helperItemsEmpty();

			if (okToStop) {
				stopRequested = false;
				started = false;

				// Cleared before quitting, so requests built afterwards carry a null handler until
				// start() runs again.
				workHandler = null;

				looperThread.quit();
				looperThread = null;
			}
		}

		return;
	}

	private boolean handlersEmpty() {
		boolean isEmpty = true;
		synchronized (handlers) {
			isEmpty = handlers.isEmpty();
		}

		return isEmpty;
	}
	

	/**
	 * 检测st表是否存在
	 * 
	 * @return 是否可以使用
	 */
	private boolean isTableEnabled() {

		final SharedPreferences sharedPref = app.getSharedPreferences(sharedPrefName, Context.MODE_PRIVATE);
		// True only after clearStFlag wrote false; an unset key reads as true, so a fresh install
		// reports the table unusable.
		return !sharedPref.getBoolean(stTableNonexistKey, true);
	}

	private static String buildRequestId() {
		return new StringBuilder().append(requestIdPrefix).append(String.valueOf(System.currentTimeMillis())).toString();
	}

	private static String encodeQueryValue(String value) {
		// URLEncoder turns spaces into + and percent-escapes reserved characters, e.g. a b&c
		// becomes a+b%26c. UTF-8 is a charset every Java platform must support, so the catch only
		// converts the checked exception.
		if (null == value) {
			return null;
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	
	private boolean tasksEmpty() {
		boolean isEmpty = true;
		synchronized (pendingTasks) {
			isEmpty = pendingTasks.isEmpty();
		}

		return isEmpty;
	}

	private boolean helperItemsEmpty() {

		boolean isEmpty = true;
		synchronized (pendingHelperItems) {
			isEmpty = pendingHelperItems.isEmpty();
		}

		return isEmpty;
	}

	/**
	 * 注册一个用户有关处理消息的监听器.
	 * @param handler 要注册的消息处理监听器.
	 */
	public final void addHandler(Handler handler) {
		// Null and already registered handlers are ignored, so each handler gets one copy of each
		// message.
		if (null != handler) {
			synchronized (handlers) {
				if (!handlers.contains(handler)) {
					handlers.add(handler);
				}// 如果该监听器不存在, 则加到监听器列表中
			}
		}
	}

	/**
	 * 删除一个TvItem
	 * @param item 要删除的电视剧TvItem
	 * @return 是否删除成功
	 */
	public final boolean removeTvItem(TvItem item) {
		
		final boolean success = modelManager.removeTvItem(item);
		
		// Listeners get 1716858880 with no payload only when the store reports a removal; deleteTv
		// sends the same code.
		if(success) {
			notifyHandlers(1716858880, null, 0);
		}
		
		return success;
	}
	
	/**
	 * 删除一个MovieItem
	 * @param item 要删除的MovieItem
	 * @return 是否删除成功
	 */
	public final boolean removeMovieItem(MovieItem item) {
		
		// Unlike the other remove methods, this one notifies no handler.
		final boolean success = modelManager.removeMovieItem(item);
		return success;
	}
	
	
	/**
	 * 删除一个SiteInfo
	 * @param item 要删除的SiteInfo
	 * @return 是否删除成功
	 */
	public final boolean removeSiteInfo(SiteInfo item) {
		
		final boolean success = modelManager.removeSiteInfo(item);
		
		// removeSite and deleteSite send the same 1716858882 code on success.
		if(success) {
			notifyHandlers(1716858882, null, 0);
		}
		
		return success;
	}
	
	
	/**
	 * 从本地删除一个站点
	 * @param id 要删除的站点
	 * @return 是否删除成功
	 */
	public final boolean removeSite(String id) {
		
		final boolean success = modelManager.deleteSite(id);
		
		if(success) {
			notifyHandlers(1716858882, null, 0);
		}

		return success;
	}
	
	/**
	 * 检测是否存在待处理的任务
	 * 
	 * @param id 任务对应的数据
	 * @param type1 任务TYPE
	 * @param type2 任务TYPE
	 */
	public final boolean containsPendingTask(String id, int type1, int type2) {
		
		// Delegates to hasPendingTask, so a null id returns false.
		return hasPendingTask(id, type1, type2);
		
	}

	/**
	 * 取消对一个用户相关的信息处理监听.
	 * @param handler 需要移除的信息处理监听器.
	 */
	public final void removeHandler(Handler handler) {
		// Removing the last handler lets a requested stop finish at the next stopIfIdle call.
		if (null != handler) {
			synchronized (handlers) {
				handlers.remove(handler);
			}
		}
	}

	/**
	 * 获得工作线程并请求启动之, 如已启动则不允许再次启动.
	 * @return true 成功启动, false 未能启动, 如工作线程已经开启, 则会返回未能启动.
	 */
	public final synchronized boolean start() {
		boolean launched = false;

		if (!started) {

			// stopRequested is reset so that a stop issued during an earlier run cannot carry
			// over.
			stopRequested = false;
			started = true;

			looperThread = new NetHandlerThread(TAG);
			looperThread.start();

			workHandler = new MessageDispatchHandler(looperThread.getLooper(),this);

			launched = true;
		}// 没有启动的情况下才能启动
		return launched;
	}
	
	
	/**
	 * 从本地删除一个站点
	 * @param movieId 要删除的站点
	 * @return 是否删除成功
	 */
	public final boolean deleteSite(String movieId) {
		
		final boolean success = modelManager.deleteSite(movieId);
		
		if(success) {
			notifyHandlers(1716858882, null, 0);
		}
		
		return success;
	}	
   
	/**
	 * 发出请求将工作线程停止. 如果当前注册信息处理监听列表和任务列表都为空, 则立即将工作线程关闭. 否则等待操作执行完毕后关闭工作线程.
	 * @return true 有效发出了运行了停止操作. false 忽略了无效的停止请求, 比如没有启动还去执行停止 操作.
	 */
	public final synchronized boolean stop() {

		boolean okToStop = false;

		// Before start() this returns false. Otherwise the worker quits now if idle, or later from
		// a result handler's stopIfIdle call, so true does not mean the thread has already quit.
		if (started) {

			stopRequested = true;
			okToStop = true;

			stopIfIdle();
		}

		return okToStop;
	}
	
	/**
	 * 从本地删除一个电影
	 * @param json 要删除的电影CinemasId
	 * @return 是否删除成功
	 */
    public final boolean deleteMovie(String json) {
		
		final boolean success = modelManager.deleteMovie(json);
		// Listeners hear 1716858883 only when the store deleted something.
		if(success) {
			notifyHandlers(1716858883, null, 0);
		}
		return success;
	}
	
    /**
     * 清除Cinemas标记位
     */
	public final void clearCinemasFlag() {
		
		final SharedPreferences sharedPref = app.getSharedPreferences(sharedPrefName, Context.MODE_PRIVATE);
		sharedPref.edit().putBoolean(cinemasTableNonexistKey,false).commit();
	}
	
	/**
     * 从本地删除一个电视剧
     * @param tvplay 要删除的电视剧Id
     * @return 是否删除成功
     */
    public final boolean deleteTv(String tvplay){
    	
    	final boolean success = modelManager.deleteTv(tvplay);
 
    	if(success) {
    		notifyHandlers(1716858880, null, 0);
    	}
    	return success;
    }
	
	/**
	 * 清除频道与web标记位
	 */
	public final void clearChFlag() {
		final SharedPreferences sharedPref = app.getSharedPreferences(sharedPrefName, Context.MODE_PRIVATE);
		// Both the channel key and the web key are written, so afterwards getChannelCategories
		// and getWebCount read the local table.
		sharedPref.edit().putBoolean(chTableNonexistKey,false).putBoolean(webTableNonexistKey,false).commit();
	}
	
	/**
     * 请求在服务器端删除一个电影
     * @param teleplayid 要删除的电影CinemasId
     * @return 始终返回false
     */
    public final boolean requestCinemasDelete(String teleplayid){
    	
      	// Returns false even when both requests were submitted; containsPendingTask with
      	// 1716850694 and 1716850695 shows whether either is in flight.
      	return dispatchRequest(1716854785,teleplayid);

    }
	
	/**
	 * 清空st标志位
	 */
	public final void clearStFlag() {
		final SharedPreferences sharedPref = app.getSharedPreferences(sharedPrefName, Context.MODE_PRIVATE);
		sharedPref.edit().putBoolean(stTableNonexistKey,false).commit();
	}
	
	/**
     * 请求在服务器端删除一个站点
     * @param site 要删除的站点
     * @return 始终返回false
     */
    public final boolean requestSiteDelete(String site){
    	
    	// Pending site deletes can be checked with containsPendingTask(site, 1716850689,
    	// 1716850690).
    	return dispatchRequest(1716854784,site);
    }

		
	/**
	 * 从本地获取全部频道分类
	 */
	public final List<ChannelCategory> getChannelCategories() {
		
		final SharedPreferences sharedPref = app.getSharedPreferences(sharedPrefName, Context.MODE_PRIVATE);
		// Returns null rather than an empty list while the channel flag is true or unset.
		final boolean enabled = !sharedPref.getBoolean(chTableNonexistKey, true);
		return enabled ? modelManager.getChannelCategories() : null;
	}
	
	/**
	 * 删除该剧在服务器端和本地的电视剧
	 * @param tvId 要删除的电视剧Id
	 * @return 始终返回false 注意 该方法并不保证一定完成删除
	 */
	public final boolean requestTeleplayDelete(String tvId){
		
		// Only queues requests; local data changes in the result handlers once a response arrives.
		return dispatchRequest(1716854786,tvId);

	}
	
	
	/**
	 * 从本地获取全部站点信息
	 */
	public final List<SiteInfo> getSiteInfos() {
	
		// Not gated by any flag, unlike the channel, web and st getters.
		return modelManager.getSiteInfos();
	}
	
	/**
	 * 重新加载本地数据
	 */
	public final void refresh(){
		
		modelManager.reload();
		
	}
	/**
	 * web表可用时从本地获取其数据, 否则返回-1
	 */
	public final int getWebCount() {
		
		final SharedPreferences sharedPref = app.getSharedPreferences(sharedPrefName, Context.MODE_PRIVATE);
		final boolean enabled = !sharedPref.getBoolean(webTableNonexistKey, true);
		return enabled ? modelManager.getWebCount() : -1;
	}

	
	/**
	 * 从本地获取全部MovieItem
	 * 
	 * @return List<MovieItem>
	 */
	public final List<MovieItem> getMovieItems() {

		return modelManager.getMovieItems();

	}

	/**
	 * st表可用时从本地获取全部TvItem
	 * 
	 * @return List<TvItem>, 不可用时返回null
	 */
	public final List<TvItem> getTvItems() {
		
		return isTableEnabled() ? modelManager.getTvItems() : null;
	}
	
	
	/**
	 * st表可用时从本地获取其数据, 否则返回-1
	 */
	public final int getTvCount() {
		
		return isTableEnabled() ? modelManager.getTvCount() : -1;
	}
	
	/**
	 * 从服务器拉取个人电影列表
	 */
	public final boolean requestPersonal() {

		boolean launched = false;

		do {
			// The check ignores data, which is null here, so only one personal list request may be
			// in flight.
			if (isTaskPending(1716850693, null)) {/* 已有尚未处理完的同类请求. */
				break;
			}

			final String imei = DeviceInfo.getImei();
			final String peerId = DeviceInfo.getPeerId();

			// Unlike the other requests, a user id of 0 is sent here as the text 0, not as an
			// empty value.
			final String uid = LoginManager.getInstance().getUserId()+"";
			final String requestIdentity = buildRequestId();
			final UnionLoginRequest unionLoginRequest = new UnionLoginRequest(workHandler, requestIdentity);
			final StringBuilder requestBuilder = new StringBuilder();

			final String cinemas = String.format(Locale.US,"http://m.mediahub.example/cgi-bin/CinemasDeal?userid=%1$s&peer_id=%2$s&imei=%3$s&op=personal",uid,peerId,imei);

			requestBuilder.setLength(0);
			requestBuilder.append(cinemas);

			final HttpRequest httpRequest = new HttpRequest(requestBuilder.toString(), "GET", null,new MovieListParser());
			httpRequest.setResponseListener(new ForwardMessage839913481(unionLoginRequest));

			unionLoginRequest.httpRequest = httpRequest;

			final int runnerId = RequestDispatcher.getInstance().submit(unionLoginRequest);
			if (-1 == runnerId) {/* 任务启动失败. */
				break;
			}

			// Stored with null data, so only takeTaskByData can remove it.
			addTask(runnerId, requestIdentity, 1716850693, null);

			launched = true;
		} while (false);

		// True only when the request was submitted and recorded; false if one of the same type was
		// pending or submit returned -1.
		return launched;
	}
	
	/**
	 * 请求从服务器拉取站点信息
	 */
	public final boolean requestSiteBrowse(){
		
		boolean launched = false;

		do {
			
			if (isTaskPending(1716850688, null)) {/* 已有尚未处理完的同类请求. */
				break;
			}

			final String peerId = DeviceInfo.getPeerId();

			final String requestIdentity = buildRequestId();
			final UnionLoginRequest unionLoginRequest = new UnionLoginRequest(workHandler, requestIdentity);

			// op is 3 here, while the site deletes send op 2 to the tel and cnc hosts.
			final String imext = String.format(Locale.US,"http://m.mediahub.example/cgi-bin/site_browse?peerid=%1$s&op=%2$d",peerId,3);

			final HttpRequest httpRequest = new HttpRequest(imext, "GET", null,new SiteListParser());
			httpRequest.setResponseListener(new ForwardMessage839913482(unionLoginRequest));

			unionLoginRequest.httpRequest = httpRequest;

			final int runnerId = RequestDispatcher.getInstance().submit(unionLoginRequest);
			if (-1 == runnerId) {/* 任务启动失败. */
				break;
			}

			addTask(runnerId, requestIdentity, 1716850688, null);

			launched = true;
		} while (false);

		return launched;
	}
	
	
	/**
	 * 从服务器拉取电视剧推荐列表
	 */
	public final boolean requestTeleplayRecommend() {
		
		boolean launched = false;
		// xuat is never reassigned, so recom_time is always sent as 0.
		String xuat = "0";
		do {
			
			if (isTaskPending(1716850698, null)) {/* 已有尚未处理完的同类请求. */
				break;
			}

			final String imei = DeviceInfo.getImei();
			final String peerId = DeviceInfo.getPeerId();

			final long userId = LoginManager.getInstance().getUserId();
			final String uid = (0L != userId ? String.valueOf(userId) : "");
			final String requestIdentity = buildRequestId();
			final UnionLoginRequest unionLoginRequest = new UnionLoginRequest(workHandler, requestIdentity);
			
			// The app version comes from a string resource and is inserted without URL encoding.
			final String appVersion = BrothersApplication.getInstance().getString(R.string.version);

			final String recommends = String.format(Locale.US,"http://m.mediahub.example/cgi-bin/TeleplayDeal?userid=%1$s&peer_id=%2$s&imei=%3$s&op=%4$s&recom_time=%5$s&ver=3&appver=%6$s",uid,peerId,imei,"personal",xuat,appVersion);
			
			final HttpRequest httpRequest = new HttpRequest(recommends, "GET", null,new TvListParser());
			httpRequest.setResponseListener(new ForwardMessage839913483(unionLoginRequest));

			unionLoginRequest.httpRequest = httpRequest;

			final int runnerId = RequestDispatcher.getInstance().submit(unionLoginRequest);
			if (-1 == runnerId) {/* 任务启动失败. */
				break;
			}

			addTask(runnerId, requestIdentity, 1716850698, null);

			launched = true;
		} while (false);

		return launched;
	}
	
}
