/*
 * Runs the search screen: a search box, hot word bubbles with a change button, and one list that
 * shows either suggestions or search history. Input and click events go to small listener classes.
 * Network and history results come back as messages to SearchMessageHandler through
 * messageHandler, which switches the list between recommendAdapter and recordAdapter. requestToken
 * ties each suggestion result to the request that caused it. associateEnabled decides whether text
 * changes request suggestions, so code that sets the text must set that flag first.
 */
package com.cyvolio.downloadprovider.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvolio.downloadprovider.app.BaseActivity;
import com.cyvolio.downloadprovider.common.CallbackHandler;
import com.cyvolio.downloadprovider.common.DeviceInfo;
import com.cyvolio.downloadprovider.common.MessageCallback;
import com.cyvolio.downloadprovider.commonview.ToastUtil;
import com.cyvolio.downloadprovider.commonview.XLToastType;
import com.cyvolio.downloadprovider.config.ConfigManager;
import com.cyvolio.downloadprovider.model.protocol.search.HotWord;
import com.cyvolio.downloadprovider.model.protocol.search.SearchHotWordTask;
import com.cyvolio.downloadprovider.model.protocol.stat.StatReporter3;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.service.DownloadService;
import com.cyvolio.downloadprovider.util.UrlUtil;
import com.cyvolio.downloadprovider.web.WebLauncher;
import com.cyvolio.downloadprovider.web.core.JsInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索索引界面
 * 
 */
public class SearchIndexActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Shared as the log tag by the helper classes of this package.
	 */
	static final String TAG = SearchIndexActivity.class.getSimpleName();

	private RelativeLayout titleBar;
	private View backButton;
	private TextView titleView;
	private RelativeLayout searchBar;
	MyEditText searchEdit;
	TextView searchButton, clearButton;
	private RelativeLayout contentLayout;
	private ImageView maskView;
	ListView relativeList;
	/**
	 * Both adapters take turns on relativeList, and SearchMessageHandler sets whichever one
	 * matches the message it handles.
	 */
	RecommendAdapter recommendAdapter;
	SearchRecordAdapter recordAdapter;
	private ConfigManager configManager;
	// 是否启用联想词匹配
	boolean associateEnabled;
	LinearLayout loadingLayout;
	// 换一换 和 热词View
	HotKeyView hotKeyView;
	View changeButton;
	// 联想词
	List<HotWord> associateWords = new ArrayList<HotWord>();
	// 当前的请求
	int pendingRequest = -1;
	// 当前请求的 token, 防止旧请求覆盖新请求
	int requestToken = Integer.MIN_VALUE;
	// 是否由 intent 启动
	boolean launchedWithKeyword = false;
	// 热词
	List<HotWord> hotKeyList = new ArrayList<HotWord>();
	// 搜索记录
	List<SearchRecord> recordList = new ArrayList<SearchRecord>();

	/**
	 * setText triggers SearchTextWatcher, so callers set associateEnabled beforehand to choose
	 * whether a suggestion request follows. Null is shown as empty text.
	 */
	private void setKeyword(String text) {
		if (text == null) {
			text = "";
		}

		searchEdit.setText(text);
		// 将光标放在输入框的最后面
		searchEdit.setSelection(text.length());
	}

	/**
	 * 打开这个activity的方法
	 */
	public static void launch(Activity from, String key) {
		// The stat report is sent with the key as given, even when it is null or empty.
		Intent intent = new Intent(from, SearchIndexActivity.class);
		intent.putExtra("keyword", key);
		from.startActivity(intent);
		StatReporter3.reportSearch(key);
	}

	/**
	 * 启用联想词匹配
	 */
	public final void enableAssociate() {
		associateEnabled = true;
	}

	/**
	 * FOCUS and CLEAR show the content area and the mask. INIT, SEARCH, BACK and CANCEL_MASK hide
	 * both.
	 */
	protected final void updateViewState(SearchState state) {
		switch (state) {
		default:
			break;
		case FOCUS:
		case CLEAR: // 获得焦点或清除时显示内容区和遮罩
			contentLayout.setVisibility(View.VISIBLE);
			maskView.setVisibility(View.VISIBLE);
			break;
		case INIT:
		case SEARCH:
		case BACK:
		case CANCEL_MASK:
			contentLayout.setVisibility(View.GONE);
			maskView.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * An empty or blank key only shows a toast. Any other key goes into the box with suggestions
	 * switched off first, is opened in the web result page, and is stored in history with keyType.
	 * The third-party path opens the hot words url and passes the key alongside it. The normal
	 * path builds a search url from key and keyType. Either way the view ends in SEARCH state,
	 * which hides the content area and the mask.
	 */
	protected final void doSearch(String key, boolean third, String originType, int keyType) {
		if (UrlUtil.isEmptyString(key) || UrlUtil.isBlank(key)) {
			// 提示不能为空
			XLToastType toastType = XLToastType.XLTOAST_TYPE_ALARM;
			ToastUtil.showToast(this, getResources().getString(R.string.search_no_key));
		} else {
			associateEnabled = false;
			setKeyword(key);

			if (third) { // bt谷
				JsInterface.logForJS("start : " + System.currentTimeMillis());

				WebLauncher.getInstance();
				DownloadService.getInstance();
				WebLauncher.openSearchResult(this, SearchHotWordTask.buildHotWordsUrl(), key, originType);

			} else {

				WebLauncher.getInstance();
				DownloadService.getInstance();
				WebLauncher.openSearchResult(this, SearchHotWordTask.buildSearchUrl(key, keyType), key, originType);
			}

			// 隐藏输入法
			DeviceInfo.hideSoftInput(getBaseContext(), searchEdit);

			// Reads the box rather than key, and after setKeyword both hold the same text.
			SearchHistory.getInstance().addRecord(searchEdit.getText().toString(), System.currentTimeMillis(), keyType);
		}

		updateViewState(SearchState.SEARCH);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left:
			DeviceInfo.hideSoftInput(this, getCurrentFocus());
			onBackPressed();
			break;
		case R.id.search_mask:
			DeviceInfo.hideSoftInput(this, getCurrentFocus());
			searchEdit.clearFocus();
			updateViewState(SearchState.CANCEL_MASK);
			break;
		// Suggestions are enabled before the box is emptied. The empty text then makes
		// SearchTextWatcher post the history records.
		case R.id.search_clear:
			enableAssociate();
			setKeyword("");
			searchEdit.requestFocus();
			updateViewState(SearchState.CLEAR);
			InputMethodManager inputManager = (InputMethodManager) SearchIndexActivity.this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.showSoftInput(getCurrentFocus(), InputMethodManager.SHOW_FORCED);
			break;
		}
	}

	/**
	 * Field initializers run in textual order, so this must stay above messageHandler, which is
	 * built from it.
	 */
	private MessageCallback messageCallback = new SearchMessageHandler(this);
	public int currentIndex = -1;

	CallbackHandler messageHandler = new CallbackHandler(messageCallback);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		String tag = TAG;
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.search_index_activity);

		titleBar = (RelativeLayout) findViewById(R.id.search_title_bar);
		backButton = (View) findViewById(R.id.titlebar_left);
		titleView = (TextView) findViewById(R.id.titlebar_title);
		backButton.setOnClickListener(this);
		titleView.setText(R.string.search);
		searchBar = (RelativeLayout) findViewById(R.id.search_bar);
		searchEdit = (MyEditText) findViewById(R.id.search_edit);
		searchButton = (TextView) findViewById(R.id.search_search);
		clearButton = (TextView) findViewById(R.id.search_clear);
		contentLayout = (RelativeLayout) findViewById(R.id.search_content_layout);
		relativeList = (ListView) findViewById(R.id.search_relative);
		maskView = (ImageView) findViewById(R.id.search_mask);
		maskView.setOnClickListener(this);
		searchButton.setOnClickListener(new SearchButtonListener(this));
		searchEdit.setOnTouchListener(new SearchTouchListener(this));
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
		searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
		searchEdit.setOnClickListener(new SearchEditClickListener(this));
		searchEdit.setOnFocusChangeListener(new SearchFocusListener(this));
		clearButton.setOnClickListener(this);
		clearButton.setVisibility(View.GONE);
		recommendAdapter = new RecommendAdapter(this);
		relativeList.setAdapter(recommendAdapter);
		relativeList.setOnItemClickListener(this);
		relativeList.setOnTouchListener(new ListTouchListener(this));
		recordAdapter = new SearchRecordAdapter(getApplicationContext());

		hotKeyView = (HotKeyView) findViewById(R.id.bubble_layout_container);

		// 正在载入
		loadingLayout = ((LinearLayout) findViewById(R.id.waiting_ly));
		// Stays visible until SearchMessageHandler receives 8 or more hot words or the
		// hide-loading message.
		loadingLayout.setVisibility(View.VISIBLE);
		((TextView) loadingLayout.findViewById(R.id.unified_loading_view_text)).setText(R.string.search_hotkey_loading);

		changeButton = findViewById(R.id.change);
		// Hidden until 8 or more hot words are stored, which the draw in ChangeAnimationListener
		// needs.
		changeButton.setVisibility(View.INVISIBLE);
		changeButton.setOnClickListener(new ChangeClickListener(this));

		// 请求热词
		new SearchHotWordTask(messageHandler, null).requestHotWords();

		Intent intent = getIntent();
		// launchedWithKeyword becomes true for any non-null intent, whether or not a keyword extra
		// is present.
		if (intent != null) {
			String key = intent.getStringExtra("keyword");
			launchedWithKeyword = true;
			// A passed keyword fills the box without requesting suggestions, because
			// associateEnabled is cleared first.
			if (key != null && !"".equals(key)) {
				associateEnabled = false;
				setKeyword(key);
			}
		}

		updateViewState(SearchState.INIT);
		// onPause reads configManager to restore the speed limit.
		configManager = ConfigManager.getInstance();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 根据点击的position获取keyword并搜索
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View currentView, int position, long id) {
		String key = null;
		int keyType = -1;
		boolean third = false;
		switch (currentView.getId()) {
		default:
			if (associateWords == null) {
				key = null;
			} else if (position < associateWords.size()) {
				HotWord word = associateWords.get(position);
				keyType = word.getType();

				// The marker row searches the typed text in the third-party source.
				if (word.isShown()) {
					// bt谷的item
					key = searchEdit.getText().toString();
					third = true;
				} else {
					key = associateWords.get(position).getWord();
				}
			}
			break;
		case R.id.search_page_record_layout:
			// recordAdapter adds one clear row after the records. For example, 3 records give a
			// count of 4: positions 0 to 2 search, and position 3 clears the history.
			int count = (recordAdapter != null ? recordAdapter.getCount() : 0);
			if (position < count - 1) {
				SearchRecord rc = recordList.get(position);
				if (rc != null && !"".equals(rc.word)) {
					key = rc.word;
					keyType = rc.type;
				} else {
					key = null;
					keyType = -1;
				}
			} else if (position == count - 1) {
				recordAdapter.setRecords(null);

				SearchHistory.getInstance().clearRecords();
				DeviceInfo.notifyHistoryCleared(getApplicationContext());
			}
			break;
		}

		if (key != null && !"".equals(key)) {
			doSearch(key, third, "associational_word", keyType);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first Back press drops focus from the search box, and only a second press leaves the
		// screen.
		boolean handled = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (searchEdit.hasFocus()) {
				searchEdit.clearFocus();
			} else {
				onBackPressed();
			}
			break;
		default:
			handled = super.onKeyDown(keyCode, event);
			break;
		}
		return handled;
	}

	@Override
	public void onPause() {

		// Leaving the screen restores the configured speed limit, or -1 when limiting is disabled.
		// onResume sets 50 while the screen is shown.
		if (DownloadService.getInstance() != null) {
			DownloadService.getInstance().setSpeedLimit(
					configManager.isSpeedLimitEnabled() ? configManager.getSpeedLimit() : -1);
		}

		// Moving the token on means any suggestion result that arrives after the pause no longer
		// matches, and SearchMessageHandler drops it.
		requestToken++;
		super.onPause();
	}

	@Override
	public void onResume() {
		if (DownloadService.getInstance() != null) {
			DownloadService.getInstance().setSpeedLimit(50);
		}

		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outstate) {
	}
}
