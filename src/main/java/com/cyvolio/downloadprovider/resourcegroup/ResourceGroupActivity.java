/*
 * Shows one resource group: a banner with the group's details and join control, a paged list of
 * the group's shared resources, deletion of resources and creation of download tasks from resource
 * links. onCreate builds a session cookie and then takes one of two start paths: it uses a
 * GroupInfo extra directly and requests the first page, or it fetches the group info by id and
 * requests the first page once that reply succeeds. Every request is given callbackHandler, and
 * the static on...Result methods take the activity plus a reply Message, reading arg1 == 0 with a
 * non-null obj as a parsed reply. resourceList, isLoadingResources, isEnd and the join record kept
 * by GroupManager are the state these paths share.
 */
package com.cyvolio.downloadprovider.resourcegroup;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.cyvolio.downloadprovider.common.CallbackHandler;
import com.cyvolio.downloadprovider.display.MessageCallback;
import com.cyvolio.downloadprovider.common.NetworkUtil;
import com.cyvolio.downloadprovider.commonview.DownloadEntranceView;
import com.cyvolio.downloadprovider.commonview.ToastUtil;
import com.cyvolio.downloadprovider.commonview.XLToastType;
import com.cyvolio.downloadprovider.commonview.dialog.ConfirmDialog;
import com.cyvolio.downloadprovider.util.CidGenerator;
import com.cyvolio.downloadprovider.frame.MainTabActivity;
import com.cyvolio.downloadprovider.frame.download.DownloadEntranceController;
import com.cyvolio.downloadprovider.frame.resourcegroup.ui.AdapterListener;
import com.cyvolio.downloadprovider.member.login.LoginManager;
import com.cyvolio.downloadprovider.member.login.StatusListener;
import com.cyvolio.downloadprovider.member.login.ToggleListener;
import com.cyvolio.downloadprovider.model.protocol.group.GroupInfo;
import com.cyvolio.downloadprovider.model.protocol.group.GroupListener;
import com.cyvolio.downloadprovider.model.protocol.group.GroupManager;
import com.cyvolio.downloadprovider.model.protocol.group.GroupResource;
import com.cyvolio.downloadprovider.model.protocol.group.GroupUtils;
import com.cyvolio.downloadprovider.model.protocol.group2.GroupInfoListener;
import com.cyvolio.downloadprovider.model.protocol.group2.GroupInfoParser;
import com.cyvolio.downloadprovider.model.protocol.group2.GroupInfoRequest;
import com.cyvolio.downloadprovider.model.protocol.group2.GroupInfoResult;
import com.cyvolio.downloadprovider.model.protocol.group.status.GroupOperaStatusResult;
import com.cyvolio.downloadprovider.model.protocol.group.status.GroupOperaStatusTask;
import com.cyvolio.downloadprovider.model.protocol.recommend.ResourceListener;
import com.cyvolio.downloadprovider.model.protocol.recommend.ResourceReportParser;
import com.cyvolio.downloadprovider.model.protocol.recommend.ResourceRequest;
import com.cyvolio.downloadprovider.model.protocol.recommend.ResourceReportResult;
import com.cyvolio.downloadprovider.model.protocol.recommend.PendingRequest;
import com.cyvolio.downloadprovider.model.protocol.recommend.PendingRequestOnceListener;
import com.cyvolio.downloadprovider.model.protocol.recommend.RecommendListParser;
import com.cyvolio.downloadprovider.model.protocol.recommend.RecommendListResult;
import com.cyvolio.downloadprovider.model.protocol.stat.StatReporter3;
import com.cyvolio.downloadprovider.network.RequestManager;
import com.cyvolio.downloadprovider.network.http.HttpRequest;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.service.TaskInfo;
import com.cyvolio.downloadprovider.task.ThunderTask;
import com.cyvolio.downloadprovider.task.util.BitmapUtil;
import com.cyvolio.downloadprovider.util.collect.CollectionManager;
import com.cyvolio.downloadprovider.web.SearchResultBrowserActivity;
import com.cyvolio.downloadprovider.web.core.WebUrlParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Listens for login status changes, toggles and join-list changes; it registers with GroupManager
 * in onCreate and must be removed in onDestroy, or GroupManager keeps a reference to a finished
 * activity.
 */
public class ResourceGroupActivity extends ThunderTask
        implements StatusListener, ToggleListener, GroupListener {

    static final String TAG = ResourceGroupActivity.class.getSimpleName();

    static int STATE_NORMAL = 0;
    static int STATE_LOADING = 1;
    static int STATE_EMPTY = 2;
    static int STATE_ERROR = 3;
    static int STATE_COUNT = 4;

    private DownloadEntranceController entranceController;
    private ImageView backButton;
    private View refreshButton;
    View errorView;
    private View progressLoadRoot;
    ImageView bannerPicView;
    private ImageView groupIconView;
    private TextView titleView;
    TextView memberCountText;
    private TextView resourceCountText;
    private TextView managerText;
    private TextView descText;
    /**
     * At most one dialog is tracked; every method that shows a dialog calls dismissDialog first
     * and then replaces this field.
     */
    ConfirmDialog confirmDialog = null;
    /**
     * Grows only by appending pages and shrinks only on a successful delete; the resourceId of its
     * last item is the cursor for the next page, and an empty list means no page has produced
     * items yet.
     */
    List<GroupResource> resourceList = new ArrayList<GroupResource>();
    ListView listView;
    ResourceGroupAdapter adapter;
    private View.OnClickListener clickListener = new ResourceGroupClickListener(this);
    Animation fadeInAnimation;
    private Animation fadeOutAnimation;
    /**
     * The banner header and adapter are attached to listView once, on the first accepted page
     * reply, and this flag stops a second attach.
     */
    boolean isHeaderPending = true;
    /**
     * Set when a join has to wait for a login; onStatusChanged sends the join once status 0
     * arrives and then clears it.
     */
    boolean pendingJoin = false;
    DownloadEntranceView downloadEntranceView;
    /**
     * Taken from the GroupInfo extra or the "groupId" long extra; it is 0 when the extra is
     * missing, and onCreate then shows the error page without sending a request.
     */
    long groupId;
    /**
     * Built once in onCreate from the session id and user id and passed to every request, so a
     * login after onCreate does not change it.
     */
    String cookie;
    GroupInfo groupInfo = null;
    /**
     * Seeded from info.memberNum and then adjusted locally by one on each successful join or quit,
     * without refetching the group.
     */
    int memberCount = 0;
    View bannerView;
    View footerView;
    ImageView joinButton;
    View joinOkLayout;
    TextView joinOkText;
    ImageView joinAddButton;
    ProgressBar joinProgressBar;
    View emptyView;
    View dissolveView;
    TextView footerTitle;
    View footerProgressBar;
    /**
     * Set when the first page comes back empty with code 0, or when a delete removes the last
     * item.
     */
    boolean isResourceEmpty = false;
    /**
     * Mirrors result.isEnd == 1 from the latest page; loadMore stops requesting once it is true.
     */
    boolean isEnd = false;
    /**
     * Makes the "no more" toast appear only once per activity.
     */
    boolean noMoreShown = false;
    boolean isDissolved = false;
    boolean joinIconShown;
    /**
     * The item removed from resourceList when a delete reply reports success; it must match the
     * resource whose delete was sent.
     */
    GroupResource deletingItem = null;
    private MessageCallback messageCallback = new ResourceGroupMessageHandler(this);
    /**
     * One handler carries every network reply and the delayed runnable posted in onToggled.
     */
    CallbackHandler callbackHandler = new CallbackHandler(messageCallback);
    /**
     * Guard that keeps at most one page request in flight; it is cleared at the end of
     * onResourceListResult on every outcome.
     */
    boolean isLoadingResources = false;
    /**
     * When true, the back key cancels pendingSearch through CollectionManager instead of leaving
     * the screen.
     */
    boolean isSearchPending = false;
    AdapterListener adapterListener = new ResourceGroupPanelListener(this);
    /**
     * False when the activity starts from an id; it becomes true after group info arrives or when
     * the activity starts with a GroupInfo extra.
     */
    boolean shouldFetchInfo = true;
    private SimpleImageLoadingListener imageLoadingListener = new ResourceGroupImageListener(this);
    String pendingSearch = null;
    String currentUrl;

    /**
     * A user who is not logged in gets the login dialog instead, so the join dialog only ever
     * appears for a logged-in user.
     */
    static void showNeedJoinDialog(ResourceGroupActivity activity) {
        if (!LoginManager.getInstance().isLogin()) {
            activity.showLoginDialog();
        } else {
            activity.dismissDialog();
            activity.confirmDialog = new ConfirmDialog(activity);
            activity.confirmDialog.setContent(activity.getString(R.string.group_need_join_alarm));
            activity.confirmDialog.setConfirmText(activity.getString(R.string.opera_group_join));
            activity.confirmDialog.setCancelText(activity.getString(R.string.cancel));
            activity.confirmDialog.setOnCancelListener(new ResourceGroupJoinCancelListener(activity));
            activity.confirmDialog.setOnConfirmListener(new ResourceGroupJoinDialogListener(activity));
            activity.confirmDialog.show();
        }
    }

    /**
     * onCreate reads the "groupId" and "groupName" extras only when no "groupInfo" extra is
     * present, and then fetches the full info.
     */
    public static void launch(Context context, long groupId, String groupName) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putLong("groupId", groupId);
        bundle.putString("groupName", groupName);
        intent.setClass(context, ResourceGroupActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Passing the whole GroupInfo lets onCreate skip the info request and go straight to the first
     * resource page.
     */
    public static void launch(Context context, GroupInfo groupInfo) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("groupInfo", groupInfo);
        intent.setClass(context, ResourceGroupActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Replaces the stored intent so later getIntent calls, such as the one in goBack, see the
     * newest one; a notification launch reports a click with the notification's tag.
     */
    private void handleIntent(Intent intent) {
        setIntent(intent);
        boolean isFromNotification = getIntent().getBooleanExtra("key_is_from_notification", false);
        if(isFromNotification) {
            String tag = getIntent().getStringExtra("key_notification_tag");
            StatReporter3.reportTargetClick(tag);
        }
    }

    /**
     * Scales to 720 by 230 through BitmapUtil; on IOException the trace is printed and the view
     * keeps its previous image.
     */
    static void setBannerBitmap(Bitmap bitmap, ImageView view) {
        try {
            view.setImageBitmap(BitmapUtil.scale(bitmap, 720, 230));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Offline, the spinner is hidden and the network error page is shown without sending anything;
     * online, a GET with the common params and the group id is sent with 10000 for both timeouts,
     * and the reply is handled by onGroupInfoResult.
     */
    private void loadGroupInfo(long groupId) {
        if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
            hideLoading();
            showNetworkError();
        } else {
            GroupInfoRequest request = new GroupInfoRequest(callbackHandler, cookie);
            StringBuilder builder = new StringBuilder();
            builder.append("http://resgroup.example/cgi-bin/queryGroup?");
            builder.append(GroupUtils.buildCommonParams()).append("&groupID=").append(groupId);
            String url = builder.toString();
            GroupInfoParser parser = new GroupInfoParser();
            HttpRequest httpRequest = new HttpRequest(url, "GET", null, null, null, parser, 10000, 10000);
            httpRequest.setListener(new GroupInfoListener(request));
            // The request object carries its HTTP request, which is attached before execute hands
            // the request to RequestManager.
            request.httpRequest = httpRequest;
            RequestManager.getInstance().execute(request);
        }
    }

    /**
     * A null info leaves every view unchanged; otherwise the banner is filled and memberCount is
     * stored so join and quit can adjust the shown count later.
     */
    private void showGroupInfo(GroupInfo info) {
        if (info != null) {
            titleView.setText(info.groupName);
            String iconUrl = info.iconUrl;
            imageLoader.displayImage(iconUrl, groupIconView, options, imageLoadingListener);
            memberCount = info.memberNum;
            memberCountText.setText(getString(R.string.resource_member) + " " + memberCount);
            resourceCountText.setText(getString(R.string.resource_group_post) + " " + info.resourceNum);
            managerText.setText(getString(R.string.resource_manager) + ":" + info.groupHostName);
            descText.setText(getString(R.string.resource_group_desc) + ":" + info.groupIntroduction);

        }
    }

    static void reloadGroupInfo(ResourceGroupActivity activity, long groupId) {
        activity.loadGroupInfo(groupId);
    }

    /**
     * Code 0 stores the info and starts the first page request while leaving the spinner up,
     * because onResourceListResult hides it; code 1000 and every failure hide it here. For
     * example, a reply with arg1 0 and returnCode 0 sets shouldHideLoading to false.
     */
    static void onGroupInfoResult(ResourceGroupActivity activity, Message message) {
        boolean shouldHideLoading;
        if (message.arg1 == 0 && message.obj != null) {
            GroupInfoResult result = (GroupInfoResult) message.obj;
            if (result.returnCode == 0) {
                activity.groupInfo = result.groupInfo;
                activity.showGroupInfo(activity.groupInfo);
                activity.loadResources(0L);
                activity.shouldFetchInfo = true;
                shouldHideLoading = false;
            } else if (result.returnCode == 1000) {
                // 1000: the group has been dissolved
                activity.isDissolved = true;
                // The dissolved page reuses the error view with the refresh button hidden; it is
                // restyled only when the view is not yet visible, so an error page already shown
                // is kept.
                if (activity.errorView.getVisibility() != View.VISIBLE) {
                    activity.errorView.setVisibility(View.VISIBLE);
                    Button refreshBtn = (Button) activity.findViewById(R.id.refreshBtn);
                    TextView title = (TextView) activity.findViewById(R.id.thunder_browser_error_page_title);
                    TextView detail = (TextView) activity.findViewById(R.id.common_error_text_detail);
                    refreshBtn.setVisibility(View.GONE);
                    detail.setTextSize(16.0F);
                    detail.setTextColor(activity.getResources().getColor(R.color.cloud_list_empty_title_text));
                    title.setText(R.string.resource_group_dissolve);
                    detail.setText(R.string.resource_group_dissolve_sub);
                }
                shouldHideLoading = true;
            } else {
                activity.showError();
                shouldHideLoading = true;
            }
        } else {
            activity.showError();
            shouldHideLoading = true;
        }
        if (shouldHideLoading) {
            activity.hideLoading();
        }
    }

    /**
     * message.obj must be a TaskInfo; in batch mode the batch dialog gets the success flag, arg1,
     * the task id and the file name, otherwise handleTaskOperator gets message.what and arg1.
     */
    static void onTaskCreateResult(ResourceGroupActivity activity, Message message, boolean success) {
        TaskInfo taskInfo = (TaskInfo) message.obj;
        if (activity.isBatch()) {
            activity.updateBatchDialog(success, message.arg1, taskInfo.mTaskId, taskInfo.mFileName);
        } else {
            activity.handleTaskOperator(message.what, message.arg1, taskInfo.mTaskId, taskInfo);
        }
    }

    /**
     * Offline, only a tip is shown and no spinner or request follows; online, the spinner is shown
     * and a signed GET with user, group, resource, session and timestamp is sent, and
     * onDeleteResult hides the spinner again.
     */
    static void deleteResource(ResourceGroupActivity activity, GroupResource resource) {
        if (!NetworkUtil.isNetworkAvailable(activity.getApplicationContext())) {
            XLToastType toastType = XLToastType.XLTOAST_TYPE_NORMAL;
            ToastUtil.showTip(activity, activity.getString(R.string.net_disable));
        } else {
            activity.showLoading();
            ResourceRequest request = new ResourceRequest(activity.callbackHandler, activity.cookie);
            long groupId = activity.groupId;
            long resourceId = resource.resourceId;
            StringBuilder builder = new StringBuilder();
            builder.append("http://resgroup.example/cgi-bin/delResource?")
                    .append(GroupUtils.buildCommonParams()).append("&userID=")
                    .append(LoginManager.getInstance().getUserId()).append("&groupID=").append(groupId)
                    .append("&resourceID=").append(resourceId).append("&sessionID=")
                    .append(LoginManager.getInstance().getSessionId())
                    .append("&clientOperationID=40&timeStamp=").append(System.currentTimeMillis());
            // The hashed text is everything after the first '?', so the sign parameter itself is
            // left out, while the timestamp is included and every call yields a different sign.
            String unsignedUrl = builder.toString();
            // the sign covers the query string plus the shared key
            builder.append("&sign="
                    + CidGenerator.hash(unsignedUrl.substring(unsignedUrl.indexOf("?") + 1) + "&YOUR_SIGN_KEY"));
            String url = builder.toString();
            HttpRequest httpRequest = new HttpRequest(url, "GET", null, null, null, new ResourceReportParser(),
                    10000, 10000);
            httpRequest.setListener(new ResourceListener(request));
            request.httpRequest = httpRequest;
            RequestManager.getInstance().execute(request);
        }
    }

    /**
     * Uses the shared display options with no loading listener, unlike the group icon in
     * showGroupInfo.
     */
    static void displayImage(ResourceGroupActivity activity, String url, ImageView view) {
        activity.imageLoader.displayImage(url, view, activity.options);
    }

    /**
     * Returns true only when a request was sent. Offline it shows a tip and returns false; it also
     * returns false and sends nothing when a logged-in user whose id equals groupHostId asks for
     * operaType 2. Because of short-circuiting, groupInfo is read only for a logged-in user, and
     * then it must be non-null.
     */
    private boolean requestGroupOperation(long groupId, int operaType) {
        boolean isOk = false;
        if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
            XLToastType toastType = XLToastType.XLTOAST_TYPE_NORMAL;
            ToastUtil.showTip(this, getString(R.string.net_disable));
        } else if (!LoginManager.getInstance().isLogin()
                || LoginManager.getInstance().getUserId() != groupInfo.groupHostId || operaType != 2) {
            // The progress bar replaces both join controls until onGroupOperationResult rebuilds
            // them.
            joinProgressBar.setVisibility(View.VISIBLE);
            joinAddButton.setVisibility(View.GONE);
            joinOkLayout.setVisibility(View.GONE);
            GroupOperaStatusTask task = new GroupOperaStatusTask(callbackHandler, cookie);
            task.requestGroupStatus(groupId, operaType);
            isOk = true;
        }
        return isOk;
    }

    static boolean operateGroup(ResourceGroupActivity activity, long groupId, int operaType) {
        return activity.requestGroupOperation(groupId, operaType);
    }

    /**
     * indexFrom is 0 for the first page and the last item's resourceId for later pages, with 20
     * items per page. Offline, an empty list gets the full network error while a filled list only
     * hides the footer and toasts. A call made while a page is in flight is dropped without
     * notice.
     */
    private void loadResources(long indexFrom) {
        if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
            if (resourceList.size() == 0) {
                hideLoading();
                showNetworkError();
            } else {
                footerView.setVisibility(View.GONE);
                XLToastType toastType = XLToastType.XLTOAST_TYPE_ALARM;
                ToastUtil.showMessage(this, getString(R.string.net_disable));
            }
        } else if (!isLoadingResources) {
            isLoadingResources = true;
            PendingRequest request = new PendingRequest(callbackHandler, cookie);
            StringBuilder builder = new StringBuilder();
            builder.append("http://resgroup.example/cgi-bin/queryGroupResource?");
            builder.append(GroupUtils.buildCommonParams()).append("&groupID=").append(groupId).append("&indexFrom=")
                    .append(indexFrom).append("&num=20");
            String url = builder.toString();
            RecommendListParser parser = new RecommendListParser();
            HttpRequest httpRequest = new HttpRequest(url, "GET", parser, 10000, 10000);
            httpRequest.setListener(new PendingRequestOnceListener(request));
            request.httpRequest = httpRequest;
            RequestManager.getInstance().execute(request);
        }
    }

    /**
     * Codes 0 and 1000 are accepted and anything else is treated as a failure. A failure toasts
     * when items are already listed and shows the error page otherwise. For example, an empty
     * first page with code 1000 sets isDissolved and leaves the list empty, while a non-empty page
     * is appended and the adapter is notified.
     */
    static void onResourceListResult(ResourceGroupActivity activity, Message message) {
        if (message.arg1 == 0 && message.obj != null) {
            RecommendListResult result = (RecommendListResult) message.obj;
            if (result.returnCode != 0 && result.returnCode != 1000) {
                if (activity.resourceList.size() > 0) {
                    XLToastType toastType = XLToastType.XLTOAST_TYPE_ALARM;
                    ToastUtil.showMessage(activity, activity.getString(R.string.union_login_fetch_data_fail));
                } else {
                    activity.showError();
                }
            } else {
                activity.isEnd = result.isEnd == 1;
                if (activity.isHeaderPending) {
                    activity.listView.addHeaderView(activity.bannerView);
                    activity.listView.setAdapter(activity.adapter);
                    activity.isHeaderPending = false;
                }
                // Both a null list and a zero-size list count as an empty page.
                boolean isEmptyPage = result.resourceInfoList == null || result.resourceInfoList.size() == 0;
                if (activity.resourceList.size() == 0 && isEmptyPage) {
                    if (result.returnCode == 0) {
                        activity.isResourceEmpty = true;
                    } else if (result.returnCode == 1000) {
                        activity.isDissolved = true;
                    }
                } else {
                    // A null page can still reach this branch when items are already listed, so
                    // the null check avoids passing null to addAll while the adapter is still
                    // notified.
                    if (result.resourceInfoList != null) {
                        activity.resourceList.addAll(result.resourceInfoList);
                    }
                    activity.adapter.notifyDataSetChanged();
                }
            }
        } else if (activity.resourceList.size() > 0) {
            XLToastType toastType = XLToastType.XLTOAST_TYPE_ALARM;
            ToastUtil.showMessage(activity, activity.getString(R.string.union_login_fetch_data_fail));
        } else {
            activity.showError();
        }
        // Runs on every path, so a failed page never blocks the next loadResources call.
        activity.hideLoading();
        activity.isLoadingResources = false;
    }

    /**
     * Turns the URLs parsed from the string into tasks replying on callbackHandler, with 30 passed
     * unchanged, then tells adapterListener that the action finished.
     */
    static void createDownloadTask(ResourceGroupActivity activity, String url) {
        activity.createTasks(WebUrlParser.parseUrls(url), activity.callbackHandler, 30, null);
        if (activity.adapterListener != null) {
            activity.adapterListener.onActionFinished();
        }
    }

    /**
     * The joined styling needs both a login and a join record for groupId; showWelcome
     * additionally hides the description. initViews passes true and onGroupListChanged passes
     * false.
     */
    private void updateJoinButton(boolean showWelcome) {
        if (LoginManager.getInstance().isLogin() && GroupManager.getInstance().hasJoinRecord(groupId)) {
            if (showWelcome) {
                descText.setVisibility(View.GONE);
            }
            joinAddButton.setVisibility(View.GONE);
            joinOkText.setText(R.string.opera_group_join_ok);
            joinOkText.setTextColor(getResources().getColor(R.color.group_join_btn));
            joinOkLayout.setBackgroundResource(R.drawable.join_group_ok);
        } else {
            joinAddButton.setVisibility(View.VISIBLE);
            joinOkText.setText(R.string.opera_group_join);
            joinOkText.setTextColor(getResources().getColor(R.color.white));
            joinOkLayout.setBackgroundResource(R.drawable.group_join_normal_selector);
        }
    }

    /**
     * On code 0, operaType 1 with memberStatus 1 and operaType 2 with memberStatus 0 are the
     * successes that change the join record and count, and the opposite statuses show a failure
     * tip. Code 1002 adds the record if missing and shows the server's errorReason. For example, a
     * join success with memberCount 12 shows 13.
     */
    static void onGroupOperationResult(ResourceGroupActivity activity, Message message) {
        if (message.arg1 == 0 && message.obj != null) {
            GroupOperaStatusResult result = (GroupOperaStatusResult) message.obj;
            if (result.returnCode == 0) {
                SearchResultBrowserActivity.sNeedRefresh = true;
                if (result.operaType == 1) {
                    if (result.memberStatus == 0) {
                        XLToastType toastType = XLToastType.XLTOAST_TYPE_NORMAL;
                        ToastUtil.showTip(activity, activity.getString(R.string.opera_group_status_fail));
                        SearchResultBrowserActivity.setGroupStatus(0);
                    } else if (result.memberStatus == 1) {
                        GroupManager.getInstance().addJoinRecord(activity.groupId);
                        // The pre-increment stores the new count and displays it in the same step.
                        activity.memberCountText.setText(activity.getString(R.string.resource_member)
                                + " " + ++activity.memberCount);
                        XLToastType toastType = XLToastType.XLTOAST_TYPE_NORMAL;
                        ToastUtil.showTip(activity, activity.getString(R.string.opera_group_status_join));
                        StatReporter3.reportJoinGroup(true, activity.groupInfo.groupId, System.currentTimeMillis());
                        SearchResultBrowserActivity.setGroupStatus(1);
                    }
                } else if (result.operaType == 2) {
                    if (result.memberStatus == 0) {
                        GroupManager.getInstance().removeJoinRecord(activity.groupId);
                        activity.memberCountText.setText(activity.getString(R.string.resource_member)
                                + " " + --activity.memberCount);
                        XLToastType toastType = XLToastType.XLTOAST_TYPE_NORMAL;
                        ToastUtil.showTip(activity, activity.getString(R.string.opera_group_status_quit));
                        StatReporter3.reportJoinGroup(false, activity.groupInfo.groupId, System.currentTimeMillis());
                        SearchResultBrowserActivity.setGroupStatus(0);
                    } else if (result.memberStatus == 1) {
                        XLToastType toastType = XLToastType.XLTOAST_TYPE_NORMAL;
                        ToastUtil.showTip(activity, activity.getString(R.string.opera_group_status_fail));
                        SearchResultBrowserActivity.setGroupStatus(1);
                    }
                }
            } else if (result.returnCode == 1002) {
                if (GroupManager.getInstance().getJoinRecord(activity.groupId) == null) {
                    GroupManager.getInstance().addJoinRecord(activity.groupId);
                }
                XLToastType toastType = XLToastType.XLTOAST_TYPE_NORMAL;
                ToastUtil.showTip(activity, result.errorReason);
                SearchResultBrowserActivity.setGroupStatus(1);
            } else {
                XLToastType toastType = XLToastType.XLTOAST_TYPE_NORMAL;
                ToastUtil.showTip(activity, activity.getString(R.string.opera_group_status_fail));
                SearchResultBrowserActivity.setGroupStatus(-1);
            }
        } else {
            XLToastType toastType = XLToastType.XLTOAST_TYPE_NORMAL;
            ToastUtil.showTip(activity, activity.getString(R.string.opera_group_status_fail));
            SearchResultBrowserActivity.setGroupStatus(-1);
        }
        // After any reply the join controls are rebuilt from GroupManager's record rather than
        // from the reply, so a failed request restores the state that was shown before.
        activity.joinProgressBar.setVisibility(View.GONE);
        if (GroupManager.getInstance().hasJoinRecord(activity.groupId)) {
            activity.joinAddButton.setVisibility(View.GONE);
            activity.joinOkText.setText(R.string.opera_group_join_ok);
            activity.joinOkText.setTextColor(activity.getResources().getColor(R.color.group_join_btn));
            activity.joinOkLayout.setBackgroundResource(R.drawable.join_group_ok);
            activity.fadeOutJoinIcon();
        } else {
            activity.joinAddButton.setVisibility(View.VISIBLE);
            activity.joinOkText.setText(R.string.opera_group_join);
            activity.joinOkText.setTextColor(activity.getResources().getColor(R.color.white));
            activity.joinOkLayout.setBackgroundResource(R.drawable.group_join_normal_selector);
        }
        // requestGroupOperation hid this layout, so it is made visible again on every path.
        activity.joinOkLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The resource goes to the confirm listener; any dialog already open is dismissed first.
     */
    static void showDeleteDialog(ResourceGroupActivity activity, GroupResource resource) {
        activity.dismissDialog();
        activity.confirmDialog = new ConfirmDialog(activity);
        activity.confirmDialog.setContent(activity.getString(R.string.resource_del_alarm_text));
        activity.confirmDialog.setConfirmText(activity.getString(R.string.fileexploeer_buttom_delete));
        activity.confirmDialog.setCancelText(activity.getString(R.string.cancel));
        activity.confirmDialog.setOnCancelListener(new ResourceGroupCancelListener(activity));
        activity.confirmDialog.setOnConfirmListener(new ResourceGroupDialogListener(activity, resource));
        activity.confirmDialog.show();
    }

    /**
     * Only code 0 removes deletingItem, and removing the last item marks the list empty. The
     * spinner shown by deleteResource is hidden on every path.
     */
    static void onDeleteResult(ResourceGroupActivity activity, Message message) {
        if (message.arg1 == 0 && message.obj != null) {
            if (((ResourceReportResult) message.obj).returnCode == 0) {
                XLToastType toastType = XLToastType.XLTOAST_TYPE_NORMAL;
                ToastUtil.showMessage(activity, activity.getString(R.string.resource_group_delete_success));
                activity.resourceList.remove(activity.deletingItem);
                if (activity.resourceList.size() == 0) {
                    activity.isResourceEmpty = true;
                }
                activity.adapter.notifyDataSetChanged();
            } else {
                XLToastType toastType = XLToastType.XLTOAST_TYPE_NORMAL;
                ToastUtil.showMessage(activity, activity.getString(R.string.resource_group_delete_fail));
            }
        } else {
            XLToastType toastType = XLToastType.XLTOAST_TYPE_NORMAL;
            ToastUtil.showMessage(activity, activity.getString(R.string.resource_group_delete_fail));
        }
        activity.hideLoading();
    }

    static void hideErrorView(ResourceGroupActivity activity) {
        if (activity.errorView.getVisibility() == View.VISIBLE) {
            activity.errorView.setVisibility(View.GONE);
        }
    }

    /**
     * The banner, empty, dissolve and footer layouts are inflated without a parent so they can be
     * attached later, with the banner becoming the list header. This must run after groupId is set
     * and before initListeners and showGroupInfo, which use these fields.
     */
    private void initViews() {
        progressLoadRoot = findViewById(R.id.progress_load_root);
        backButton = (ImageView) findViewById(R.id.titlebar_left);
        titleView = (TextView) findViewById(R.id.titlebar_title);
        joinButton = (ImageView) findViewById(R.id.titlebar_right_join_iv);

        bannerView = LayoutInflater.from(this).inflate(R.layout.groupdetail_banner, null);
        bannerPicView = (ImageView) bannerView.findViewById(R.id.source_item_pic_banner);
        groupIconView = (ImageView) bannerView.findViewById(R.id.source_item_pic);
        memberCountText = (TextView) bannerView.findViewById(R.id.source_item_member);
        resourceCountText = (TextView) bannerView.findViewById(R.id.source_item_resource);
        joinOkLayout = bannerView.findViewById(R.id.join_ok_layout);
        joinOkText = (TextView) bannerView.findViewById(R.id.button_join_ok);
        joinAddButton = (ImageView) bannerView.findViewById(R.id.button_join_add);
        joinProgressBar = (ProgressBar) bannerView.findViewById(R.id.join_progress_bar);
        managerText = (TextView) bannerView.findViewById(R.id.source_item_manager);
        descText = (TextView) bannerView.findViewById(R.id.source_item_desc);
        emptyView = LayoutInflater.from(this).inflate(R.layout.group_source_empty, null);
        dissolveView = LayoutInflater.from(this).inflate(R.layout.group_dissolve, null);
        errorView = findViewById(R.id.errorView);
        refreshButton = errorView.findViewById(R.id.refreshBtn);
        fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.activity_alpha_show);
        fadeInAnimation.setAnimationListener(new FadeInAnimationListener(this));
        fadeOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.activity_alpha_dismiss);
        fadeOutAnimation.setAnimationListener(new FadeOutAnimationListener(this));
        listView = (ListView) findViewById(R.id.source_list_lv);
        listView.setOnScrollListener(new ResourceGroupScrollListener(this));
        footerView = LayoutInflater.from(this).inflate(R.layout.group_resource_list_footer,
                null);
        footerProgressBar = footerView.findViewById(R.id.footer_progress_bar);
        footerTitle = (TextView) footerView.findViewById(R.id.footer_title);
        adapter = new ResourceGroupAdapter(this, (byte) 0);
        updateJoinButton(true);
    }

    /**
     * All five views share the single clickListener, so each must already be found by initViews.
     */
    private void initListeners() {
        backButton.setOnClickListener(clickListener);
        joinButton.setOnClickListener(clickListener);
        joinOkLayout.setOnClickListener(clickListener);
        refreshButton.setOnClickListener(clickListener);
        progressLoadRoot.setOnClickListener(clickListener);
    }

    /**
     * Only the first call has any effect; it also hides the footer that loadMore showed.
     */
    final void showNoMore() {
        if (!noMoreShown) {
            noMoreShown = true;
            footerView.setVisibility(View.GONE);
            XLToastType toastType = XLToastType.XLTOAST_TYPE_ALARM;
            ToastUtil.showMessage(this, getString(R.string.resource_group_no_more));
        }
    }

    final void showLoginDialog() {
        dismissDialog();
        confirmDialog = new ConfirmDialog(this);
        confirmDialog.setContent(getString(R.string.resource_group_need_login));
        confirmDialog.setConfirmText(getString(R.string.login_ok_button));
        confirmDialog.setCancelText(getString(R.string.cancel));
        confirmDialog.setOnCancelListener(new ResourceGroupDialogCancelListener(this));
        confirmDialog.setOnConfirmListener(new ResourceGroupLoginDialogListener(this));
        confirmDialog.show();
    }

    static void reloadResources(ResourceGroupActivity activity) {
        activity.loadResources(0L);
    }

    /**
     * The field is cleared only when dismiss succeeds; if dismiss throws, the trace is printed and
     * the field keeps the old dialog.
     */
    final void dismissDialog() {
        if (confirmDialog != null) {
            try {
                if (confirmDialog.isShowing()) {
                    confirmDialog.dismiss();
                }
                confirmDialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    final void showLoading() {
        progressLoadRoot.setVisibility(View.VISIBLE);
    }

    final void hideLoading() {
        progressLoadRoot.setVisibility(View.GONE);
    }

    /**
     * Has no effect while the error view is visible, so the first error page shown wins; a
     * dissolved page, for example, is not overwritten by a later failure.
     */
    final void showError() {
        if (errorView.getVisibility() != View.VISIBLE) {
            errorView.setVisibility(View.VISIBLE);
            ImageView commonIcon = (ImageView) findViewById(R.id.common_icon);
            TextView title = (TextView) findViewById(R.id.thunder_browser_error_page_title);
            commonIcon.setImageResource(R.drawable.common_icon_error);
            title.setText(R.string.thunder_browser_error_page_title_get_info_failed);
        }
    }

    /**
     * Uses the same view as showError with a different icon and title, and the same
     * first-page-wins rule.
     */
    private void showNetworkError() {
        if (errorView.getVisibility() != View.VISIBLE) {
            errorView.setVisibility(View.VISIBLE);
            ImageView commonIcon = (ImageView) findViewById(R.id.common_icon);
            TextView title = (TextView) findViewById(R.id.thunder_browser_error_page_title);
            commonIcon.setImageResource(R.drawable.common_icon_net_error);
            title.setText(R.string.thunder_browser_error_page_title_lost_network);
        }
    }

    /**
     * Has no effect unless joinIconShown is true; clearAnimation stops any running fade before the
     * fade-out starts.
     */
    final void fadeOutJoinIcon() {
        if (joinIconShown) {
            joinButton.clearAnimation();
            joinButton.startAnimation(fadeOutAnimation);
        }
    }

    /**
     * A launch from a notification opens MainTabActivity instead of calling finish here.
     */
    final void goBack() {
        boolean isFromNotification = getIntent().getBooleanExtra("key_is_from_notification", false);
        if (isFromNotification) {
            MainTabActivity.start(this);
        } else {
            finish();
        }
    }

    /**
     * Once isEnd is set, only the one-time toast appears. Otherwise the footer shows loading and
     * the next page is requested after the last item's resourceId; with an empty list or a null
     * last item the footer shows loading but no request is sent.
     */
    static void loadMore(ResourceGroupActivity activity) {
        if (activity.isEnd) {
            activity.showNoMore();
        } else {
            activity.footerView.setVisibility(View.VISIBLE);
            activity.footerProgressBar.setVisibility(View.VISIBLE);
            activity.footerTitle.setText(R.string.resource_group_loading);
            int lastIndex = activity.resourceList.size() - 1;
            if (lastIndex >= 0 && activity.resourceList.get(lastIndex) != null) {
                activity.loadResources(activity.resourceList.get(lastIndex).resourceId);
            }
        }
    }

    /**
     * The drawable's alpha is set to 0 before the fade-in starts, so the icon does not flash at
     * full opacity before the animation runs.
     */
    static void fadeInJoinIcon(ResourceGroupActivity activity) {
        if (!activity.joinIconShown) {
            activity.joinButton.setVisibility(View.VISIBLE);
            activity.joinButton.getDrawable().setAlpha(0);
            activity.joinButton.clearAnimation();
            activity.joinButton.startAnimation(activity.fadeInAnimation);
        }
    }

    /**
     * Always returns true after setting the flag that onStatusChanged consumes.
     */
    static boolean setPendingJoin(ResourceGroupActivity activity) {
        activity.pendingJoin = true;
        return true;
    }

    /**
     * The listener is registered before any request is sent. The join list is requested only for a
     * logged-in user with no records, and the view setup must come before any method that fills or
     * loads data.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.groupdetail_activity);
        GroupManager.getInstance().addListener(this);
        if (LoginManager.getInstance().isLogin()) {
            GroupManager manager = GroupManager.getInstance();
            // A null joinRecords counts as zero records.
            int size = manager.joinRecords == null ? 0 : manager.joinRecords.size();
            if (size == 0) {
                GroupManager.getInstance().requestJoinGroup();
            }
        }
        StringBuilder builder = new StringBuilder();
        // With session S and user U the cookie reads
        // "sessionid=S;session_type=2;userid=U;clientoperationid=40".
        builder.append("sessionid=").append(LoginManager.getInstance().getSessionId()).append(";session_type=2");
        builder.append(";userid=").append(LoginManager.getInstance().getUserId()).append(";clientoperationid=40");
        cookie = builder.toString();
        Intent intent = getIntent();
        GroupInfo extra = (GroupInfo) intent.getSerializableExtra("groupInfo");
        groupInfo = extra;
        if (extra != null) {
            groupId = groupInfo.groupId;
            initViews();
            initListeners();
            showGroupInfo(groupInfo);
            showLoading();
            loadResources(0);
        } else {
            shouldFetchInfo = false;
            groupId = intent.getLongExtra("groupId", 0);
            String groupName = intent.getStringExtra("groupName");
            initViews();
            initListeners();
            titleView.setText(groupName);

            // A missing or zero id skips the request and shows the error page.
            if (groupId > 0) {
                showLoading();
                loadGroupInfo(groupId);
            } else {
                showError();
            }
        }

        // Set up after both start paths; the controller is registered in onResume and unregistered
        // in onPause.
        downloadEntranceView = (DownloadEntranceView) findViewById(R.id.titlebar_download_entrance);
        downloadEntranceView.setVisibility(View.VISIBLE);
        downloadEntranceView.setOnClickListener(new DownloadEntryClickListener(this));
        entranceController = new DownloadEntranceController(downloadEntranceView);

        // Runs last, so the notification click is reported after the screen is built.
        handleIntent(intent);
    }

    /**
     * Only the first back press is handled, because a repeat count of zero is required.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getRepeatCount() != 0) {
            return super.onKeyDown(keyCode, event);
        } else if (isSearchPending) {
            hideLoading();
            CollectionManager.getInstance().cancel(pendingSearch);
            pendingSearch = null;
            isSearchPending = false;
            return false;
        } else {
            goBack();
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        handleIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        entranceController.unregister();
    }

    @Override
    protected void onResume() {
        super.onResume();
        entranceController.register();
    }

    @Override
    protected void onDestroy() {
        GroupManager.getInstance().removeListener(this);
        super.onDestroy();
    }

    /**
     * Only status 0 is acted on. A user who already joined gets the quit text and a tip; otherwise
     * a pending join sends operaType 1 once and clears the flag.
     */
    @Override
    public final void onStatusChanged(int entryPoint, int statusCode) {
        if (statusCode == 0) {
            if (GroupManager.getInstance().hasJoinRecord(groupId)) {
                descText.setVisibility(View.GONE);
                joinAddButton.setVisibility(View.GONE);
                joinOkText.setText(R.string.opera_group_quit);
                XLToastType toastType = XLToastType.XLTOAST_TYPE_NORMAL;
                ToastUtil.showTip(this, getString(R.string.opera_group_status_join_ok));
            } else if (pendingJoin) {
                long groupId = this.groupId;
                long userId = LoginManager.getInstance().getUserId();
                requestGroupOperation(groupId, 1);
                pendingJoin = false;
            }
        }
    }

    @Override
    public final void onToggled(boolean enabled) {
        callbackHandler.postDelayed(new FinishActivityRunnable(this), 1000);
    }

    @Override
    public final void onGroupListChanged(int statusCode) {
        updateJoinButton(false);
    }

}
