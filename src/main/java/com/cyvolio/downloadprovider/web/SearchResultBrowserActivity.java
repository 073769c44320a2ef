/*
 * Search screen that pairs a search box with a ThunderWebView showing result pages. Suggestion
 * replies, history loads, task events and group operation results come back through mHandler to
 * SearchResultMessageHandler, which fills the list under the box. Picking a word, pressing search
 * or choosing history calls startSearch, which opens a result URL through WebLauncher and records
 * the query. Group state lives in the static groupInfo with the flags sNeedRefresh and
 * sNeedReloadWeb, which onResume applies to the page. While the screen is shown the download speed
 * limit is lowered to 50.
 */
package com.cyvolio.downloadprovider.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvolio.downloadprovider.app.BrothersApplication;
import com.cyvolio.downloadprovider.commonview.TitleBarHolder;
import com.cyvolio.downloadprovider.commonview.ToastUtil;
import com.cyvolio.downloadprovider.config.ConfigManager;
import com.cyvolio.downloadprovider.display.CallbackHandler;
import com.cyvolio.downloadprovider.display.DeviceInfo;
import com.cyvolio.downloadprovider.display.MessageCallback;
import com.cyvolio.downloadprovider.display.NetworkUtil;
import com.cyvolio.downloadprovider.member.login.LoginManager;
import com.cyvolio.downloadprovider.member.login.StatusListener;
import com.cyvolio.downloadprovider.model.TaskInfo2;
import com.cyvolio.downloadprovider.model.protocol.group.GroupManager;
import com.cyvolio.downloadprovider.model.protocol.group.status.GroupOperaStatusResult;
import com.cyvolio.downloadprovider.model.protocol.search.HotWord;
import com.cyvolio.downloadprovider.model.protocol.search.SearchHotWordTask;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.request.RequestManager;
import com.cyvolio.downloadprovider.resourcegroup.GroupItemInfo;
import com.cyvolio.downloadprovider.resourcegroup.ResourceGroupHelper;
import com.cyvolio.downloadprovider.search.MyEditText;
import com.cyvolio.downloadprovider.search.SearchHistory;
import com.cyvolio.downloadprovider.search.SearchRecord;
import com.cyvolio.downloadprovider.search.SearchRecordAdapter;
import com.cyvolio.downloadprovider.service.DownloadService;
import com.cyvolio.downloadprovider.task.ThunderTask;
import com.cyvolio.downloadprovider.util.UrlUtil;
import com.cyvolio.downloadprovider.web.core.JsBridge;
import com.cyvolio.downloadprovider.web.core.JsInterface;
import com.cyvolio.downloadprovider.web.core.ThunderWebView;

import java.util.ArrayList;
import java.util.List;

public class SearchResultBrowserActivity extends ThunderTask implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    /**
     * Set when the group status changes away from the page; onResume then pushes groupInfo's state
     * into the page by JavaScript and clears it.
     */
    public static boolean sNeedRefresh = false;
    /**
     * When set, onResume reloads the whole page and clears both flags, taking priority over
     * sNeedRefresh.
     */
    public static boolean sNeedReloadWeb = false;
    /**
     * Static group shared by the group result handling and onResume; every group update here
     * writes its type field.
     */
    public static GroupItemInfo groupInfo;
    static final String TAG = SearchResultBrowserActivity.class.getSimpleName();
    TitleBarHolder titleBar;
    MyEditText searchEdit;
    TextView searchButton;
    TextView clearButton;
    ListView listView;
    RelativeLayout contentLayout;
    SearchResultAdapter associationAdapter;
    SearchRecordAdapter searchHistoryAdapter;
    JsBridge jsBridge;
    CallbackHandler mHandler;
    List<HotWord> associationWords = new ArrayList<HotWord>();
    /**
     * True once the user touches or clears the box. requestAssociationalWords does nothing while
     * it is false, and startSearch and handleIntent reset it before writing into the box, so their
     * text yields no request from there.
     */
    boolean pendingSearch;

    /**
     * Id of the suggestion request in flight, cancelled before each new one is made; -1 before the
     * first.
     */
    int searchTaskId = -1;

    /**
     * Id of the group request started from handleGroupOperationResult; 0 means none, which
     * cancelGroupRequest relies on.
     */
    int pendingTaskId;
    /**
     * Generation counter for suggestion replies: the handler accepts a reply only when its arg1
     * equals this value. It starts at Integer.MIN_VALUE, so the first request raises it to
     * MIN_VALUE+1.
     */
    int pageToken = Integer.MIN_VALUE;
    List<SearchRecord> searchHistory = new ArrayList<SearchRecord>();
    public int searchType = -1;
    private ThunderWebView webView;
    private ImageView maskView;
    private ConfigManager settings;
    private RelativeLayout searchBar;
    public String from;
    /**
     * When true, a successful join also opens the group item through ResourceGroupHelper.
     */
    boolean batchMode = false;

    private MessageCallback webViewCallback = new SearchMessageHandler(this);
    /**
     * Receives everything posted to mHandler, because onCreate wraps it in the CallbackHandler.
     */
    public MessageCallback messageCallback = new SearchResultMessageHandler(this);

    /**
     * Has no effect while groupInfo is null; otherwise it also flags the page for a status refresh
     * on the next onResume.
     */
    public static void setGroupStatus(int status) {
        if (groupInfo != null) {
            groupInfo.type = status;
            sNeedRefresh = true;
        }
    }

    /**
     * Pushes a group's new status to the page by loading a javascript: URL that calls
     * groupCallBack with a JSON string in single quotes. For groupId 42 and status s the argument
     * is {"function":"refreshOnStatusChange", "groupId":"42", "status":"s"}.
     */
    final void refreshGroupStatus(long groupId, String status) {
        StringBuilder sb = new StringBuilder();
        sb.append("javascript:groupCallBack('");
        sb.append("{\"function\":\"refreshOnStatusChange\", \"groupId\":\"" + String.valueOf(groupId) + "\", \"status\":\"" + status + "\"}");
        sb.append("')");
        webView.loadUrl(sb.toString());
    }

    // Updates the group status from the result of a group operation and refreshes the page.
    static void handleGroupOperationResult(SearchResultBrowserActivity activity, Message message) {
        // A nonzero arg1 or a missing result object counts as failure and only shows the error
        // toast.
        if (message.arg1 == 0 && message.obj != null) {
            GroupOperaStatusResult result = (GroupOperaStatusResult) message.obj;
            if (result.returnCode == 0) {
                // operaType 0: if memberStatus is 1, the status is stored as 1 and the page waits
                // for onResume to refresh. Otherwise a group request with operation 1 is started
                // and the status is set to 0.
                if (result.operaType == 0) {
                    if (result.memberStatus == 1) {
                        if (activity.batchMode) {
                            ResourceGroupHelper.openItem(activity, groupInfo);
                        }
                        setGroupStatus(1);
                        return;
                    }
                    long groupId = groupInfo.getId();
                    LoginManager.getInstance().getUserId();
                    activity.pendingTaskId = ResourceGroupHelper.operateGroup(groupId, 1, activity.mHandler);
                    setGroupStatus(0);
                    return;
                }
                // operaType 1: a nonzero memberStatus records the join once and refreshes the page
                // with type 1. A zero status shows the error, sets type 0 and falls through to the
                // refresh at the end.
                if (result.operaType == 1) {
                    long groupId = groupInfo.getId();
                    if (result.memberStatus != 0) {
                        if (activity.batchMode) {
                            ResourceGroupHelper.openItem(activity, groupInfo);
                        }
                        if (!GroupManager.getInstance().hasJoinRecord(groupId)) {
                            GroupManager.getInstance().addJoinRecord(groupId);
                        }
                        groupInfo.type = 1;
                        activity.refreshGroupStatus(groupInfo.getId(), groupInfo.getActionText());
                        return;
                    }
                    activity.showGroupError();
                    groupInfo.type = 0;
                } else {
                    // Any operaType other than 0, 1 or 2 returns without touching the page.
                    if (result.operaType != 2) {
                        return;
                    }
                    long groupId = groupInfo.getId();
                    // operaType 2: a nonzero memberStatus is reported as an error with type 1. A
                    // zero status removes the join record and sets type 0 before the shared
                    // refresh.
                    if (result.memberStatus != 0) {
                        activity.showGroupError();
                        groupInfo.type = 1;
                        activity.refreshGroupStatus(groupInfo.getId(), groupInfo.getActionText());
                        return;
                    }
                    GroupManager.getInstance().removeJoinRecord(groupId);
                    groupInfo.type = 0;
                }
            } else {
                // A nonzero returnCode sets the type to 1 if a join record exists for the group,
                // otherwise to -1, and only operaType 2 goes on to refresh the page.
                activity.showGroupError();
                groupInfo.type = !GroupManager.getInstance().hasJoinRecord(groupInfo.getId()) ? -1 : 1;
                if (result.operaType != 2 && result.operaType != 2) {
                    return;
                }
            }
            activity.refreshGroupStatus(groupInfo.getId(), groupInfo.getActionText());
        } else {
            activity.showGroupError();
        }
    }

    static void requestAssociationalWords(SearchResultBrowserActivity activity, String text) {
        if (activity.pendingSearch) {
            // Raising the token before cancelling and reissuing means a reply to a request built
            // with the old token fails the handler's pageToken check.
            activity.pageToken++;
            int taskId = activity.searchTaskId;
            RequestManager.getInstance().cancel(taskId);
            activity.searchTaskId = new SearchHotWordTask(activity.mHandler, activity.pageToken).requestSuggestions(text);
        }
    }

    /**
     * Normal searches never use the hot-words page and pass -1 as the resource type.
     */
    static void startNormalSearch(SearchResultBrowserActivity activity, String text, String from) {
        activity.startSearch(text, false, from, -1);
    }

    /**
     * Null is treated as empty, and the cursor is placed after the last character.
     */
    private void setSearchText(String text) {
        if (null == text) {
            text = "";
        }
        searchEdit.setText(text);
        searchEdit.setSelection(text.length());
    }

    /**
     * Stops the current page first so its load cannot finish over the new result page. Empty or
     * blank text only shows a toast. Otherwise the box is filled, the panel and keyboard are
     * hidden, the result page is opened and the query is recorded in SearchHistory with its
     * resource type.
     */
    final void startSearch(String text, boolean hotword, String from, int resourceType) {
        webView.stopLoading();
        String key = text;
        if (!UrlUtil.isEmptyString(key) && !UrlUtil.isBlank(key)) {
            pendingSearch = false;
            setSearchText(key);
            searchEdit.setSelection(key.length());
            contentLayout.setVisibility(View.GONE);
            // A hotword search opens the fixed hot-words address with the key passed separately;
            // otherwise the key and the resource type are built into the search URL.
            if (hotword) {
                JsInterface.logForJS("start : " + System.currentTimeMillis());
                WebLauncher.getInstance();
                DownloadService.getInstance();
                WebLauncher.openSearchResult(this, SearchHotWordTask.buildHotWordsUrl(), key, from);
            } else {
                WebLauncher.getInstance();
                DownloadService.getInstance();
                WebLauncher.openSearchResult(this, SearchHotWordTask.buildSearchUrl(key, resourceType), key, from);
            }
            DeviceInfo.hideSoftInput(getBaseContext(), searchEdit);
            SearchHistory.getInstance().addRecord(searchEdit.getText().toString(), System.currentTimeMillis(),
                    resourceType);
        } else {
            ToastUtil.show(getApplicationContext(),
                    getResources().getString(R.string.search_no_key));
        }
    }

    /**
     * Maps resource types 1 to 4 to their display strings; any other type, including -1, gives
     * null.
     */
    static String getSearchTypeName(SearchResultBrowserActivity activity, int type) {
        String name = null;
        switch (type) {
            case 1:
                name = activity.getString(R.string.search_type_app);
                break;
            case 2:
                name = activity.getString(R.string.search_type_media);
                break;
            case 3:
                name = activity.getString(R.string.search_type_book);
                break;
            case 4:
                name = activity.getString(R.string.search_type_pingshu);
                break;
            default:
                break;
        }
        return name;
    }

    /**
     * Reads the extras url, key and from. It is called from onCreate after the web view exists and
     * from onNewIntent after setIntent, because it reads getIntent().
     */
    private void handleIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                String url = extras.getString("url");
                String key = extras.getString("key");
                if (!TextUtils.isEmpty(key)) {
                    pendingSearch = false;
                    setSearchText(key);
                }
                if (url != null) {
                    if (url.startsWith("thunder://")
                            || (url.startsWith("ed2k://"))
                            || url.startsWith("http://thunder://")
                            || (url.startsWith("http://ed2k://"))) {
                        if (url.startsWith("http://")) {
                            url = url.substring(7);
                        }
                        createLocalTask(url, null, 0, null, null, null, 1, new TaskInfo2(
                                3, url, null), null);
                    } else if (!url.startsWith("http://") && !url.startsWith("https://")) {
                        url = "http://" + url;
                    }
                    // CRLF pairs are removed before loading, and a link that is blank after
                    // trimming shows a toast instead.
                    url = url.replace("\r\n", "");
                }
                if (url != null && null != webView) {
                    if (url != null && false == url.trim().equals("")) {
                        webView.loadUrl(url);
                    } else {
                        ToastUtil.show(SearchResultBrowserActivity.this, "链接地址不能为空");
                    }
                }
                // Without a from extra, the intent's package is used.
                from = extras.getString("from");
                if (TextUtils.isEmpty(from))
                    from = intent.getPackage();
            }
        }
    }

    /**
     * The toast text tells a missing network apart from any other group failure.
     */
    final void showGroupError() {
        String msg;
        if (!NetworkUtil.isNetworkAvailable(BrothersApplication.getInstance())) {
            msg = getString(R.string.net_disable);
        } else {
            msg = getString(R.string.search_group_fail);
        }
        ToastUtil.show(SearchResultBrowserActivity.this, msg);
    }

    /**
     * Posts the records to mHandler as code 20001 instead of touching views, with arg1 set to 1
     * when there are none; the handler opens the history list only for arg1 0.
     */
    static void loadSearchHistory(SearchResultBrowserActivity activity) {
        List<SearchRecord> records = SearchHistory.getInstance().getRecords();
        Message message = activity.mHandler.obtainMessage();
        message.what = 20001;
        if (records == null) {
            message.arg1 = 1;
        } else {
            message.arg1 = 0;
            message.obj = records;
        }
        message.sendToTarget();
    }

    /**
     * Cancels the pending group request at most once and resets the id to 0.
     */
    static void cancelGroupRequest(SearchResultBrowserActivity activity) {
        if (activity.pendingTaskId != 0) {
            int taskId = activity.pendingTaskId;
            RequestManager.getInstance().cancel(taskId);
            activity.pendingTaskId = 0;
        }
    }

    /**
     * Flags the page for a group refresh on return, then starts login with request code 10 and the
     * listener built in onCreate.
     */
    static void startLogin(SearchResultBrowserActivity activity) {
        sNeedRefresh = true;
        LoginManager.getInstance().login(activity, activity.loginHelper, 10);
    }

    StatusListener loginHelper;

    /**
     * Called on every touch of the search box, so later text changes may request suggestions.
     */
    public final void setPendingSearch() {
        pendingSearch = true;

    }

    public final void setSearchBarVisible(boolean visible) {
        if (visible) {
            searchBar.setVisibility(View.VISIBLE);
        } else {
            searchBar.setVisibility(View.GONE);
        }
    }

    /**
     * The JS bridge is told first; the web view's own history is walked back before the activity
     * finishes.
     */
    @Override
    public void onBackPressed() {
        jsBridge.onBack();
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
            DeviceInfo.hideSoftInput(getApplicationContext(), webView);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back in the title bar first drops focus from the box and closes an open panel, then
            // behaves like the back key.
            case R.id.titlebar_left:
                if (searchEdit.hasFocus()) {
                    searchEdit.clearFocus();
                    if (contentLayout.getVisibility() == View.VISIBLE) {
                        contentLayout.setVisibility(View.GONE);
                    }
                }
                this.onBackPressed();
                break;
            // The mask closes the panel and the keyboard without searching.
            case R.id.search_mask:
                DeviceInfo.hideSoftInput(this, getCurrentFocus());
                searchEdit.clearFocus();
                contentLayout.setVisibility(View.GONE);
                break;
            // Clearing re-arms pendingSearch so the next typing can request suggestions, and
            // forces the keyboard open on the focused box.
            case R.id.search_clear:
                pendingSearch = true;
                setSearchText("");
                searchEdit.requestFocus();
                contentLayout.setVisibility(View.GONE);
                InputMethodManager inputManager = (InputMethodManager) this
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(getCurrentFocus(), InputMethodManager.SHOW_FORCED);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settings = ConfigManager.getInstance();
        // Created before any view or listener so that anything posting to mHandler finds it.
        mHandler = new CallbackHandler(messageCallback);
        this.setContentView(R.layout.search_result_activity);
        titleBar = new TitleBarHolder(this);
        titleBar.title.setText(R.string.search_result_title);
        titleBar.leftButton.setOnClickListener(this);
        searchBar = (RelativeLayout) this.findViewById(R.id.search_bar);
        searchEdit = (MyEditText) this.findViewById(R.id.search_edit);
        searchButton = (TextView) this.findViewById(R.id.search_search);
        clearButton = (TextView) this.findViewById(R.id.search_clear);
        contentLayout = (RelativeLayout) this.findViewById(R.id.search_content_layout);

        listView = (ListView) this.findViewById(R.id.search_relative);
        maskView = (ImageView) this.findViewById(R.id.search_mask);
        maskView.setOnClickListener(this);

        searchButton.setText("搜索");
        searchButton.setOnClickListener(new SearchButtonClickListener(this));
        searchEdit.setOnTouchListener(new SearchResultTouchListener(this));
        searchEdit.addTextChangedListener(new SearchTextWatcher(this, (byte) 0));
        searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
        searchEdit.setOnClickListener(new SearchClickListener(this));
        searchEdit.setOnFocusChangeListener(new SearchFocusListener(this));
        clearButton.setOnClickListener(this);
        clearButton.setVisibility(View.GONE);
        associationAdapter = new SearchResultAdapter(this);
        listView.setAdapter(associationAdapter);
        listView.setOnItemClickListener(this);
        contentLayout.setVisibility(View.GONE);
        listView.setOnTouchListener(new SearchTouchListener(this));
        searchHistoryAdapter = new SearchRecordAdapter(this.getApplicationContext());

        jsBridge = new JsBridge(this);
        webView = (ThunderWebView) this.findViewById(R.id.browser_main_w);
        webView.setBackgroundColor(0x5c5c5c);
        webView.setWebViewListener(new SearchBrowserCallback(this));
        webView.addJsInterface(jsBridge.jsInterface);
        webView.setMessageCallback(webViewCallback);
        // Must follow the web view setup because the intent's URL is loaded into the web view.
        handleIntent();

        // Flags left over from earlier runs are reset; loginHelper is built only here, so
        // startLogin depends on onCreate having finished.
        sNeedRefresh = false;
        loginHelper = new SearchLoginListener(this);
    }

    @Override
    protected void onCreateTask(boolean success, int result) {
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }

        super.onDestroy();
        System.gc();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String text = null;
        boolean hotword = false;
        int resourceType = -1;
        // The row's id tells history rows from suggestion rows, since both adapters share
        // listView. In history the last row clears all records: with a count of 4, positions 0 to
        // 2 search their record and position 3 clears.
        if (view.getId() == R.id.search_page_record_layout) {
            int count = 0;
            if (null != searchHistoryAdapter) {
                count = searchHistoryAdapter.getCount();
            }
            if (position < count - 1) {
                SearchRecord record = searchHistory.get(position);
                if (null != record && !"".equals(record.word)) {
                    text = record.word;
                    resourceType = record.type;
                }
            } else if (position == count - 1) {
                searchHistoryAdapter.setRecords(null);
                SearchHistory.getInstance().clear();
                DeviceInfo.notifyHistoryCleared(getApplicationContext());
            }
        } else {
            // A suggestion marked shown searches the typed text through the hot-words page, and
            // any other suggestion searches its own word; the entry's type becomes the resource
            // type.
            if (null != associationWords && position < associationWords.size()) {
                HotWord hotWord = associationWords.get(position);
                if (hotWord.isShown()) {
                    text = searchEdit.getText().toString();
                    hotword = true;
                } else {
                    text = associationWords.get(position).getWord();
                    hotword = false;
                }
                resourceType = hotWord.getType();
            }
        }
        if (text != null && !"".equals(text)) {
            contentLayout.setVisibility(View.GONE);
            startSearch(text, hotword, "associational_word", resourceType);
        }
    }

    @Override
    public boolean onKeyDown(int keCode, KeyEvent event) {
        boolean handled = false;
        // Back with the box focused is consumed: an open panel is closed, otherwise it acts as a
        // normal back press.
        if (keCode == KeyEvent.KEYCODE_BACK && searchEdit.hasFocus()) {
            searchEdit.clearFocus();
            if (contentLayout.getVisibility() == View.VISIBLE) {
                contentLayout.setVisibility(View.GONE);
            } else {
                onBackPressed();
            }
            handled = true;
        } else {
            handled = super.onKeyDown(keCode, event);
        }
        return handled;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        setIntent(intent);
        handleIntent();
        super.onNewIntent(intent);
    }

    @Override
    public void onPause() {
        // Leaving the screen restores the configured speed limit, or -1 when limiting is off.
        if (DownloadService.getInstance() != null) {
            DownloadService.getInstance().setSpeedLimit(
                    settings.isSpeedLimitEnabled() ? settings.getSpeedLimit() : -1);
        }
        // Raising the token makes replies to suggestion requests made before the pause fail the
        // handler's check.
        pageToken++;
        super.onPause();
    }

    @Override
    public void onResume() {
        if (DownloadService.getInstance() != null) {
            // The download speed limit is set to 50 while this screen is shown.
            DownloadService.getInstance().setSpeedLimit(50);
        }
        super.onResume();
        // A full reload takes priority and clears both flags; otherwise only the group status is
        // pushed to the page.
        if (sNeedReloadWeb) {
            webView.reload();
            sNeedReloadWeb = false;
            sNeedRefresh = false;
        } else if (sNeedRefresh && groupInfo != null) {
            refreshGroupStatus(groupInfo.getId(), groupInfo.getActionText());
            sNeedRefresh = false;
        }
    }

}
