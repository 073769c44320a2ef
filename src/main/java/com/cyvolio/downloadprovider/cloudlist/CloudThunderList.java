/*
 * Displays a user's cloud list of records in a pull-to-refresh list. It loads the list page by
 * page, filters it by type, and lets the user select, delete, download or play records.
 * initVodList starts a load: if a per-user preference says the list was opened before, a page is
 * fetched directly; otherwise a login request and, when needed, an init request run first, each
 * chaining into the page fetch from its response handler. Replies come back through requestHandler
 * to the static handle*Response methods, which merge records into allTasks and call
 * filterShowingTask to rebuild showingTasks, the adapter's source. obtainState gates all of this:
 * a new load starts only from idle, and load results return it to idle in filterShowingTask.
 */
package com.cyvolio.downloadprovider.cloudlist;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cyvolio.downloadprovider.app.BrothersApplication;
import com.cyvolio.downloadprovider.cloudlist.api.AuxiliaryCallback;
import com.cyvolio.downloadprovider.cloudlist.api.AuxiliaryRequest;
import com.cyvolio.downloadprovider.cloudlist.api.CloudRecord;
import com.cyvolio.downloadprovider.cloudlist.api.DeleteRecordCallback;
import com.cyvolio.downloadprovider.cloudlist.api.DeleteRecordCallbackCopy;
import com.cyvolio.downloadprovider.cloudlist.api.DeleteRecordRequest;
import com.cyvolio.downloadprovider.cloudlist.api.CountResult;
import com.cyvolio.downloadprovider.cloudlist.api.CountResultParser;
import com.cyvolio.downloadprovider.cloudlist.api.GetListRequest;
import com.cyvolio.downloadprovider.cloudlist.api.RecordListResult;
import com.cyvolio.downloadprovider.cloudlist.api.UserIdParser;
import com.cyvolio.downloadprovider.cloudlist.api.UserIdResult;
import com.cyvolio.downloadprovider.cloudlist.api.UserSettings;
import com.cyvolio.downloadprovider.cloudlist.api.UserSettingsCallback;
import com.cyvolio.downloadprovider.cloudlist.api.UserSettingsParser;
import com.cyvolio.downloadprovider.cloudlist.api.UserSettingsRequest;
import com.cyvolio.downloadprovider.commonview.ToastUtil;
import com.cyvolio.downloadprovider.display.CallbackHandler;
import com.cyvolio.downloadprovider.display.DensityUtils;
import com.cyvolio.downloadprovider.display.DeviceInfo;
import com.cyvolio.downloadprovider.display.MessageCallback;
import com.cyvolio.downloadprovider.display.NetworkUtil;
import com.cyvolio.downloadprovider.display.PreferenceHelper;
import com.cyvolio.downloadprovider.frame.cloud.CloudActionCallback;
import com.cyvolio.downloadprovider.frame.cloud.CloudFilterListener;
import com.cyvolio.downloadprovider.frame.cloud.CloudFilterType;
import com.cyvolio.downloadprovider.frame.cloud.CloudRefreshState;
import com.cyvolio.downloadprovider.frame.cloud.PageInitCallback;
import com.cyvolio.downloadprovider.member.login.LoginManager;
import com.cyvolio.downloadprovider.model.TaskInfo2;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.poster.RequestDispatcher;
import com.cyvolio.downloadprovider.poster.http.HttpRequest;
import com.cyvolio.downloadprovider.url.DownData;
import com.cyvolio.downloadprovider.util.codec.UrlCodec;
import com.cyvolio.downloadprovider.vod.protocol.VideoFormat;
import com.cyvolio.downloadprovider.vod.player.VodPlayInfo;
import com.cyvolio.downloadprovider.vod.player.VodSource;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class CloudThunderList extends RelativeLayout {
    final String tag = CloudThunderList.class.getSimpleName();
	/**
	 * Non-null while a delete request is outstanding; handleDeleteResponse acts only when it is
	 * set and clears it before doing anything else, so any later delete reply is ignored.
	 */
	Object pendingDeleteToken = null;
	PreferenceHelper cloudListPrefs;
    private final int pageSize = 20;
    /**
     * Same guard for the list, login and init requests: each handler nulls it on entry, and the
     * login and init handlers set a fresh object before chaining the next request so that its
     * reply also passes the guard.
     */
    Object pendingUserDataToken = null;
    public boolean editMode = false;
    /**
     * Keeps the update-finished title message to at most once per refresh; requestListData clears
     * it when a refresh begins.
     */
    boolean updateToastShown;
    /**
     * Which kind of load is in flight, or idle; requestListData ignores calls unless this is idle,
     * and getRequestOffset reads it to choose between restarting at zero and appending.
     */
    CloudRefreshState obtainState;
    /**
     * Set by setListType when the filter changes during a load, so the next filterShowingTask
     * rebuilds the visible list from scratch instead of only appending.
     */
    private boolean filterDirty;
    final CloudThunderListAdapter adapter;
    /**
     * Every record loaded so far, in page order, regardless of filter; pages are appended here and
     * a refresh replaces the contents.
     */
    final List<CloudRecord> allTasks;
    /**
     * The records that pass listType, which the adapter shows; showingTaskIds holds their ids so
     * filterShowingTask can skip records already shown when it appends.
     */
    final List<CloudRecord> showingTasks;
    final Set<String> showingTaskIds;
    /**
     * Ids the user has ticked in edit mode; deleteTasks joins them into the delete request and
     * getSelectedCount reports how many there are.
     */
    final Set<String> selectedTaskIds;
    private long lastRefreshTime;
    /**
     * Id returned by RequestDispatcher.submit for the latest request, used by reset to cancel it;
     * -1 means nothing was submitted yet.
     */
    int requestId;
	/**
	 * Suffix of the per-user preference key that records the list was opened, and also the name
	 * given to the PreferenceHelper.
	 */
	String vodOpenKey;
    /**
     * 1 fetches pages directly; any other value (2 by default) sends the login request first. The
     * login and init handlers switch it to 1 once the list is open.
     */
    int requestMode;
    PullToRefreshListView listView;
    View progressView;
    private ImageView emptyIcon;
    private TextView emptyDetail;
    private TextView emptyHelp;
    public boolean vodListStarted;
    /**
     * Limits the automatic switch from the video filter to all, made when video shows nothing, to
     * a single time per view instance.
     */
    private boolean switchedToAll;

    PageInitCallback loadCallback;
    CloudActionCallback listener;
    private CloudFilterListener typeChangeListener;
    private final PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener;
    private final PullToRefreshBase.OnLastItemVisibleListener lastItemListener;
    private MessageCallback taskCallback;
    CallbackHandler requestHandler;
    /**
     * True from deleteTasks until the delete finishes or fails; while set, load results and errors
     * show delete toasts instead of load messages.
     */
    public boolean deleting;
    /**
     * Set when a page comes back empty, which stops needsAutoLoad from asking for more; a refresh
     * clears it.
     */
    boolean noMoreData;
    private TextView emptyTitle;
    /**
     * Current type filter, video by default: all keeps every record, and any other value keeps
     * only BT records and records of type 1.
     */
    public CloudFilterType listType;

    private final void requestListData(CloudRefreshState refreshState) {
        new StringBuilder("func requestVodListData : start . mObtainState = ").append(this.obtainState);
        // Only one load can run at a time: a call while another load is in flight is dropped, so
        // callers that chain loads set obtainState back to idle first.
        if (this.obtainState == CloudRefreshState.idle) {
            this.obtainState = refreshState;
            // A refresh starts over: it clears the end-of-data flag, the once-per-refresh toast
            // flag, the selection and the adapter's highlighted row, and stamps the time shown in
            // the pull header.
            if (this.obtainState == CloudRefreshState.refreshing) {
                this.noMoreData = false;
                this.updateToastShown = false;
                this.selectedTaskIds.clear();
                this.adapter.mSelectedPosition = -1;
                this.lastRefreshTime = System.currentTimeMillis();
                ILoadingLayout refershLayout = this.listView.getLoadingLayoutProxy(true, false);
                long lastRefreshTime = this.lastRefreshTime;
                String formatDateTime = DateUtils.formatDateTime(this.getContext(), lastRefreshTime, 524309);
                refershLayout.setLastUpdatedLabel(BrothersApplication.getInstance().getString(R.string.cloudlist_last_refresh_time, formatDateTime));
            }
            // A fresh token marks this request as outstanding; the matching handler drops its
            // reply if the token is gone.
            this.pendingUserDataToken = new Object();
            // With the list known to be open, one page is fetched starting at getRequestOffset: a
            // refresh asks from 0, other loads from the number of records already held.
            if(this.requestMode == 1) {
                this.requestId = new GetListRequest(this.requestHandler, this.pendingUserDataToken, CloudThunderList.buildCookie()).fetchList(this.getRequestOffset(), this.requestMode);
            }else  {
				// Otherwise the login endpoint is asked first; its reply, parsed into
				// UserSettings, goes to handleLoginResponse, which then fetches the page or opens
				// the list.
				AuxiliaryRequest request = new AuxiliaryRequest(this.requestHandler, this.pendingUserDataToken, CloudThunderList.buildCookie());
				HashMap<String, String> headers = null;
				// The session cookie goes into a Cookie header only when it is non-empty.
				if (request.cookie != null && request.cookie.length() > 0) {
					headers = new HashMap<String, String>();
					headers.put("Cookie", request.cookie);
				}

				HttpRequest httpRequest = new HttpRequest(new StringBuilder("http://api.cloudlist.example:8060/login?uid=").append(LoginManager.getInstance().getUserId()).append("&device_type=3").toString(), "GET", null, null, headers, new UserSettingsParser(), 10000, 10000);
				httpRequest.setCallback(new AuxiliaryCallback(request));
				request.httpRequest = httpRequest;
				this.requestId = RequestDispatcher.getInstance().submit(request);
			}
        }
    }

    // Handles the result of a list page request.
    static void handleListResponse(CloudThunderList list, Message message) {
        new StringBuilder("func handleResponseData : mObtainUserData = ").append(list.pendingUserDataToken);
        // The reply is processed only while a list request is outstanding; clearing the token
        // first means any later reply is dropped.
        if (list.pendingUserDataToken != null) {
            list.pendingUserDataToken = null;
            // arg1 of 0 with a RecordListResult body is the success case; anything else goes to
            // handleRequestError.
            if (message.arg1 == 0 && message.obj instanceof RecordListResult) {
                RecordListResult response = (RecordListResult) message.obj;
                if (response.resultCode == 0) {
                    // On a non-empty page, a refresh replaces allTasks and other loads append to
                    // it, so after a refresh returning 20 records and an auto load returning 20
                    // more, allTasks holds 40.
                    if (response.records != null && response.records.size() > 0) {
                        if (list.obtainState == CloudRefreshState.refreshing) {
                            list.allTasks.clear();
                        }
                        for (CloudRecord record : response.records) {
                            list.allTasks.add(record);
                        }
                        // If the matching records still do not fill the screen, the next page is
                        // requested at once. State is forced to idle because requestListData
                        // ignores calls otherwise, and the pull indicator is shown unless the
                        // progress view already covers the list.
                        if (list.needsAutoLoad()) {
                            if (!list.listView.isRefreshing() && list.progressView.getVisibility() != View.VISIBLE) {
                                list.listView.setRefreshing();
                            }
                            list.obtainState = CloudRefreshState.idle;
                            list.requestListData(CloudRefreshState.auto_refreshing);
                        } else {
                            // A load that followed a delete ends here, so the delete success toast
                            // is shown now rather than in handleDeleteResponse.
                            if (list.deleting) {
                                list.progressView.setVisibility(View.GONE);
                                list.listView.setVisibility(View.VISIBLE);
                                list.deleting = false;
                                ToastUtil.showToast(list.getContext(), BrothersApplication.getInstance().getString(R.string.cloud_list_toast_delete_suc));
                            } else if (!list.updateToastShown && (list.obtainState == CloudRefreshState.refreshing
                                    || list.obtainState == CloudRefreshState.auto_refreshing)
                                    && list.listener != null) {
                                list.updateToastShown = true;
                                list.listener.updateEditTitle(0, BrothersApplication.getInstance().getString(R.string.cloud_list_toast_update_finish));
                            }
                            // false lets filterShowingTask request another page itself if the
                            // filtered list is still short.
                            list.filterShowingTask(false);
                        }
                    } else {
                        // An empty page means the end of the list: a refresh clears old records,
                        // paging loads tell the user there is nothing more, and noMoreData stops
                        // further auto loads.
                        if (list.obtainState == CloudRefreshState.refreshing) {
                            list.allTasks.clear();
                        }
                        if (list.deleting) {
                            list.deleting = false;
                            ToastUtil.showToast(list.getContext(), BrothersApplication.getInstance().getString(R.string.cloud_list_toast_delete_suc));
                        } else {
                            switch (list.obtainState) {
                                case auto_obtaining:
                                case obtaining: {
                                    ToastUtil.showToast(list.getContext(), BrothersApplication.getInstance().getString(R.string.cloud_list_toast_no_more));
                                    break;
                                }
                                case refreshing:
                                case auto_refreshing: {
                                    if (!list.updateToastShown && list.listener != null) {
                                        list.updateToastShown = true;
                                        list.listener.updateEditTitle(0, BrothersApplication.getInstance().getString(R.string.cloud_list_toast_update_finish));
                                    }
                                    break;
                                }
                                default:
                                    break;
                            }
                        }
                        list.noMoreData = true;
                        // true keeps filterShowingTask from starting another load once the end was
                        // reached.
                        list.filterShowingTask(true);
                    }
                } else {
                    // A result code of 1001 also marks the user as logged out before the error is
                    // handled.
                    if (response.resultCode == 1001) {
                        LoginManager.getInstance().setLoggedIn(false);
                    }
                    list.handleRequestError();
                }
            } else {
                list.handleRequestError();
            }
            // The page-init callback fires once, on the first reply whatever its outcome, and is
            // then dropped.
            if (list.loadCallback != null) {
                list.loadCallback.onPageInited(0, 0);
                list.loadCallback = null;
            }
        }
    }

    static void downloadRecord(CloudThunderList list, CloudRecord record) {
        // url stays null if decoding throws, and then no task is created.
        String url = null;
        if (list.listener != null && record != null) {
            try {
                url = UrlCodec.decodeUrl(record.url);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            // For BT records the decoded URL is converted by UrlCodec.convertBtUrl before use.
            if (isBtTask(record)) {
                url = UrlCodec.convertBtUrl(url);
            }
            // Only a non-empty URL creates a download; the decoded URL serves as both url and
            // originUrl.
            if (!TextUtils.isEmpty(url)) {
                DownData data = new DownData();
                data.name = record.name;
                data.fileSize = record.size;
                data.url = url;
                data.originUrl = url;
                TaskInfo2 requestInfo = new TaskInfo2(26, data.url, data.refUrl);
                list.listener.createDownloadTask(data, requestInfo, false);
            }
        }
    }

    /**
     * Static entry point to the private requestListData, so code outside this class body can start
     * a load.
     */
    static void startRequest(CloudThunderList list, CloudRefreshState refreshState) {
        list.requestListData(refreshState);
    }

    /**
     * Static entry point to the private isBtTask test.
     */
    static boolean isBtRecord(CloudRecord record) {
        return isBtTask(record);
    }

    // Handles the result of a delete request.
    static void handleDeleteResponse(CloudThunderList list, Message message) {
        // Acts only while a delete is outstanding; a reply with no pending delete only brings the
        // list back in place of the progress view.
        if (list.pendingDeleteToken != null) {
            list.pendingDeleteToken = null;
            if (message.arg1 == 0 && message.obj instanceof UserIdResult) {
                UserIdResult response = (UserIdResult) message.obj;
                // On success the result's cookie field carries the deleted ids, comma-separated;
                // for example "a1,b2" becomes the set {a1, b2}. Records with those ids are removed
                // from allTasks and showingTasks, and the ids from showingTaskIds.
                if (response.resultCode == 0) {
                    if (!TextUtils.isEmpty(response.cookie)) {
                        Set<String> deletedIds = new HashSet<String>();
                        Set<CloudRecord> deletedRecords = new HashSet<CloudRecord>();
                        String[] ids = response.cookie.split(",");
                        for (String id : ids) {
                            deletedIds.add(id);
                        }
                        // Matching records are collected first and removed afterwards, because
                        // removing from allTasks while iterating over it would throw.
                        for (CloudRecord record : list.allTasks) {
                            if (deletedIds.contains(record.id)) {
                                deletedRecords.add(record);
                            }
                        }
                        list.showingTaskIds.removeAll(deletedIds);
                        list.allTasks.removeAll(deletedRecords);
                        list.showingTasks.removeAll(deletedRecords);
                    }
                    // The row highlight is cleared because positions shift after removal.
                    list.adapter.mSelectedPosition = -1;
                    // If the shorter list no longer fills the screen, another page is fetched and
                    // the delete toast is left to handleListResponse, since deleting stays true;
                    // otherwise the delete finishes here.
                    if (list.needsAutoLoad()) {
                        list.requestListData(CloudRefreshState.auto_obtaining);
                    } else {
                        list.updateEmptyView();
                        list.progressView.setVisibility(View.GONE);
                        list.listView.setVisibility(View.VISIBLE);
                        list.deleting = false;
                        ToastUtil.showToast(list.getContext(), BrothersApplication.getInstance().getString(R.string.cloud_list_toast_delete_suc));
                    }
                    // A finished delete leaves edit mode, which also clears the selection, and the
                    // listener is told the new mode.
                    if (list.editMode) {
                        list.toggleEditMode();
                        if (list.listener != null) {
                            list.listener.setLoading(list.editMode, 0);
                        }
                    }
                } else {
                    // On a non-zero result the list is shown again, and the toast tells a network
                    // outage apart from a server failure.
                    list.progressView.setVisibility(View.GONE);
                    list.listView.setVisibility(View.VISIBLE);
                    list.deleting = false;
                    if (NetworkUtil.isNetworkAvailable(BrothersApplication.getInstance().getApplicationContext())) {
                        ToastUtil.showToast(list.getContext(), BrothersApplication.getInstance().getString(R.string.cloud_list_toast_delete_fail));
                    } else {
                        ToastUtil.showToast(list.getContext(), BrothersApplication.getInstance().getString(R.string.cloud_list_toast_delete_fail_net));
                    }
                }
            } else {
                list.progressView.setVisibility(View.GONE);
                list.listView.setVisibility(View.VISIBLE);
                list.deleting = false;
                if (NetworkUtil.isNetworkAvailable(BrothersApplication.getInstance().getApplicationContext())) {
                    ToastUtil.showToast(list.getContext(), BrothersApplication.getInstance().getString(R.string.cloud_list_toast_delete_fail));
                } else {
                    ToastUtil.showToast(list.getContext(), BrothersApplication.getInstance().getString(R.string.cloud_list_toast_delete_fail_net));
                }
            }
        } else {
            list.progressView.setVisibility(View.GONE);
            list.listView.setVisibility(View.VISIBLE);
        }
    }

    static void playRecord(CloudThunderList list, CloudRecord record) {
        // Passes the record's URL as stored, without the decoding downloadRecord applies, and
        // always marks the source as cloudlist and the format as flv.
        if (list.listener != null && record != null) {
            VodPlayInfo playInfo = new VodPlayInfo();
            playInfo.title = record.name;
            playInfo.fileSize = record.size;
            playInfo.mediaId = record.categoryId;
            playInfo.url = record.url;
            playInfo.source = VodSource.cloudlist;
            playInfo.format = VideoFormat.flv;
            list.listener.playVodItem(playInfo);
        }
    }

    private final void filterShowingTask(boolean skipAutoLoad) {
        new StringBuilder("func filterShowingTask : mObtainState = ").append(this.obtainState.name());
        // A filter change during a load, or any refresh, rebuilds the visible list from empty;
        // otherwise only records not yet shown are appended, which keeps row positions stable
        // while paging.
        if(this.filterDirty || ((this.obtainState == CloudRefreshState.refreshing) || (this.obtainState == CloudRefreshState.auto_refreshing))) {
            this.showingTasks.clear();
            this.showingTaskIds.clear();
            this.filterDirty = false;
        }

        Iterator<CloudRecord> iterator = this.allTasks.iterator();
        while(true){
            boolean s3_1 = iterator.hasNext();
            if(s3_1 == false){
                break;
            }

            CloudRecord currentRecord = iterator.next();
            // A record is skipped when the same object, or another record with its id, is already
            // visible, so a duplicate id across pages appears once.
            if(!(this.showingTasks.contains(currentRecord)) && !(this.showingTaskIds.contains(currentRecord.id))) {
                switch(this.listType) {
                    case all:{
                        this.showingTaskIds.add(currentRecord.id);
                        this.showingTasks.add(currentRecord);
                        break;
                    }
                    default:{
                        // For any filter other than all, only BT records or records of type 1 are
                        // kept, the same test needsAutoLoad counts with.
                        if(!isBtTask(currentRecord) && currentRecord.type != 1){
                            break;
                        }

                        this.showingTaskIds.add(currentRecord.id);
                        this.showingTasks.add(currentRecord);
                       break;
                    }
                }
            }
        }

        // Load results end here, so obtainState returns to idle before any follow-up request
        // below.
        this.obtainState = CloudRefreshState.idle;
        // If the video filter shows nothing, the filter listener is asked once to switch to all;
        // the empty view is not updated on that branch.
        if((this.listType == CloudFilterType.video) && (this.showingTasks.isEmpty()) && !(this.switchedToAll)) {
            this.typeChangeListener.onFilterChanged(CloudFilterType.all);
            this.switchedToAll = true;
        } else {
            this.updateEmptyView();
        }

        // Stops the pull indicator, then picks the pull mode: pull from the end while an automatic
        // load runs, disabled in edit mode, and pull-to-refresh from the top otherwise.
        this.listView.onRefreshComplete();
        if((!skipAutoLoad) && (this.needsAutoLoad())) {
            this.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            this.listView.setRefreshing(false);
            this.requestListData(CloudRefreshState.auto_refreshing);
        } else if(this.editMode) {
            this.listView.setMode(PullToRefreshBase.Mode.DISABLED);
        } else {
            this.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }

        // The progress view is hidden and the list shown whatever the outcome.
        this.progressView.setVisibility(View.GONE);
        this.listView.setVisibility(View.VISIBLE);
    }

    // A record counts as BT when its URL starts with bt://, or when it has type 4 and resource type 1.
    private static boolean isBtTask(CloudRecord record) {
        boolean isBt = false;
        if (record != null) {
            if (!TextUtils.isEmpty(record.url)) {
                isBt = record.url.trim().toLowerCase().startsWith("bt://");
            }
            if (record.type == 4 && record.resourceType == 1) {
                isBt = true;
            }
        }
        return isBt;
    }

    // Handles the result of the login request that tells whether the cloud list is already opened.
    static void handleLoginResponse(CloudThunderList list, Message message) {
        new StringBuilder("func handleLoginResponseData : mObtainUserData = ").append(list.pendingUserDataToken);
        // Processed only while the list request token is set; it is cleared on entry.
        if (list.pendingUserDataToken != null) {
            list.pendingUserDataToken = null;
            new StringBuilder("func handleLoginResponseData : msg.arg1 = ").append(message.arg1).append(" , msg.obj = ")
                    .append(message.obj);
            if (message.arg1 == 0 && message.obj instanceof UserSettings) {
                UserSettings response = (UserSettings) message.obj;
                new StringBuilder("func handleLoginResponseData : responseResult.mRtn = ").append(response.resultCode);
                // On success a new token is set first, so the follow-up request's reply passes the
                // guard in its own handler; obtainState is left as it is, so that reply is handled
                // as part of the same load.
                if (response.resultCode == 0) {
                    list.pendingUserDataToken = new Object();
                    // When the reply reports agreed, the per-user preference is set so later loads
                    // skip this step, and the first page is fetched in mode 1.
                    if (response.agreed) {
                        list.cloudListPrefs.putBoolean(String.valueOf(LoginManager.getInstance().getUserId()) + list.vodOpenKey, true);
                        list.requestMode = 1;
                        list.requestId = new GetListRequest(list.requestHandler, list.pendingUserDataToken, CloudThunderList.buildCookie())
                                .fetchList(list.getRequestOffset(), list.requestMode);
                    } else {
                        // Otherwise the init request opens the list; its reply, parsed into
                        // CountResult, reaches handleInitResponse.
                        UserSettingsRequest initRequest = new UserSettingsRequest(list.requestHandler, list.pendingUserDataToken, CloudThunderList.buildCookie());
                        HashMap<String, String> headers = null;
                        if (initRequest.cookie != null && initRequest.cookie.length() > 0) {
                            headers = new HashMap<String, String>();
                            headers.put("Cookie", initRequest.cookie);
                        }
                        StringBuilder builderUrl = new StringBuilder();
                        builderUrl.append("http://api.cloudlist.example:8060/init_list?uid=").append(LoginManager.getInstance().getUserId())
                                .append("&device_type=3");
                        String url = builderUrl.toString();
                        HttpRequest httpRequest = new HttpRequest(url, "GET", null, null, headers, new CountResultParser(), 10000, 10000);
                        httpRequest.setCallback(new UserSettingsCallback(initRequest));
                        initRequest.httpRequest = httpRequest;
                        list.requestId = RequestDispatcher.getInstance().submit(initRequest);
                    }
                } else {
                    if (response.resultCode == 1001) {
                        LoginManager.getInstance().setLoggedIn(false);
                    }
                    list.handleRequestError();
                }
            } else {
                list.handleRequestError();
            }
            // The page-init callback also fires here on the login reply, so it does not wait for
            // the page fetch started above.
            if (list.loadCallback != null) {
                list.loadCallback.onPageInited(0, 0);
                list.loadCallback = null;
            }
        }
    }

    // Handles the result of the request that opens the cloud list for the user.
    static void handleInitResponse(CloudThunderList list, Message message) {
        new StringBuilder("func handleInitResponseData : mObtainUserData = ").append(list.pendingUserDataToken);
        if (list.pendingUserDataToken != null) {
            list.pendingUserDataToken = null;
            new StringBuilder("func handleInitResponseData : msg.arg1 = ").append(message.arg1).append(" , msg.obj = ")
                    .append(message.obj);
            if (message.arg1 == 0 && message.obj instanceof CountResult) {
                CountResult response = (CountResult) message.obj;
                new StringBuilder("func handleResponseData : responseResult.mRtn = ").append(response.resultCode);
                // On success this records in the preference that the list is open for this user,
                // switches to mode 1 and fetches the first page with a fresh token.
                if (response.resultCode == 0) {
                    list.pendingUserDataToken = new Object();
                    list.cloudListPrefs.putBoolean(String.valueOf(LoginManager.getInstance().getUserId()) + list.vodOpenKey, true);
                    list.requestMode = 1;
                    list.requestId = new GetListRequest(list.requestHandler, list.pendingUserDataToken, CloudThunderList.buildCookie())
                            .fetchList(list.getRequestOffset(), list.requestMode);
                } else {
                    if (response.resultCode == 1001) {
                        LoginManager.getInstance().setLoggedIn(false);
                    }
                    list.handleRequestError();
                }
            } else {
                list.handleRequestError();
            }
            if (list.loadCallback != null) {
                list.loadCallback.onPageInited(0, 0);
                list.loadCallback = null;
            }
        }
    }

    private final void initViews() {
        LayoutInflater inflater = (LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates the layout into this view itself, then looks up the progress overlay and the
        // pull-to-refresh list inside it.
        inflater.inflate(R.layout.cloud_thunder_list_layout, this);
        this.progressView = this.findViewById(R.id.progress_load_root);
        this.listView = (PullToRefreshListView)this.findViewById(R.id.thunder_list_view);
        // The empty view is inflated without a parent and handed to the list, which shows it when
        // the adapter has no rows; its texts start with the never-loaded wording.
        View emptyView = inflater.inflate(R.layout.cloud_list_empty_view,null);
        this.emptyIcon = (ImageView)emptyView.findViewById(R.id.cloud_list_empty_icon);
        this.emptyTitle = (TextView)emptyView.findViewById(R.id.cloud_list_empty_title);
        this.emptyDetail = (TextView)emptyView.findViewById(R.id.cloud_list_empty_detail);
        this.emptyHelp = (TextView)emptyView.findViewById(R.id.cloud_list_empty_help);
        this.emptyTitle.setText(R.string.cloud_list_thunder_empty_title);
        this.emptyDetail.setText(R.string.cloud_list_thunder_empty_detail);
        this.emptyHelp.setText(R.string.cloud_list_thunder_empty_help);
        this.emptyHelp.setOnClickListener(new HelpClickListener(this));
        this.progressView.setOnClickListener(new NoOpClickListener(this));
        // Starts in pull-from-top mode; filterShowingTask later changes the mode per load.
        this.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        this.listView.setOnRefreshListener(this.onRefreshListener);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnLastItemVisibleListener(this.lastItemListener);
        this.listView.setEmptyView(emptyView);
        this.listView.setGravity(48);
        // Created here because it needs the context and vodOpenKey, which the constructor sets
        // before calling initViews.
        this.cloudListPrefs = new PreferenceHelper(this.getContext(), this.vodOpenKey);
        // The top header and the bottom footer get separate loading labels, one for refreshing and
        // one for loading more.
        this.listView.getLoadingLayoutProxy(true, false).setRefreshingLabel(BrothersApplication.getInstance().getString(R.string.cloudlist_loading));
        this.listView.getLoadingLayoutProxy(false, true).setRefreshingLabel(BrothersApplication.getInstance().getString(R.string.cloudlist_loading_more));
    }

    public CloudThunderList(Context context, AttributeSet attrs, int defStyle) {
        // Every field, including the listeners and the request handler that routes replies to
        // CloudMessageHandler, is set before initViews, which wires the adapter and listeners into
        // the list view and reads vodOpenKey.
        super(context, attrs, defStyle);
        this.deleting = false;
        this.noMoreData = false;
        this.editMode = false;
        this.vodListStarted = false;
        this.listType = CloudFilterType.video;
        this.filterDirty = false;
        this.adapter = new CloudThunderListAdapter(this, (byte) 0);
        this.allTasks = new ArrayList<CloudRecord>();
        this.showingTasks = new ArrayList<CloudRecord>();
        this.showingTaskIds = new HashSet<String>();
        this.selectedTaskIds = new HashSet<String>();
        this.lastRefreshTime = 0;
        this.updateToastShown = false;
        this.requestId = -1;
        this.vodOpenKey = "user_cloud_list_open";
        // Mode 2 by default, so a load goes through the login request unless initVodList finds the
        // preference set.
        this.requestMode = 2;
        this.listView = null;
        this.progressView = null;
        this.emptyIcon = null;
        this.emptyTitle = null;
        this.emptyDetail = null;
        this.emptyHelp = null;
        this.obtainState = CloudRefreshState.idle;
        this.pendingUserDataToken = null;
        this.loadCallback = null;
        this.listener = null;
        this.typeChangeListener = null;
        this.switchedToAll = false;
        this.onRefreshListener = new PullRefreshListener(this);
        this.lastItemListener = new  LoadMoreListener(this);
        this.taskCallback = new CloudMessageHandler(this);
        this.requestHandler = new CallbackHandler(this.taskCallback);
        this.pendingDeleteToken = null;
        this.initViews();
    }

    public CloudThunderList(Context context, AttributeSet attrs) {
       this(context, attrs, 0);
    }

    final int getRequestOffset() {
        // A refresh asks from offset 0; any other load asks from the count already held, so with
        // 40 records loaded the next page starts at 40.
        int offset = 0;
        if(this.obtainState == CloudRefreshState.refreshing) {
            offset = 0;
        } else {
            offset = this.allTasks.size();
        }

        return offset;
    }

    static String buildCookie() {
        // Builds the session cookie from the current login's session id and user id; it always
        // starts with text, so callers always add the Cookie header.
        StringBuilder builder = new StringBuilder();
        builder.append("sessionid=").append(LoginManager.getInstance().getSessionId()).append(";session_type=2;userid=").append(LoginManager.getInstance().getUserId()).append(";clientoperationid=40");
        return builder.toString();
    }

    final void handleRequestError() {
        // During a delete the failure is reported as a delete failure, whatever load was running.
        if(this.deleting) {
            this.deleting = false;
            ToastUtil.showToast(this.getContext(), BrothersApplication.getInstance().getString(R.string.cloud_list_toast_delete_fail));
        } else {
            switch(this.obtainState) {
                case obtaining:
                // User-started loads report a fetch failure when the network is up and a
                // network-error title when it is down.
                case refreshing:{
                    if(NetworkUtil.isNetworkAvailable(this.getContext())) {
                        ToastUtil.showToast(this.getContext(), BrothersApplication.getInstance().getString(R.string.cloud_list_toast_obtain_fail));
                    } else if(this.listener != null) {
                        this.listener.updateEditTitle(0, BrothersApplication.getInstance().getString(R.string.cloud_list_toast_network_error));
                    }

                    break;
                }
                case auto_refreshing:{
                    // A failed automatic load is not shown as an error: if records are visible,
                    // the once-per-refresh update-finished title is shown instead.
                    if((!(this.updateToastShown)) && this.showingTasks.size() > 0 && this.listener != null) {
                        this.updateToastShown = true;
                        this.listener.updateEditTitle(0, BrothersApplication.getInstance().getString(R.string.cloud_list_toast_update_finish));
                    }

                    break;
                }
                default:
                    break;
            }
        }

        // true ends the load without chaining another one, so a failing request does not repeat
        // itself; it also returns obtainState to idle and restores the views.
        this.filterShowingTask(true);
    }

    // True when the matching records do not fill the visible list height yet.
    final boolean needsAutoLoad() {
        boolean b = false;
        // Always false once the end of the list was reached.
        if(!(this.noMoreData)) {
            // Counts the records that pass the current filter, using the same test as
            // filterShowingTask.
            Iterator<CloudRecord> iterator = this.allTasks.iterator();
            int view_Thunder = 0;
            while(true){
                boolean has_next = iterator.hasNext();
                if(has_next == false){
                    break;
                }
                CloudRecord row = iterator.next();
                switch(this.listType) {
                    case all:{
                        ++view_Thunder;
                        break;
                    }
                    default:{
                        if(isBtTask(row) || row.type == 1){
                            ++view_Thunder;
                        }
                    }
                }
            }
            // Compares their total height, at 80 dp per row, with the screen height less 92 dp. If
            // dipToPx gives 138 for 92 dp and 120 for 80 dp on a 1280-pixel screen, the space is
            // 1142, so 9 rows (1080) ask for more and 10 rows (1200) do not.
            int listView_Height = DeviceInfo.getScreenHeight() - DensityUtils.dipToPx(BrothersApplication.getInstance().getApplicationContext(), 92.0f);
            int listView_Height_ColumnOneValue = DensityUtils.dipToPx(BrothersApplication.getInstance().getApplicationContext(), 80.0f);
            if((view_Thunder * listView_Height_ColumnOneValue) < listView_Height) {
                b = true;
            }
        }

        return b;
    }

    final void updateEmptyView() {
        // There are two empty states. With nothing loaded at all, the box icon shows with detail
        // and help; when records exist but fail the filter, the video icon shows with only the
        // title. The adapter is refreshed in every case.
        if(this.showingTasks.size() == 0) {
            if(this.allTasks.size() == 0) {
                this.emptyIcon.setImageResource(R.drawable.list_new_empy_box);
                this.emptyTitle.setText(R.string.cloud_list_thunder_empty_title);
                this.emptyDetail.setVisibility(View.VISIBLE);
                this.emptyHelp.setVisibility(View.VISIBLE);
                this.emptyTitle.setVisibility(View.VISIBLE);
            } else {
                this.emptyIcon.setImageResource(R.drawable.video_empty_icon);
                this.emptyTitle.setText(R.string.cloud_list_video_empty);
                this.emptyDetail.setVisibility(View.INVISIBLE);
                this.emptyHelp.setVisibility(View.INVISIBLE);
                this.emptyTitle.setVisibility(View.VISIBLE);
            }
        }

        this.adapter.notifyDataSetChanged();
    }

    public final int getSelectedCount() {
        return this.selectedTaskIds.size();
    }

    public final void reset() {
        // Drops all records and the selection; if a request was ever submitted, it is cancelled
        // and obtainState returns to idle so a new load can start.
        this.selectedTaskIds.clear();
        this.showingTaskIds.clear();
        this.allTasks.clear();
        this.showingTasks.clear();
        this.vodListStarted = false;
        if(this.requestId != -1) {
            int requestId = this.requestId;
            RequestDispatcher.getInstance().cancel(requestId);
            this.obtainState = CloudRefreshState.idle;
        }

        this.updateEmptyView();
    }

    public final void setPullMode(PullToRefreshBase.Mode mode) {
        // A null mode is ignored.
        if(mode != null) {
            this.listView.setMode(mode);
        }

    }

    public final void setListType(CloudFilterType filterType) {
        // With no load in flight the new filter applies at once, refiltering the records already
        // held; false lets it fetch more if the result is short.
        if(this.obtainState == CloudRefreshState.idle) {
            this.listType = filterType;
            if(this.allTasks.size() > 0) {
                this.showingTasks.clear();
                this.showingTaskIds.clear();
                this.filterShowingTask(false);
            }
        } else if(filterType != null) {
            if(this.filterDirty) {
                if(filterType.ordinal() != this.listType.ordinal()) {
                    this.filterDirty = false;
                } else {
                    this.filterDirty = true;
                }
            } else if(filterType.ordinal() == this.listType.ordinal()) {
                this.filterDirty = false;
            } else {
                this.filterDirty = true;
            }

            this.listType = filterType;
        }

    }

    public final void setTypeChangeListener(CloudFilterListener filterListener) {
        this.typeChangeListener = filterListener;
    }

    public final void initVodList(PageInitCallback init) {
        new StringBuilder("func initVodList : start , lis = ").append(init);
        // Starts over: clears everything, keeps the callback to report the first reply, and picks
        // mode 1 if this user's preference says the list was opened before, or mode 2 otherwise.
        this.reset();
        this.loadCallback = init;
        if(cloudListPrefs.getBoolean(new StringBuilder().append(LoginManager.getInstance().getUserId()).append(this.vodOpenKey).toString(), false)) {
            this.requestMode = 1;
        } else {
            this.requestMode = 2;
        }

        // The progress view covers the hidden list until filterShowingTask or an error handler
        // shows the list again.
        this.progressView.setVisibility(View.VISIBLE);
        this.listView.setVisibility(View.GONE);
        this.requestListData(CloudRefreshState.refreshing);
        this.vodListStarted = true;
    }

    public final void setListener(CloudActionCallback callback) {
        this.listener = callback;
    }

    public final void deleteTasks(boolean clearSelection) {
        // Ignored while a delete is already running.
        if(!this.deleting) {
            this.progressView.setVisibility(View.VISIBLE);
            this.deleting = true;
            this.pendingDeleteToken = new Object();
            if(!(this.selectedTaskIds.isEmpty())) {
                // Selected ids are joined with commas in set iteration order; for example {a, b}
                // becomes "a,b".
                StringBuilder builder = new StringBuilder();
                Iterator<String> iterator = this.selectedTaskIds.iterator();
                while(iterator.hasNext()) {
                    String id = iterator.next();
                    if(builder.length() != 0) {
                        builder.append(",");
                    }

                    builder.append(id);
                }

                String list_id = builder.toString();
                // A single id goes in the URL of a GET; several go as the body of a POST to the
                // URL built from null, and each case uses its own callback class. Both parse their
                // reply with UserIdParser, given the joined ids.
                if(this.selectedTaskIds.size() == 1) {
                    DeleteRecordRequest deleteRequest = new DeleteRecordRequest(this.requestHandler, this.pendingDeleteToken, CloudThunderList.buildCookie());
                    HashMap<String, String> headers = null;
                    if((deleteRequest.cookie != null) && (deleteRequest.cookie.length() > 0)) {
                        headers = new HashMap<String, String>();
                        headers.put("Cookie", deleteRequest.cookie);
                    }

                    String url = DeleteRecordRequest.buildDeleteUrl(list_id);
                    HttpRequest http = new HttpRequest(url, "GET", null, null, headers, new UserIdParser(list_id), 10000, 10000);
                    http.setCallback(new DeleteRecordCallback(deleteRequest));
                    deleteRequest.httpRequest = http;
                    this.requestId = RequestDispatcher.getInstance().submit(deleteRequest);
                } else {
                    DeleteRecordRequest deleteRequest = new DeleteRecordRequest(this.requestHandler, this.pendingDeleteToken, CloudThunderList.buildCookie());
                    HashMap<String, String> headers = null;
                    if((deleteRequest.cookie != null) && (deleteRequest.cookie.length() > 0)) {
                        headers = new HashMap<String, String>();
                        headers.put("Cookie", deleteRequest.cookie);
                    }

                    String url = DeleteRecordRequest.buildDeleteUrl(null);
                    HttpRequest http = new HttpRequest(url, "POST", list_id, null, headers, new UserIdParser(list_id), 10000, 10000);
                    http.setCallback(new DeleteRecordCallbackCopy(deleteRequest));
                    deleteRequest.httpRequest = http;
                    this.requestId = RequestDispatcher.getInstance().submit(deleteRequest);
                }
            }

            // The selection is cleared only after the ids were copied into the request, so
            // clearing it does not change what is deleted.
            if(clearSelection) {
                this.selectedTaskIds.clear();
            }
        }

    }

    public final void toggleEditMode() {
        // Any mode change drops the selection.
        this.editMode = !this.editMode;
        this.selectedTaskIds.clear();
    }

    public final void selectAll() {
        if(this.editMode) {
            // Acts as a toggle: if fewer than all visible records are selected, every visible id
            // is selected (3 of 5 becomes 5 of 5); if all are selected, the selection is cleared.
            // updateEmptyView then refreshes the rows.
            if(this.selectedTaskIds.size() < this.showingTasks.size()) {
                this.selectedTaskIds.clear();
                Iterator<CloudRecord> iterator = this.showingTasks.iterator();
                while(iterator.hasNext()) {
                    CloudRecord vodRecord = iterator.next();
                    this.selectedTaskIds.add(vodRecord.id);
                }
            } else {
                this.selectedTaskIds.clear();
            }

            this.updateEmptyView();
        }

    }

}
