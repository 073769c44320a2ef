/*
 * Shows the files of one cloud BT list in a pull-to-refresh list, loading pages from a
 * CloudListLoader read out of the launching intent. onCreate wires the views, registers the data
 * listener on the loader and calls loadData(true). Each loadData call hands the loader a fresh
 * token object and puts the list into its refreshing state. The static helpers take the activity
 * as an argument and change its shared fields (token, noMoreData, views, dialog), either ending
 * paging through handleNoMoreData or showing a toast or error page through showLoadError. Items
 * can be played online, downloaded as local tasks whose results come back through the handler, or
 * described in a reusable info dialog.
 */
package com.cyvolio.downloadprovider.cloudlist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cyvolio.downloadprovider.app.BrothersApplication;
import com.cyvolio.downloadprovider.app.FileCategory;
import com.cyvolio.downloadprovider.category.FileCategoryUtil;
import com.cyvolio.downloadprovider.commonview.TitleBarHolder;
import com.cyvolio.downloadprovider.commonview.ToastType;
import com.cyvolio.downloadprovider.commonview.XLToast;
import com.cyvolio.downloadprovider.commonview.dialog.InfoDialog;
import com.cyvolio.downloadprovider.display.CallbackHandler;
import com.cyvolio.downloadprovider.display.MessageCallback;
import com.cyvolio.downloadprovider.display.NetworkHelper;
import com.cyvolio.downloadprovider.model.TaskCreateInfo;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.task.ThunderTask;
import com.cyvolio.downloadprovider.util.FileNameUtil;
import com.cyvolio.downloadprovider.util.SizeFormatter;
import com.cyvolio.downloadprovider.vod.PlayUrlHelper;
import com.cyvolio.downloadprovider.vod.protocol.VideoFormat;
import com.cyvolio.downloadprovider.vod.player.VodPlayInfo;

public class CloudListBTFileActivity extends ThunderTask{

    private final String logTag = CloudListBTFileActivity.class.getSimpleName();

    /**
     * Identifies the newest load request: loadData replaces it with a new Object on every call and
     * passes that same object to the loader, and clearPendingToken sets it back to null.
     */
    Object          pendingLoadMoreToken = null;

    /**
     * Set to true only by handleNoMoreData; no shown code sets it back to false, not even
     * loadData(true) starting over from the first page.
     */
    boolean         noMoreData           = false;

    final CloudListBTFileAdapter adapter        = new CloudListBTFileAdapter(this, (byte) 0);

    // data source
    CloudListLoader dataSource           = null;

    // views
    private ImageView  backButton         = null;

    private TextView   titleView          = null;

    PullToRefreshListView listView             = null;

    View            loadingView          = null;

    View            errorView            = null;
    TextView errorTitleView = null;
    private TextView errorDetailView = null;
    private Button refreshButton = null;
    ImageView errorIconView = null;

    InfoDialog      infoDialog           = null;

    private final View.OnClickListener clickListener = new TitleClickListener(this);

    private final PullToRefreshBase.OnLastItemVisibleListener refreshListener = new RefreshListenerImpl(this);

    private final DataListener dataListener = new DataListenerImpl(this);

    // handling callback in UI thread
    private final MessageCallback resultCallback = new ResultCallbackImpl(this);

    /**
     * Passed to createLocalTaskByGcid in downloadItem, so the task-creation result is delivered to
     * resultCallback.
     */
    final Handler handler = new CallbackHandler(resultCallback);

    // start online playback of the given item
    static void playItem(CloudListBTFileActivity activity, CloudFileItem item) {
        // Needs the loader as well as the item, because the play source comes from the loader. The
        // URL is built from the item's playBase and playKey, and the format is set to flv whatever
        // the file's suffix is.
        if (item != null && activity.dataSource != null) {
            PlayUrlHelper.getInstance();
            String playUrl = PlayUrlHelper.buildPlayUrl(item.playBase, item.playKey);
            VodPlayInfo playInfo = new VodPlayInfo();
            playInfo.title = item.name;
            playInfo.url = playUrl;
            playInfo.gcid = item.gcid;
            playInfo.cid = item.cid;
            playInfo.fileSize = item.size;
            playInfo.source = activity.dataSource.getPlaySource();
            playInfo.format = VideoFormat.flv;
            PlayUrlHelper.getInstance().play(activity, playInfo);
        }
    }

    // issue load data request
    final void loadData(boolean fromStart) {
        // Without a loader nothing happens: no request is sent and the views stay as they are.
        if (dataSource != null) {
            // A fresh start clears the loader before asking it for data; loadData(false) keeps
            // what the loader already holds and asks for more.
            if (fromStart) {
                // clear data source
                dataSource.clear();
            }

            // A new token for each request; the same object is handed to the loader below.
            pendingLoadMoreToken = new Object();
            // notify UI
            listView.setRefreshing();

            // request 更多
            dataSource.loadData(pendingLoadMoreToken);
        }
    }

    // create a local download task for the given item
    static void downloadItem(CloudListBTFileActivity activity, CloudFileItem item) {
        if (item != null && activity.dataSource != null) {
            TaskCreateInfo createInfo = new TaskCreateInfo(activity.dataSource.getTaskSource(), null,
                    null);
            // The suffix is set only for names whose category is known; for E_OTHER_CATEGORY it is
            // left as TaskCreateInfo built it.
            if (FileCategoryUtil.getCategory(item.name) != FileCategory.E_OTHER_CATEGORY) {
                createInfo.suffix = FileNameUtil.getSuffix(item.name);
            }
            // The activity's handler is passed so that the outcome of the task creation reaches
            // resultCallback.
            activity.createLocalTaskByGcid(item.name, item.size, item.gcid, item.cid, null, 1, createInfo, activity.handler);
        }
    }

    static void loadMore(CloudListBTFileActivity activity) {
        activity.loadData(false);
    }

    // show name, size and time of the given item
    static void showInfoDialog(CloudListBTFileActivity activity, CloudFileItem item) {
        if (item != null) {
            // The dialog is built once, with its title, its button text and cancel-on-outside-tap,
            // and then reused for every later item.
            if (activity.infoDialog == null) {
                activity.infoDialog = new InfoDialog(activity);
                activity.infoDialog.setTitleText(BrothersApplication.a().getString(R.string.cloud_list_info_dialog_title));
                activity.infoDialog.setButtonText(BrothersApplication.a().getString(R.string.cloud_list_info_dialog_btn));
                activity.infoDialog.setCanceledOnTouchOutside(true);
            }
            if (activity.infoDialog != null) {
                StringBuilder builder = new StringBuilder();
                if (!TextUtils.isEmpty(item.name)) {
                    builder.append(String.format(BrothersApplication.a()
                            .getString(R.string.cloud_list_info_dialog_content_name), item.name));
                }
                // A size of zero or less shows the unknown string; any positive size is formatted
                // by SizeFormatter.format with 2 as its second argument.
                if (item.size > 0L) {
                    builder.append(String.format(BrothersApplication.a()
                            .getString(R.string.cloud_list_info_dialog_content_size),
                            SizeFormatter.format(item.size, 2)));
                } else {
                    builder.append(String.format(BrothersApplication.a()
                            .getString(R.string.cloud_list_info_dialog_content_size),
                            BrothersApplication.a().getString(R.string.cloud_list_unknow)));
                }
                // The name and time lines are added only when those fields are non-empty, so the
                // content can hold one, two or three lines.
                if (!TextUtils.isEmpty(item.createTime)) {
                    builder.append(String.format(BrothersApplication.a()
                            .getString(R.string.cloud_list_info_dialog_content_time), item.createTime));
                }
                // The dialog is shown only when some content was built.
                if (!TextUtils.isEmpty(builder.toString())) {
                    activity.infoDialog.setContentText(builder.toString());
                    activity.infoDialog.show();
                }
            }
        }
    }

    static Object clearPendingToken(CloudListBTFileActivity activity) {
        // Resets the token and returns null.
        activity.pendingLoadMoreToken = null;
        return null;
    }

    // no further pages: stop pull-to-refresh
    static void handleNoMoreData(CloudListBTFileActivity activity) {
        activity.noMoreData = true;
        // Removing the last-item listener and switching the list to DISABLED stops both the
        // last-item callbacks and the pull gesture for this screen.
        activity.listView.setOnLastItemVisibleListener(null);
        activity.listView.setMode(PullToRefreshBase.Mode.DISABLED);
        // The toast appears only when the loader already has items; with no items, no toast is
        // shown and the list keeps its empty view.
        if (activity.dataSource != null && activity.dataSource.getItems().size() > 0) {
            Context applicationContext = activity.getApplicationContext();
            ToastType toastType = ToastType.XLTOAST_TYPE_NORMAL;
            XLToast.showToast(applicationContext,
                    activity.getString(R.string.cloud_list_toast_no_more));
        }
    }

    // loading failed: toast if items exist, else show the error page
    static void showLoadError(CloudListBTFileActivity activity) {
        activity.loadingView.setVisibility(View.GONE);
        activity.listView.onRefreshComplete();
        // Pull-from-end is turned back on after a failure, undoing a DISABLED mode, so another
        // pull can be made.
        activity.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        // With items already loaded, the list stays visible, the adapter is refreshed and a
        // failure toast is shown. With none, the list is hidden and the error page is shown
        // instead.
        if (activity.dataSource != null && activity.dataSource.getItems().size() > 0) {
            activity.adapter.notifyDataSetChanged();
            Context applicationContext = activity.getApplicationContext();
            ToastType toastType = ToastType.XLTOAST_TYPE_NORMAL;
            XLToast.showToast(applicationContext,
                    activity.getString(R.string.cloud_list_toast_obtain_fail));
        } else {
            activity.listView.setVisibility(View.GONE);
            // The network state picks the error page: a general error icon and parse-error title
            // when a network is available, otherwise the network icon and the network-specific
            // title.
            if (NetworkHelper.isNetworkAvailable(activity.getApplicationContext())) {
                activity.errorIconView.setImageResource(R.drawable.common_icon_error);
                activity.errorTitleView.setText(R.string.cloud_list_bt_parse_error);
            } else {
                activity.errorIconView.setImageResource(R.drawable.common_icon_net_error);
                activity.errorTitleView.setText(R.string.cloud_list_bt_parse_error_net);
            }
            activity.errorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Empty override, so the checkTaskState and taskState values are ignored on this screen.
     */
    @Override
    protected void onCreateTask( boolean checkTaskState, int taskState ) {
    }
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloud_list_bt_file_activity);

        // init views
        TitleBarHolder cloudBtTitleBar = new TitleBarHolder((View) findViewById(R.id.cloud_bt_list_title));
        backButton = cloudBtTitleBar.leftButton;
        titleView = cloudBtTitleBar.title;
        // The title-bar views are looked up again by id here, so these findViewById results
        // replace the references taken from the holder.
        backButton  = (ImageView) findViewById(R.id.titlebar_left);
        titleView  = (TextView)    findViewById(R.id.titlebar_title);

        listView = (PullToRefreshListView) findViewById(R.id.cloud_bt_list_view);

        loadingView = findViewById(R.id.cloud_bt_list_loading);

        errorView = findViewById(R.id.cloud_bt_list_error);
        errorTitleView = (TextView) findViewById(R.id.thunder_browser_error_page_title);
        errorDetailView = (TextView) findViewById(R.id.common_error_text_detail);
        refreshButton = (Button) findViewById(R.id.refreshBtn);
        errorIconView = (ImageView) findViewById(R.id.common_icon);
        loadingView.setVisibility(View.VISIBLE);
        // The shared error layout is used here without its detail text and refresh button.
        errorDetailView.setVisibility(View.GONE);
        refreshButton.setVisibility(View.GONE);

        // Inflated without a parent and set below as the list's empty view, carrying the BT empty
        // message.
        View loadingRes = LayoutInflater.from(getApplicationContext()).inflate(R.layout.cloud_list_empty_view, null);
        TextView tv = (TextView) loadingRes.findViewById(R.id.cloud_list_empty_title);
        tv.setText(R.string.cloud_list_bt_empty);
        tv.setVisibility(View.VISIBLE);
        // Default error title, which showLoadError later replaces depending on the network state.
        this.errorTitleView.setText(R.string.cloud_list_bt_parse_error);

        // signup buttons with listeners
        backButton.setOnClickListener(clickListener);
        // The loading view uses the same click listener as the back button.
        loadingView.setOnClickListener(clickListener);

        // signup list view with adapter
        listView.setAdapter(adapter);
        listView.setOnLastItemVisibleListener(refreshListener);
        listView.setEmptyView(loadingRes);
        // Pulling starts at the end of the list; handleNoMoreData sets DISABLED and showLoadError
        // sets this mode again.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        // read data source from the intent
        Intent intent = this.getIntent();
        // Without an intent no load is issued and the loading view stays visible.
        if (intent != null) {
            // When no loader can be read from the intent, the title is not set, no listener is
            // registered, and the loadData(true) call below does nothing.
            dataSource = CloudListLoader.fromIntent(intent);
            if (dataSource != null) {
                if (!TextUtils.isEmpty(dataSource.getName())) {
                    // show the name at the top
                    titleView.setText(dataSource.getName());
                }else {
                    titleView.setText(getString(R.string.cloud_list_title));
                }
                // The listener is registered before loadData(true) issues the first request.
                dataSource.setDataListener(dataListener);
            }

            loadData(true);
        }
    }

    /**
     * These lifecycle overrides only call the superclass; the loader, dialog and token are neither
     * saved nor released here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
