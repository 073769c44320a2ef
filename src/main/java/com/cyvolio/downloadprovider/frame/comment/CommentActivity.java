/*
 * Shows one group resource and its comments in a pull-to-refresh list, and lets the user post,
 * delete and report comments and start a download or playback of the resource. onCreate builds the
 * views and then runs loadResourceFromIntent, waiting for DownloadService to bind first if it is
 * not yet available. That method either uses a GroupResource passed in the intent or requests it
 * by id. queryComments fetches older pages using a cursor of the oldest comment id and time.
 * onCommentListResult, onPostCommentResult and onDeleteCommentResult change the shared comments
 * list and then refresh the adapter. Most helpers are static and take the activity as their first
 * argument, so the separate listener classes can read and write its package-visible fields. When
 * the list has no real comments, a placeholder item whose commentId is "-1" stands in for them.
 */
package com.cyvolio.downloadprovider.frame.comment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyvolio.downloadprovider.app.BrothersApplication;
import com.cyvolio.downloadprovider.common.CallbackHandler;
import com.cyvolio.downloadprovider.common.DensityUtil;
import com.cyvolio.downloadprovider.common.DeviceInfo;
import com.cyvolio.downloadprovider.common.MessageCallback;
import com.cyvolio.downloadprovider.common.NetworkHelper;
import com.cyvolio.downloadprovider.commonview.DownloadEntranceView;
import com.cyvolio.downloadprovider.commonview.XLToast;
import com.cyvolio.downloadprovider.commonview.XLToastType;
import com.cyvolio.downloadprovider.commonview.dialog.ConfirmDialog;
import com.cyvolio.downloadprovider.commonview.dialog.LoadingDialog;
import com.cyvolio.downloadprovider.util.CidGenerator;
import com.cyvolio.downloadprovider.frame.MainTabActivity;
import com.cyvolio.downloadprovider.frame.download.DownloadEntranceController;
import com.cyvolio.downloadprovider.frame.resourcegroup.ui.AdapterListener;
import com.cyvolio.downloadprovider.member.login.LoginManager;
import com.cyvolio.downloadprovider.model.TaskInfo2;
import com.cyvolio.downloadprovider.model.protocol.group.GroupJoinRecord;
import com.cyvolio.downloadprovider.model.protocol.group.GroupManager;
import com.cyvolio.downloadprovider.model.protocol.group.GroupResource;
import com.cyvolio.downloadprovider.model.protocol.group.GroupUtils;
import com.cyvolio.downloadprovider.model.protocol.group.comment.CommentItem;
import com.cyvolio.downloadprovider.model.protocol.group.comment.CommentListListener;
import com.cyvolio.downloadprovider.model.protocol.group.comment.CommentListResult;
import com.cyvolio.downloadprovider.model.protocol.group.comment.CommentListTask;
import com.cyvolio.downloadprovider.model.protocol.group.comment.AddCommentListener;
import com.cyvolio.downloadprovider.model.protocol.group.comment.AddCommentParser;
import com.cyvolio.downloadprovider.model.protocol.group.comment.DeleteCommentRequestListener;
import com.cyvolio.downloadprovider.model.protocol.group.comment.AddCommentResult;
import com.cyvolio.downloadprovider.model.protocol.group.comment.DeleteCommentTask;
import com.cyvolio.downloadprovider.model.protocol.group.comment.PostCommentListener;
import com.cyvolio.downloadprovider.model.protocol.group.comment.PostCommentParser;
import com.cyvolio.downloadprovider.model.protocol.group.comment.PostCommentResult;
import com.cyvolio.downloadprovider.model.protocol.group.comment.PostCommentTask;
import com.cyvolio.downloadprovider.model.protocol.recommend.PendingRequest;
import com.cyvolio.downloadprovider.model.protocol.recommend.PendingRequestListener;
import com.cyvolio.downloadprovider.model.protocol.recommend.ResourceInfoParser;
import com.cyvolio.downloadprovider.model.protocol.recommend.ResourceReporter;
import com.cyvolio.downloadprovider.model.protocol.stat.StatReporter3;
import com.cyvolio.downloadprovider.net.RequestDispatcher;
import com.cyvolio.downloadprovider.net.http.HttpRequest;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.resourcegroup.ResourceGroupActivity;
import com.cyvolio.downloadprovider.service.DownloadService;
import com.cyvolio.downloadprovider.service.TaskInfo;
import com.cyvolio.downloadprovider.task.ThunderTask;
import com.cyvolio.downloadprovider.util.codec.UrlCodec;
import com.cyvolio.downloadprovider.util.external.ExternalResource;
import com.cyvolio.downloadprovider.util.external.ExternalResourceManager;
import com.cyvolio.downloadprovider.vod.PlayUrlHelper;
import com.cyvolio.downloadprovider.vod.protocol.PlayType;
import com.cyvolio.downloadprovider.vod.protocol.VideoFormat;
import com.cyvolio.downloadprovider.vod.protocol.VideoResource;
import com.cyvolio.downloadprovider.web.core.WebUrlParser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.regex.Pattern;

/**
 * Besides Activity behaviour, this relies on ThunderTask for isBatch, updateBatchDialog,
 * handleTaskOperator, createLocalTask, createTasks and imageLoader, which the task and download
 * helpers below call.
 */
public class CommentActivity extends ThunderTask {
	private TextView titleText;
	private View bottomView;
	PullToRefreshListView commentListView;
	CommentAdapter commentAdapter;
	EditText commentEditText;
	ImageButton postCommentButton;
	ProgressBar postCommentProgress;
	View loadingView;
	View loadingHiderView;
	LayoutInflater layoutInflater;
	View shadowView;
	View resourceEmptyView;
	DownloadEntranceView downloadEntrance;
	private DownloadEntranceController downloadEntranceController;
	/**
	 * Looked up lazily by showTooManyCharsToast and null until then, which is why hideInputMethod
	 * checks it before hiding it.
	 */
	View longtermToast = null;
	private Resources resources;
	LoadingDialog loadingDialog;
	String sourceTag = null;
	View headerView;
	ImageView posterView;

	ConfirmDialog deleteDialog;
	ConfirmDialog loginDialog = null;
	ConfirmDialog reportDialog = null;
	ConfirmDialog commentLoginDialog = null;
	
	DisplayImageOptions imageOptions;
	
	boolean isPosting = false;
	boolean fromNotification = false;
	
	/**
	 * Paging cursor: lastCommentTime and lastCommentId describe the oldest comment received so
	 * far. queryComments sends them as curOldestTimestamp and curOldestRecordId, and
	 * onCommentListResult moves them to the last item of each page.
	 */
	long lastCommentTime = 0L;
	String lastCommentId = "0xffffffff";
	/**
	 * Set from result.isEnd. Once it is true, queryComments stops creating CommentListTask
	 * requests.
	 */
	boolean noMoreComments = false;
	
	/**
	 * Allows only one comment query at a time. onCommentListResult clears it first on both success
	 * and failure, so a failed page never blocks the next pull.
	 */
	boolean isLoadingComments = false;
	boolean isInputShowing = false;
	/**
	 * Lets onKeyDown send the back key to dismissDeleteDialog instead of closing the page.
	 */
	boolean deleteDialogShowing = false;
	boolean longtermToastShowing = false;
	GroupResource resourceInfo;
	
	/**
	 * Counts successful pages. 0 means the first load has not succeeded yet, which decides the
	 * placeholder, the "no more" toast and the delayed message 5.
	 */
	int pageIndex = 0;
	int lastInputLength = 0;
	boolean introductionMeasured = false;
	boolean introductionExpanded = false;
	int descriptionLines;
	String pendingUrl;
	boolean panelShown;
	
	ProgressDialog progressDialog;
	
	/**
	 * The list mutated before each notifyDataSetChanged call. New posts go in at index 0 and
	 * fetched pages are appended, so the newest items stay on top.
	 */
	ArrayList<CommentItem> comments = new ArrayList<CommentItem>();
	/**
	 * Ids of comments posted here. onCommentListResult skips them when a later page returns them,
	 * because onPostCommentResult already inserted a local copy.
	 */
	HashSet<String> seenCommentIds = new HashSet<String>();

	AdapterListener groupActionListener = new PanelStateListener(this);
	
	DialogInterface.OnDismissListener dismissListener = new ReleaseOnDismissListener(this);
	
	PostCommentListener commentCommitListener = new PostCommentCallback(this);

	AddCommentListener deleteCommentListener = new CommentReplyListener(this);
	private CommentListListener commentListListener = new CommentDetailListener(this);

	/**
	 * uiHandler sends messages to taskListener. Messages 3 and 5 are posted to it with a delay
	 * here, and onDestroy removes pending 3 and 4.
	 */
	private MessageCallback taskListener = new MessageHandlerCallback(this);
	CallbackHandler uiHandler = new CallbackHandler(taskListener);
	
	private TextWatcher textWatcher = new InputTextWatcher(this);

	View.OnClickListener resourceClickListener = new ActionClickListener(this);
	
	/**
	 * Puts only the id in the intent, so loadResourceFromIntent has to fetch the resource details
	 * over the network.
	 */
	public static void startWithResourceId(Activity activity, long resourceId) {
		Intent intent = new Intent();
		intent.setClass(activity, CommentActivity.class);
		intent.putExtra("ResourceId", resourceId);
		activity.startActivity(intent);
	}
	
	/**
	 * The resource is read back with getSerializableExtra, so no query is needed to fill the
	 * header.
	 */
	public static void startWithResourceInfo(Activity activity, GroupResource resource) {
		Intent intent = new Intent();
		intent.setClass(activity, CommentActivity.class);
		intent.putExtra("ResourceInfo", resource);
		activity.startActivity(intent);
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		// Read here as well as in loadResourceFromIntent, so resourceInfo is set before the
		// service bind completes.
		resourceInfo = (GroupResource) intent.getSerializableExtra("ResourceInfo");
		
		// EXIF-aware options with memory and disk caching, used when bindResourceHeader loads the
		// poster.
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.considerExifParams(true);
		builder.cacheInMemory(true);
		builder.cacheOnDisc(true);
		imageOptions = builder.build();
		
		setContentView(R.layout.comment_activity);
		layoutInflater = getLayoutInflater();
		resources = getResources();
		
		titleText = (TextView) findViewById(R.id.titlebar_title);
		titleText.setText(getString(R.string.comment_page_title));
		findViewById(R.id.titlebar_left).setOnClickListener(new BackClickListener(this));
		shadowView = findViewById(R.id.shadow);
		shadowView.setOnClickListener(new ActivityClickListener(this));
		shadowView.setVisibility(View.INVISIBLE);
		
		bottomView = findViewById(R.id.bottom);
		commentEditText = (EditText) findViewById(R.id.commentEditText);
		commentEditText.setOnFocusChangeListener(new InputFocusListener(this));
		commentEditText.addTextChangedListener(textWatcher);
		
		postCommentProgress = (ProgressBar) findViewById(R.id.postCommentProgress);
		postCommentButton = (ImageButton) findViewById(R.id.postComment);
		// Starts disabled. Only the focus listener and text watcher attached to the input above
		// are wired to react to typing.
		postCommentButton.setEnabled(false);
		postCommentButton.setOnClickListener(new SubmitClickListener(this));
		
		commentAdapter = new CommentAdapter(this);
		commentListView = (PullToRefreshListView) findViewById(R.id.commentListView);
		// Only pulling at the bottom triggers LoadMoreListener, matching a list that grows
		// downward with older comments.
		commentListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		commentListView.setGravity(Gravity.TOP);
		commentListView.setAdapter(commentAdapter);
		commentListView.setOnRefreshListener(new LoadMoreListener(this));
		commentListView.setOnLastItemVisibleListener(new RefreshListener(this));
		commentAdapter.notifyDataSetChanged();
		
		loadingHiderView = findViewById(R.id.comment_loading_hider_view);
		loadingView = findViewById(R.id.comment_loading_view);
		resourceEmptyView = findViewById(R.id.resource_empty_view);
		
		downloadEntrance = (DownloadEntranceView) findViewById(R.id.titlebar_download_entrance);
		downloadEntrance.setVisibility(View.VISIBLE);
		downloadEntrance.setOnClickListener(new DownloadListClickListener(this));
		downloadEntranceController = new DownloadEntranceController(downloadEntrance);

        // Without a running DownloadService, loading waits for the bind. ServiceBindCallback keeps
        // the intent so the same extras are used later, through the static loadResource.
        if (DownloadService.getInstance() == null) {
        	DownloadService.bindWithCallback(new ServiceBindCallback(this, intent));
        } else {
        	loadResourceFromIntent(intent);
        }
	}
	
	/**
	 * Takes one of two paths. A serialized GroupResource goes straight to queryComments. Otherwise
	 * the resource is requested by id through a PendingRequest whose response is delivered through
	 * uiHandler.
	 */
	private void loadResourceFromIntent(Intent intent) {
		resourceInfo = (GroupResource) intent.getSerializableExtra("ResourceInfo");
		if (resourceInfo != null) {
			queryComments();
		} else {
			// -1 is the default when the extra is missing. In that case nothing is requested and
			// the page keeps its empty state.
			long resourceId = intent.getLongExtra("ResourceId", -1);
			
			// Records notification launches so the back key reopens MainTabActivity instead of
			// only finishing.
			fromNotification = intent.getBooleanExtra("key_is_from_notification", false);
			if (fromNotification) {
				StatReporter3.reportTargetClick("GroupResourcePage");
			}
			
			if (resourceId != -1) {
				PendingRequest pendingRequest = new PendingRequest(uiHandler, null);
				
				StringBuilder sb = new StringBuilder();
				sb.append("http://resgroup.example/cgi-bin/queryGroupResourceInfo?");
				// The common parameters follow the '?' directly, and resourceID is appended after
				// them with '&'.
				sb.append(GroupUtils.buildCommonParams());
				sb.append("&resourceID=").append(resourceId);
				
				HttpRequest request = new HttpRequest(sb.toString(), "GET", new ResourceInfoParser(), 10000, 10000);
				request.setListener(new PendingRequestListener(pendingRequest));
				
				pendingRequest.request = request;
				RequestDispatcher.getInstance().dispatch(pendingRequest);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// CommentListTask.counter is static and shared, so it is reset here for the next time the
		// page opens. Pending messages 3 and 4 are removed so they do not reach this activity
		// after it is destroyed.
		CommentListTask.counter = 0;
		uiHandler.removeMessages(4);
		uiHandler.removeMessages(3);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = true;
		// Back handling goes by priority: close the input first, then the delete dialog, and only
		// then leave the page. Every other key goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (isInputShowing) {
				// 如果输入法在显示，则仅隐藏
				hideInputMethod(false);
			} else if (deleteDialogShowing) {
				// 如果删除评论的对话框在显示，则仅隐藏
				if (deleteDialog != null && deleteDialog.isShowing()) {
					dismissDeleteDialog();
				} else {
					finish();
				}
			} else {
				if (fromNotification) {
					// Opens the main tab screen and does not call finish() on this activity.
					MainTabActivity.start(this, "thunder", null);
				} else {
					finish();
				}
			}
		} else {
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
	}
	
	/**
	 * isSend true keeps the typed text, focus and keyboard, so a failed post can be retried. false
	 * clears the text and hides the shadow and keyboard. Both cases restore the send button, hide
	 * the progress bar and clear isInputShowing.
	 */
	private void hideInputMethod(boolean isSend) {
		if (longtermToast != null) {
			longtermToastShowing = false;
			longtermToast.setVisibility(View.INVISIBLE);
		}
		
		if (!isSend) {
			commentEditText.setText("");
			shadowView.setVisibility(View.INVISIBLE);
			commentEditText.clearFocus();
			DeviceInfo.hideSoftInput(this, commentEditText);
		}
		
		postCommentButton.setVisibility(View.VISIBLE);
		postCommentProgress.setVisibility(View.GONE);
		isInputShowing = false;
	}
	
	/**
	 * When more pages exist and no query is running, starts a CommentListTask from the current
	 * cursor. After the last page it only shows the refresh indicator and posts message 3 after
	 * 500, without a request.
	 */
	final void queryComments() {
		if (!noMoreComments) {
			// Runs even when a query is already in flight. A second pull then only updates the
			// indicator and starts no new task.
			commentListView.setRefreshing();
			long groupId = resourceInfo.groupId;
			long resourceId = resourceInfo.resourceId;
			long timestamp = lastCommentTime;
			String commentId = lastCommentId;
			
			// 限制最多只能同时进行一个查询请求
			if (!isLoadingComments) {
				isLoadingComments = true;
				
				CommentListTask task = new CommentListTask();
				// The user id is read at call time, so a login that happens between pages is
				// reflected in the next request.
				task.userId = LoginManager.getInstance().getUserId();
				task.groupId = groupId;
				task.resourceId = resourceId;
				task.curOldestRecordId = commentId;
				task.curOldestTimestamp = timestamp;
				task.listener = commentListListener;
				task.execute();
			}
		} else {
			commentListView.setRefreshing();
			uiHandler.sendEmptyMessageDelayed(3, 500);
		}
	}

	final void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}
	
	// nick name of the logged-in user, falling back to the account name
	static String getDisplayName() {
		// Posting and the local copy inserted after a post both use this, so the name shown
		// matches the one that was sent.
		String currentName = LoginManager.getInstance().getNickName();
		if (currentName == null || currentName.isEmpty()) {
			currentName = LoginManager.getInstance().getUserName();
		}
		return currentName;
	}
	
	final void dismissDeleteDialog() {
		// Cleared first so the back key stops sending itself here. Both dialogs are dismissed if
		// they exist, whether or not they are showing.
		deleteDialogShowing = false;
		
		if (deleteDialog != null) {
			deleteDialog.dismiss();
		}
		
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
	
	final void reportAction(String name) {
		// Nothing is reported until resourceInfo has been loaded.
		if (resourceInfo != null) {
			StatReporter3.reportGroupResourceClick(name, resourceInfo.groupId, resourceInfo.groupName, resourceInfo.resourceId, resourceInfo.resourceTitle);
		}
	}
	
	final void scheduleLoadingFinished() {
		// Sent after the first successful page, or after a failed first load.
		uiHandler.sendEmptyMessageDelayed(5, 100);
	}
	
	final void showQueryFailToast() {
		showToast(getString(R.string.comment_query_fail_text));
	}
	
	// placeholder entry with id "-1" shown while the list has no comments
	final void addEmptyTip() {
		// The -1 values and the commentId "-1" mark the placeholder. removeEmptyTip and
		// isEmptyTipOnly recognise it only by that commentId.
		CommentItem item = new CommentItem();
		item.userId = -1;
		item.userName = getString(R.string.comment_tips_empty_title);
		item.content = getString(R.string.comment_tips_empty_content);
		item.publicTime = -1;
		item.commentId = "-1";
		comments.add(0, item);
	}
	
	final void removeEmptyTip() {
		// Removes only the first placeholder. The break right after remove stops the for-each loop
		// before its iterator could throw ConcurrentModificationException.
		for (CommentItem temp : comments) {
			if (temp.commentId.equals("-1")) {
				comments.remove(temp);
				break;
			}
		}
	}

	/**
	 * Always returns true, after recording that the introduction has been measured.
	 */
	static boolean markIntroductionMeasured(CommentActivity activity) {
		activity.introductionMeasured = true;
		return true;
	}

	static void showLoginDialog(CommentActivity activity) {
		// Built once and reused. dismissLoginDialog sets the field back to null so the next call
		// builds a new one.
		if (activity.loginDialog == null) {
			activity.loginDialog = new ConfirmDialog(activity);
			activity.loginDialog.setContent(activity.getString(R.string.resource_group_need_login));
			activity.loginDialog.setConfirmText(activity.getString(R.string.login_ok_button));
			activity.loginDialog.setCancelText(activity.getString(R.string.cancel));
			activity.loginDialog.setOnCancelListener(new LoginDialogCancelListener(activity));
			activity.loginDialog.setConfirmListener(new LoginDialogClickListener(activity));
		}
		activity.loginDialog.show();
	}

	static void dismissLoginDialog(CommentActivity activity) {
		if (activity.loginDialog != null) {
			try {
				if (activity.loginDialog.isShowing()) {
					activity.loginDialog.dismiss();
				}
				// Set to null after dismissing. If dismiss throws, the exception is printed and
				// the field keeps the old dialog.
				activity.loginDialog = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// introduction text, either complete or cut to the given length, followed by an expand/collapse icon
	static Spanned buildIntroductionText(CommentActivity activity, boolean expanded, int length) {
		// In collapsed mode the text is cut to length - 4 characters and followed by an ellipsis.
		// For example, length 60 keeps the first 56 characters. length must be between 4 and the
		// text length plus 4, or substring throws.
		StringBuilder builder = new StringBuilder();
		if (expanded) {
			builder.append(activity.resourceInfo.resourceIntroduction.replaceAll("\\n", "<br/>").replaceAll("\\r\\n", "<br/>")
					.replaceAll(" ", "&nbsp;"));
			builder.append("&nbsp;&nbsp;");
			// The img src values are passed to EmojiImageGetter, which supplies the drawables for
			// the expand and collapse icons.
			builder.append("<img src='2130837721'/>");
		} else {
			builder.append(activity.resourceInfo.resourceIntroduction.substring(0, length - 4).replaceAll("\\n", "<br/>")
					.replaceAll("\\r\\n", "<br/>").replaceAll(" ", "&nbsp;"));
			builder.append('\u2026');
			builder.append("&nbsp;&nbsp;");
			builder.append("<img src='2130837720'/>");
		}
		Spanned spanned = Html.fromHtml(builder.toString(), new EmojiImageGetter(activity), null);
		// replace the plain image spans with the activity's own span
		if (spanned instanceof SpannableStringBuilder) {
			// getSpans returns an array snapshot, so removing spans inside this loop is allowed.
			// The new span is placed on the same range before the old one is removed.
			for (ImageSpan span : spanned.getSpans(0, spanned.length(), ImageSpan.class)) {
				int spanStart = spanned.getSpanStart(span);
				int spanEnd = spanned.getSpanEnd(span);
				Drawable drawable = span.getDrawable();
				CenteredImageSpan imageSpan = new CenteredImageSpan(activity, activity, drawable);
				((SpannableStringBuilder) spanned).setSpan(imageSpan, spanStart, spanEnd, 34);
				((SpannableStringBuilder) spanned).removeSpan(span);
			}
		}
		return spanned;
	}

	static String removeWhitespace(String text) {
		// A null input is returned unchanged.
		return text != null ? Pattern.compile("\\s*|\n|\t|\r").matcher(text).replaceAll("") : text;
	}

	static void showLoadingDialog(CommentActivity activity) {
		// Created once with dismissListener attached. The isShowing check prevents a second show()
		// while it is already visible.
		if (activity.loadingDialog == null) {
			activity.loadingDialog = new LoadingDialog(activity);
			activity.loadingDialog.setMessage(activity.getString(R.string.res_group_dyn_loading));
			activity.loadingDialog.setOnDismissListener(activity.dismissListener);
		}
		if (!activity.loadingDialog.isShowing()) {
			activity.loadingDialog.show();
		}
	}

	static void onDeleteCommentResult(CommentActivity activity, int resultCode, AddCommentResult result) {
		// Success needs both the transport code and the server code to be 0. The loop looks for
		// result.commentId. If it is not found, the dialog is dismissed and the list is left
		// alone.
		if (resultCode == 0 && result.returnCode == 0) {
			Iterator<CommentItem> iterator = activity.comments.iterator();
			CommentItem item;
			do {
				if (!iterator.hasNext()) {
					activity.dismissDeleteDialog();
					return;
				}
				item = iterator.next();
			} while (!item.commentId.equals(result.commentId));
			activity.comments.remove(item);
			// Deleting the last real comment brings the placeholder back, so the list never goes
			// fully blank.
			if (activity.comments.size() == 0) {
				activity.addEmptyTip();
			}
			activity.commentAdapter.notifyDataSetChanged();
		} else {
			// Both toasts can appear. resultCode 1 shows the query-failure text, and a nonzero
			// server code adds its errorReason.
			if (resultCode == 1) {
				activity.showQueryFailToast();
			}
			if (result != null && result.returnCode != 0) {
				activity.showToast(result.errorReason);
			}
		}
		// Reached on success and on failure, so the delete dialog and progress dialog close either
		// way.
		activity.dismissDeleteDialog();
	}

	static void onPostCommentResult(CommentActivity activity, int resultCode, PostCommentResult result) {
		boolean keepInput = false;
		// On success the new comment is shown at once, and its id is recorded so a later page does
		// not add it a second time.
		if (resultCode == 0 && result != null && result.returnCode == 0) {
			activity.removeEmptyTip();
			activity.seenCommentIds.add(result.commentId);
			// Read before hideInputMethod(false) runs below, because that call clears the edit
			// text.
			String content = activity.commentEditText.getEditableText().toString();
			CommentItem item = new CommentItem();
			item.userId = LoginManager.getInstance().getUserId();
			item.userName = getDisplayName();
			item.content = content;
			item.publicTime = result.commentTime;
			item.commentId = result.commentId;
			activity.comments.add(0, item);
			activity.commentAdapter.notifyDataSetChanged();
			activity.showToast(activity.getString(R.string.comment_tips_post_success));
		} else {
			if (resultCode == 1) {
				activity.showToast(activity.getString(R.string.comment_commit_fail_by_net));
			}
			if (result != null && result.returnCode != 0) {
				activity.showToast(result.errorReason);
			}
			// Keeps the typed text after a failure so the user can resend it.
			keepInput = true;
		}
		activity.hideInputMethod(keepInput);
	}

	static void onCommentListResult(CommentActivity activity, int resultCode, CommentListResult result) {
		// Cleared before anything else, so even a failed response allows the next query.
		activity.isLoadingComments = false;
		if (resultCode == 0 && result.returnCode == 0) {
			ArrayList<CommentItem> list = new ArrayList<CommentItem>();
			if (result.comments != null && result.comments.size() > 0) {
				ArrayList<CommentItem> received = result.comments;
				for (CommentItem item : received) {
					// skip comments this user has just posted
					if (!activity.seenCommentIds.contains(item.commentId)) {
						list.add(item);
					}
				}
				activity.comments.addAll(list);
				// The cursor moves from the last received item, not the last kept one. For a page
				// [a, b, c] where c was posted here, the list gains a and b and the cursor comes
				// from c.
				CommentItem oldest = received.get(received.size() - 1);
				activity.lastCommentId = oldest.commentId;
				activity.lastCommentTime = oldest.publicTime;
			}
			// "No more" is shown only after the first page, and only when the server reports the
			// end or every item was filtered out.
			if (activity.pageIndex > 0 && (result.isEnd || list.size() == 0)) {
				Context applicationContext = activity.getApplicationContext();
				XLToastType toastType = XLToastType.XLTOAST_TYPE_NORMAL;
				XLToast.show(applicationContext, activity.getString(R.string.comment_tips_no_more));
			}
			if (activity.pageIndex == 0 && list.size() == 0) {
				activity.addEmptyTip();
			}
			if (list.size() > 0) {
				activity.removeEmptyTip();
			}
			// pageIndex is incremented before the check below, so message 5 is scheduled only
			// after the first successful page.
			activity.pageIndex++;
			activity.commentAdapter.notifyDataSetChanged();
			activity.commentListView.onRefreshComplete();
			if (activity.pageIndex == 1) {
				activity.scheduleLoadingFinished();
			}
			activity.noMoreComments = result.isEnd;
			// Pull is disabled only when the end is reached with an empty final page. If the last
			// page had items, pull stays on and later pulls take queryComments' noMoreComments
			// branch.
			if (activity.noMoreComments && (result.comments == null || result.comments.size() == 0)) {
				activity.commentListView.setMode(PullToRefreshBase.Mode.DISABLED);
			}
		} else {
			// Failure path: stop the indicator, show the placeholder if the list is empty, signal
			// loading finished if nothing has loaded yet, then show one toast.
			activity.commentListView.onRefreshComplete();
			if (activity.comments.size() == 0) {
				activity.addEmptyTip();
			}
			if (activity.pageIndex == 0) {
				activity.scheduleLoadingFinished();
			}
			if (resultCode == 1) {
				activity.showQueryFailToast();
			} else if (result != null && result.returnCode != 0) {
				activity.showToast(result.errorReason);
			}
		}
	}

	static void openResourceGroup(CommentActivity activity, long groupId, String groupName) {
		ResourceGroupActivity.launch(activity, groupId, groupName);
	}

	static void loadResource(CommentActivity activity, Intent intent) {
		activity.loadResourceFromIntent(intent);
	}

	static void handleTaskMessage(CommentActivity activity, Message message, boolean success) {
		// message.obj must be a TaskInfo. In batch mode only the batch dialog is updated.
		// Otherwise what and arg1 are passed on to handleTaskOperator.
		TaskInfo taskInfo = (TaskInfo) message.obj;
		if (activity.isBatch()) {
			activity.updateBatchDialog(success, message.arg1, taskInfo.mTaskId, taskInfo.mFileName);
		} else {
			activity.handleTaskOperator(message.what, message.arg1, taskInfo.mTaskId, taskInfo);
		}
	}

	static void downloadResource(CommentActivity activity, GroupResource resource) {
		// Checks a non-empty URL and then the network. reportAction("download") runs for every
		// source type once both checks pass, except when URL decoding fails.
		if (TextUtils.isEmpty(resource.downloadUrl)) {
			XLToastType toastType = XLToastType.XLTOAST_TYPE_ALARM;
			XLToast.show(activity, activity.getString(R.string.res_group_data_illegal));
		} else if (NetworkHelper.isNetworkAvailable(activity.getApplicationContext())) {
			if (resource.sourceType == 0) {
				String url;
				try {
					// A decode error leaves url null, which the emptiness check below turns into
					// the illegal-data toast.
					url = UrlCodec.decode(resource.downloadUrl);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					url = null;
				}
				if (TextUtils.isEmpty(url)) {
					XLToastType toastType = XLToastType.XLTOAST_TYPE_ALARM;
					XLToast.show(activity, activity.getString(R.string.res_group_data_illegal));
					return;
				}
				// type 4 carries a bare info hash
				if (resource.resourceType == 4) {
					// For resourceType 4 the decoded value is put after a magnet prefix before the
					// lookup.
					url = url != null ? ("magnet:?xt=urn:btih:" + url).toString() : null;
				}
				int taskId;
				// Looks for an existing task first so the same resource is not downloaded twice.
				// For type 4 it also tries the wrapped-URL form. With no service, taskId stays -1
				// and a new task is created.
				if (DownloadService.getInstance() != null) {
					taskId = DownloadService.getInstance().findTaskId(url);
					if (taskId == -1 && resource.resourceType == 4) {
						taskId = DownloadService.getInstance().findTaskId("http://etm.example/downloadmagnet.asp?" + url);
					}
				} else {
					taskId = -1;
				}
				if (taskId != -1) {
					activity.handleTaskOperator(101, 102409, taskId, DownloadService.getInstance().getTaskInfo(taskId));
				} else {
					TaskInfo2 createInfo = new TaskInfo2(30, url, null);
					activity.createLocalTask(url, null, resource.resourceSize, null, null, null, 0, createInfo, activity.uiHandler);
				}
			} else if (resource.sourceType == 1) {
				if (activity.groupActionListener != null) {
					// Pairs with onActionFinished in createTasksFromUrl.
					activity.groupActionListener.onActionStarted();
				}
				ExternalResource externalResource = new ExternalResource();
				externalResource.sourceType = String.valueOf(resource.sourceType);
				externalResource.fromGroup = true;
				externalResource.playUrl = resource.cloudPlayUrl;
				externalResource.sourceId = resource.sourceId;
				externalResource.title = resource.resourceTitle;
				ExternalResourceManager.getInstance().download(activity.sourceTag, activity, externalResource,
						new ShareCallback(activity));
			}
			activity.reportAction("download");
		} else {
			XLToastType toastType = XLToastType.XLTOAST_TYPE_ALARM;
			XLToast.show(activity, activity.getString(R.string.net_disable));
		}
	}

	static boolean isLoggedIn() {
		return LoginManager.getInstance().isLogged();
	}

	static void dismissLoadingDialog(CommentActivity activity) {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
	}

	static void bindResourceHeader(CommentActivity activity, View view) {
		// Does nothing until resourceInfo is set. Fills the header texts and image, and attaches
		// resourceClickListener to the group name, report and download views.
		if (activity.resourceInfo != null) {
			((TextView) view.findViewById(R.id.public_time))
					.setText(GroupUtils.formatTimeAgo(activity.resourceInfo.publicTime));
			((TextView) view.findViewById(R.id.resource_name)).setText(activity.resourceInfo.resourceTitle);
			TextView introductionView = (TextView) view.findViewById(R.id.resource_introduction);
			introductionView.setText(activity.resourceInfo.resourceIntroduction);
			TextView groupNameView = (TextView) view.findViewById(R.id.group_name);
			groupNameView.setText(activity.resourceInfo.groupName);
			TextView reportView = (TextView) view.findViewById(R.id.resource_report);
			activity.posterView = (ImageView) view.findViewById(R.id.poster);
			ImageView poster = activity.posterView;
			String posterUrl = activity.resourceInfo.posterUrl;
			// The poster loads only for a non-empty URL. posterView is also stored on the
			// activity.
			if (posterUrl != null && posterUrl.length() > 0) {
				activity.imageLoader.displayImage(posterUrl, poster, activity.imageOptions);
			}
			TextView publisherView = (TextView) view.findViewById(R.id.publicer_name);
			publisherView.setText(activity.resourceInfo.publisherName);
			Context appContext = BrothersApplication.appContext;
			// limit the publisher name on screens wider than 320dp
			if ((int) (DeviceInfo.getScreenWidth() / appContext.getResources().getDisplayMetrics().density + 0.5F) > 320) {
				publisherView.setMaxWidth(DensityUtil.dip2px(appContext, 65.0F));
			}
			View downloadView = view.findViewById(R.id.download);
			View splitView = view.findViewById(R.id.split);
			View playView = view.findViewById(R.id.play);
			groupNameView.setOnClickListener(activity.resourceClickListener);
			reportView.setOnClickListener(activity.resourceClickListener);
			downloadView.setOnClickListener(activity.resourceClickListener);
			// Play is offered only when playEnable is 1 and cloudPlayUrl is non-empty. Otherwise
			// the play view and its divider are hidden.
			if (activity.resourceInfo.playEnable == 1 && activity.resourceInfo.cloudPlayUrl != null
					&& activity.resourceInfo.cloudPlayUrl.length() > 0) {
				playView.setOnClickListener(activity.resourceClickListener);
			} else {
				splitView.setVisibility(View.GONE);
				playView.setVisibility(View.GONE);
			}
			// Measuring must wait until layout, so ExpandTextPreDrawListener is attached to the
			// view's pre-draw pass.
			introductionView.getViewTreeObserver().addOnPreDrawListener(
					new ExpandTextPreDrawListener(activity, introductionView));
		}
	}

	static void playResource(CommentActivity activity, GroupResource resource) {
		// Internal resources, sourceType 0, play as flv. playType 0 maps to sourceType 1 and
		// playType 1 maps to 2. Any other playType reaches play() without a title or URL. External
		// resources go through ExternalResourceManager and are the only ones reported as "play".
		if (NetworkHelper.isNetworkAvailable(activity.getApplicationContext())) {
			if (resource.sourceType == 0) {
				VideoResource playInfo = new VideoResource();
				playInfo.format = VideoFormat.flv;
				playInfo.playType = PlayType.normal;
				if (resource.playType == 0) {
					playInfo.title = resource.resourceTitle;
					playInfo.url = resource.cloudPlayUrl;
					playInfo.sourceType = 1;
				} else if (resource.playType == 1) {
					playInfo.title = resource.resourceTitle;
					playInfo.url = resource.cloudPlayUrl;
					playInfo.sourceType = 2;
				}
				PlayUrlHelper.getInstance().play(activity, playInfo);
			} else if (resource.sourceType == 1) {
				if (activity.groupActionListener != null) {
					activity.groupActionListener.onActionStarted();
				}
				ExternalResource externalResource = new ExternalResource();
				externalResource.sourceType = String.valueOf(resource.sourceType);
				externalResource.fromGroup = true;
				externalResource.playUrl = resource.cloudPlayUrl;
				externalResource.sourceId = resource.sourceId;
				externalResource.title = resource.resourceTitle;
				ExternalResourceManager.getInstance().play(activity.sourceTag, activity, externalResource,
						new PlayCallback(activity));
				activity.reportAction("play");
			}
		} else {
			XLToastType toastType = XLToastType.XLTOAST_TYPE_ALARM;
			XLToast.show(activity, activity.getString(R.string.net_disable));
		}
	}

	static void postComment(CommentActivity activity, String content) {
		// Requires resourceInfo to be non-null, since its fields are read at once.
		PostCommentTask task = new PostCommentTask();
		task.groupId = activity.resourceInfo.groupId;
		task.resourceId = activity.resourceInfo.resourceId;
		task.userId = LoginManager.getInstance().getUserId();
		task.userName = getDisplayName();
		task.sessionId = LoginManager.getInstance().getSessionId();
		int isGag;
		// the user is gagged if a join record for this group has gag state 1
		check: {
			search: {
				if (activity.resourceInfo != null) {
					GroupManager manager = GroupManager.getInstance();
					long groupId = activity.resourceInfo.groupId;
					if (manager.joinRecords != null && manager.joinRecords.size() > 0) {
						Iterator<GroupJoinRecord> iterator = manager.joinRecords.iterator();
						GroupJoinRecord record;
						do {
							if (!iterator.hasNext()) {
								break search;
							}
							record = iterator.next();
						} while (record.groupId != groupId || record.role != 1);
						isGag = 1;
						break check;
					}
				}
			}
			isGag = 0;
		}
		task.isGag = isGag == 1 ? 1 : 0;
		task.content = content;
		task.timeStamp = System.currentTimeMillis();
		task.listener = activity.commentCommitListener;
		// The parameter order here is the exact string that is signed and posted. userName and
		// content are URL-encoded and the other values are appended as they are.
		String params = "versionCode=" + DeviceInfo.getVersionCode() + "&productID=" + DeviceInfo.getProductId()
				+ "&peerID=" + DeviceInfo.getPeerId() + "&partnerID=" + DeviceInfo.getPartnerId() + "&versionName="
				+ DeviceInfo.getVersionName() + "&clientOperationID=40&groupID=" + task.groupId + "&resourceID="
				+ task.resourceId + "&userID=" + task.userId + "&userName=" + URLEncoder.encode(task.userName) + "&sessionID="
				+ task.sessionId + "&isGag=" + task.isGag + "&content=" + URLEncoder.encode(task.content)
				+ "&timeStamp=" + task.timeStamp;
		// The sign is a hash of the final params string, so any parameter change must be made
		// before this line or the signature will not match the posted body.
		String url = "http://comment.example/cgi-bin/commitComment?sign=" + CidGenerator.hash(params + "&YOUR_SIGN_KEY");
		HttpRequest request = new HttpRequest(url, "POST", params, null, null, new PostCommentParser(), 10000, 10000);
		request.setListener(new com.cyvolio.downloadprovider.model.protocol.group.comment.PostCommentCallback(task));
		task.request = request;
		RequestDispatcher.getInstance().dispatch(task);
	}

	static boolean showReportDialog(CommentActivity activity, GroupResource resource) {
		// Built once and reused. It shows only when it is not already visible, and the method
		// always returns true.
		if (activity.reportDialog == null) {
			activity.reportDialog = new ConfirmDialog(activity);
			activity.reportDialog.setContent(activity.getString(R.string.comment_page_report_confrim));
			activity.reportDialog.setConfirmText(activity.getString(R.string.comment_page_report));
			activity.reportDialog.setCancelText(activity.getString(R.string.cancel));
			activity.reportDialog.setOnCancelListener(new DialogCancelListener(activity));
			activity.reportDialog.setConfirmListener(new ItemDialogClickListener(activity, resource));
		}
		if (activity.reportDialog != null && !activity.reportDialog.isShowing()) {
			activity.reportDialog.show();
		}
		return true;
	}

	static void reportResource(CommentActivity activity, GroupResource resource) {
		// Without a network it only shows a tip. Otherwise it reports through ResourceReporter and
		// confirms at once, without waiting for a response.
		if (!NetworkHelper.isNetworkAvailable(activity.getApplicationContext())) {
			XLToastType toastType = XLToastType.XLTOAST_TYPE_NORMAL;
			XLToast.showTip(activity, activity.getString(R.string.net_disable));
		} else {
			new ResourceReporter().reportResource(resource.groupId, resource.groupName, resource.resourceId, resource.resourceTitle);
			XLToastType toastType = XLToastType.XLTOAST_TYPE_NORMAL;
			XLToast.showTip(activity, activity.getString(R.string.comment_page_report_ok));
		}
	}

	static void deleteComment(CommentActivity activity, String commentId) {
		// Unlike posting, deletion is a GET request with the signed params in the query string.
		// The response is parsed with AddCommentParser and reaches deleteCommentListener through
		// DeleteCommentRequestListener.
		DeleteCommentTask task = new DeleteCommentTask();
		task.groupId = activity.resourceInfo.groupId;
		task.resourceId = activity.resourceInfo.resourceId;
		task.commentId = commentId;
		task.userId = LoginManager.getInstance().getUserId();
		task.sessionId = LoginManager.getInstance().getSessionId();
		task.timeStamp = System.currentTimeMillis();
		task.listener = activity.deleteCommentListener;
		String params = "versionCode=" + DeviceInfo.getVersionCode() + "&productID=" + DeviceInfo.getProductId()
				+ "&peerID=" + DeviceInfo.getPeerId() + "&partnerID=" + DeviceInfo.getPartnerId() + "&versionName="
				+ DeviceInfo.getVersionName() + "&groupID=" + task.groupId + "&resourceID=" + task.resourceId
				+ "&commentID=" + task.commentId + "&userID=" + task.userId + "&sessionID=" + task.sessionId
				+ "&timeStamp=" + task.timeStamp;
		String url = "http://back.example/api/external/DelComment?" + params + "&sign="
				+ CidGenerator.hash(params + "&YOUR_SIGN_KEY");
		HttpRequest request = new HttpRequest(url, "GET", null, null, null, new AddCommentParser(), 10000, 10000);
		request.setListener(new DeleteCommentRequestListener(task));
		task.request = request;
		RequestDispatcher.getInstance().dispatch(task);
	}

	// only group admins may delete comments
	static boolean showDeleteDialog(CommentActivity activity, String commentId) {
		boolean shown = false;
		// Returns whether the dialog was shown. It shows only when resourceInfo is loaded and
		// GroupManager.isMember is true for its group, which also sets deleteDialogShowing for the
		// back key.
		if (activity.resourceInfo != null && GroupManager.getInstance().isMember(activity.resourceInfo.groupId)) {
			activity.deleteDialogShowing = true;
			if (activity.deleteDialog == null) {
				activity.deleteDialog = new ConfirmDialog(activity);
				activity.deleteDialog.setContent(activity.getString(R.string.comment_del_alarm_text));
				activity.deleteDialog.setConfirmText(activity.getString(R.string.fileexploeer_buttom_delete));
				activity.deleteDialog.setCancelText(activity.getString(R.string.cancel));
				activity.deleteDialog.setOnCancelListener(new ProgressCancelListener(activity));
				activity.deleteDialog.setConfirmListener(new DialogConfirmListener(activity, commentId));
			}
			if (activity.deleteDialog != null && !activity.deleteDialog.isShowing()) {
				activity.deleteDialog.show();
			}
			shown = true;
		}
		return shown;
	}

	static void createTasksFromUrl(CommentActivity activity, String url) {
		// Tasks are created from every URL that WebUrlParser finds, then groupActionListener is
		// told the action has finished.
		activity.createTasks(WebUrlParser.parseUrls(url), activity.uiHandler, 30, null);
		if (activity.groupActionListener != null) {
			activity.groupActionListener.onActionFinished();
		}
	}

	static void cancelInput(CommentActivity activity) {
		// Same as pressing back while typing: clears the text and hides the keyboard.
		activity.hideInputMethod(false);
	}

	static void showInput(CommentActivity activity) {
		// Marks the input as open so the back key closes it first. The shadow view covers the
		// page, and ActivityClickListener handles taps on it.
		activity.isInputShowing = true;
		activity.shadowView.setVisibility(View.VISIBLE);
	}

	static void showCommentLoginDialog(CommentActivity activity) {
		// Unlike loginDialog, this one is rebuilt on every call after any showing instance is
		// dismissed.
		if (activity.commentLoginDialog != null && activity.commentLoginDialog.isShowing()) {
			activity.commentLoginDialog.dismiss();
		}
		activity.commentLoginDialog = new ConfirmDialog(activity);
		activity.commentLoginDialog.setContent(activity.getString(R.string.resource_group_need_login));
		activity.commentLoginDialog.setConfirmText(activity.getString(R.string.login_ok_button));
		activity.commentLoginDialog.setCancelText(activity.getString(R.string.cancel));
		activity.commentLoginDialog.setOnCancelListener(new CancelListener(activity));
		activity.commentLoginDialog.setConfirmListener(new LoginRetryClickListener(activity));
		activity.commentLoginDialog.show();
	}

	static boolean isEmptyTipOnly(CommentActivity activity) {
		// True only when the list holds just the placeholder.
		return activity.comments.size() == 1 && activity.comments.get(0).commentId.equals("-1");
	}

	static void showResourceEmptyView(CommentActivity activity) {
		// The visibility check makes the setup run once. It reuses the shared error layout, hides
		// its refresh button and detail text, and sets the empty-resource title.
		if (activity.resourceEmptyView.getVisibility() != View.VISIBLE) {
			activity.resourceEmptyView.setVisibility(View.VISIBLE);
			Button refreshButton = (Button) activity.findViewById(R.id.refreshBtn);
			TextView titleView = (TextView) activity.findViewById(R.id.thunder_browser_error_page_title);
			TextView detailView = (TextView) activity.findViewById(R.id.common_error_text_detail);
			refreshButton.setVisibility(View.GONE);
			detailView.setVisibility(View.GONE);
			titleView.setText(R.string.resource_group_empty);
		}
	}

	static void showTooManyCharsToast(CommentActivity activity) {
		if (activity.longtermToast == null) {
			activity.longtermToast = activity.findViewById(R.id.longtermToast);
		}
		activity.longtermToast.setVisibility(View.VISIBLE);
		// The limit shown to the user is the formatted 1000. The message goes into R.id.msg inside
		// the long-term toast view.
		String text = String.format(activity.getString(R.string.comment_tips_too_many_chars), Integer.valueOf(1000));
		((TextView) activity.findViewById(R.id.msg)).setText(text);
	}

	static ConfirmDialog clearDeleteDialog(CommentActivity activity) {
		// Setting the field to null makes the next showDeleteDialog build a new dialog. The method
		// always returns null.
		activity.deleteDialog = null;
		return null;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Unregistered in onPause and registered again in onResume, so the title-bar download
		// entrance is only tracked while the page is in the foreground.
		downloadEntranceController.unregister();
	}

	@Override
	protected void onResume() {
		super.onResume();
		downloadEntranceController.register();
	}
	
}
