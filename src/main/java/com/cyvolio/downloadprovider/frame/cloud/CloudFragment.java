/*
 * Hosts three cloud lists as pages of one ScrollLayout, with tab index 0 for thunderList, 1 for
 * vodList and 2 for lixianList, and every switch on a tab index below uses that mapping.
 * onCreateView inflates the page, wires one shared click listener and the list and filter
 * listeners, registers login listeners and resets state to uninit. onResume then either calls
 * loadData when logged in or shows the login warning. The first loadData call starts the vod
 * list's initialisation. The fields state, editMode and currentTab are shared by the instance
 * methods and by the static helpers, which take the fragment as an explicit argument. Edit mode
 * shows an edit title bar and a bottom delete bar, freezes paging and pull-to-refresh, and is left
 * through exitEditMode or the back key.
 */
package com.cyvolio.downloadprovider.frame.cloud;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvolio.downloadprovider.app.BrothersApplication;
import com.cyvolio.downloadprovider.app.ui.PageSelectCallback;
import com.cyvolio.downloadprovider.app.ui.ScrollLayout;
import com.cyvolio.downloadprovider.cloudlist.CloudLixianList;
import com.cyvolio.downloadprovider.cloudlist.CloudThunderList;
import com.cyvolio.downloadprovider.cloudlist.CloudVodList;
import com.cyvolio.downloadprovider.commonview.DownloadEntranceView;
import com.cyvolio.downloadprovider.commonview.TitleBarHolder;
import com.cyvolio.downloadprovider.commonview.dialog.ConfirmDialog;
import com.cyvolio.downloadprovider.commonview.dialog.InfoDialog;
import com.cyvolio.downloadprovider.util.FileSizeUtil;
import com.cyvolio.downloadprovider.frame.BaseFragment;
import com.cyvolio.downloadprovider.frame.download.DownloadEntranceController;
import com.cyvolio.downloadprovider.handler.CallbackHandler;
import com.cyvolio.downloadprovider.display.MessageCallback;
import com.cyvolio.downloadprovider.member.login.ConnectionStateListener;
import com.cyvolio.downloadprovider.member.login.LoginManager;
import com.cyvolio.downloadprovider.member.login.ToggleListener;
import com.cyvolio.downloadprovider.model.protocol.stat.StatReporter3;
import com.cyvolio.downloadprovider.pad.R;

import java.util.HashSet;
import java.util.Set;

/**
 * 离线界面
 */
public class CloudFragment extends BaseFragment{
	final String tag = CloudFragment.class.getSimpleName();
	private DownloadEntranceController downloadEntranceController;
	
	TextView tabThunder = null;
	TextView tabVod = null;
	TextView tabLixian = null;
	ScrollLayout scrollLayout = null;
	View loadingView = null;
	View loginWarnView = null;
	Button loginButton = null;
	private TextView errorTitle = null;
	private TextView errorText = null;
	private TextView errorTextDetail = null;
	private ImageView errorIcon = null;
	
	CloudThunderList thunderList = null;
	CloudVodList vodList = null;
	CloudLixianList lixianList = null;
	ConfirmDialog confirmDialog = null;

	private View editTitleBar = null;
	View titleBar;
	private View bottomDeleteBar = null;
	View topTipLayout = null;
	TextView topTipText = null;
	
	private ImageView editRightIcon = null;
	private ImageView editLeftIcon = null;
	private TextView editTitle = null;
	private TextView allFileText = null;
	private TextView phoneFileText = null;
	PopupWindow popupWindow = null;
	
	private ImageView filterButton = null;
	DownloadEntranceView downloadEntranceView;
	
	InfoDialog infoDialog = null;
	
	/**
	 * Lifecycle of the page: uninit until loadData moves it to initing, and destroy from onDestroy
	 * on. In this class, inited is only compared against, in onBackPressed.
	 */
	CloudLoadState state = CloudLoadState.uninit;
	
	/**
	 * Index of the visible tab; it selects the list used by changeFilter, updateFilterView and
	 * exitEditMode.
	 */
	int currentTab = 0;
	boolean editMode = false;
	final Set<String> selectedItems = new HashSet<String>();
	
	/**
	 * Set to true only through markDataLoaded.
	 */
	boolean dataLoaded = false;
	
	/**
	 * One listener instance is shared by the filter button, popup options, delete bar, edit bar
	 * icons, loading view, login views and download entrance.
	 */
	final View.OnClickListener clickListener = new CloudClickListener(this);
	
	private final PageSelectCallback scrollListener = new CloudTabSwitchListener(this);
	
	private final ToggleListener loginListener = new CloudLoginSuccessListener(this);
	
	final ConnectionStateListener loginStatusListener = new CloudLoginCompletedListener(this);
	
	final PageInitCallback loadListener = new CloudPageInitListener(this);
	
	private final CloudActionCallback listChangeListener = new CloudActionHandler(this);

	private final CloudFilterListener refreshListener = new CloudFilterChangeListener(this);
	
	private final MessageCallback messageCallback = new CloudMessageHandler(this);
	
	/**
	 * Messages posted to this handler are passed on to messageCallback.
	 */
	final Handler messageHandler = new CallbackHandler(messageCallback);
	
	/**
	 * Always returns true, so a caller can flag the data as loaded and use the result in one
	 * expression.
	 */
	static boolean markDataLoaded(CloudFragment fragment) {
		fragment.dataLoaded = true;
		return true;
	}
	
	/**
	 * Drops the dialog reference, so the next showDeleteConfirmDialog call builds a new dialog;
	 * the return value is always null.
	 */
	static ConfirmDialog clearConfirmDialog(CloudFragment fragment) {
		fragment.confirmDialog = null;
		return null;
	}
	
	/**
	 * Each call hides the login warning, detaches the login button and refreshes the lixian and
	 * vod lists. Only the first call after onCreateView, while state is still uninit, starts
	 * loading.
	 */
	final void loadData() {
		String tag = this.tag;
		
		loginButton.setOnClickListener(null);
		loginWarnView.setVisibility(View.GONE);
		lixianList.refresh();
		vodList.refresh();
		// This guard keeps repeated calls from onResume from restarting the vod list
		// initialisation once it has begun.
		if (state == CloudLoadState.uninit) {
			state = CloudLoadState.initing;
			loadingView.setVisibility(View.VISIBLE);
			// Tab clicks are detached while the first load runs, so the user cannot switch tabs
			// mid-initialisation; this method does not reattach them.
			tabLixian.setOnClickListener(null);
			tabThunder.setOnClickListener(null);
			tabVod.setOnClickListener(null);

			vodList.initVodList(loadListener);
		}
	}
	
	/**
	 * Reads the selection count of the list at the given tab index; an index outside 0 to 2 counts
	 * as 0. For example, with 3 items selected the title becomes the selected-count string
	 * formatted with 3 and the delete bar is enabled. With 0 selected, the plain delete title is
	 * shown and the bar is disabled.
	 */
	final void updateEditTitle(final int currentTabIndex) {
		int selectedCount = 0;
		switch (currentTabIndex) {
		case 0:
			selectedCount = this.thunderList.getSelectedCount();
			break;
		case 1:
			selectedCount = vodList.getSelectedCount();
			break;
		case 2:
			selectedCount = lixianList.getSelectedCount();
			break;
		default:
			break;
		}

		if (selectedCount > 0) {
			this.editTitle.setText(String.format(BrothersApplication.getInstance()
					.getString(R.string.edit_title_selected_count), selectedCount));
			this.bottomDeleteBar.setEnabled(true);
		} else {
			this.editTitle.setText(R.string.cloud_list_delete_title);
			this.bottomDeleteBar.setEnabled(false);
		}
	}
	
	/**
	 * Creates the popup lazily if needed, then flips its visibility. It is shown under titleBar
	 * only while the activity exists and is not finishing. State or argument exceptions thrown
	 * while showing are printed rather than propagated.
	 */
	static void togglePopupWindow(CloudFragment fragment) {
		if (fragment.popupWindow == null) {
			fragment.initPopupWindow();
		}
		if (fragment.popupWindow != null) {
			if (fragment.popupWindow.isShowing()) {
				fragment.dismissPopupWindow();
			} else if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
				try {
					fragment.popupWindow.showAsDropDown(fragment.titleBar, 0, 0);
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	static void scrollToTab(CloudFragment fragment, int tabIndex) {
		// After onDestroy has set destroy, scrolling is skipped.
		if (fragment.state != CloudLoadState.destroy) {
			fragment.scrollLayout.scrollToScreen(tabIndex);
		}
	}
	
	/**
	 * Does nothing when nothing is selected or a confirm dialog is already showing. Otherwise it
	 * builds a fresh dialog each time and passes the tab index and checked on to the confirm
	 * listener.
	 */
	static void showDeleteConfirmDialog(CloudFragment fragment, int tabIndex, boolean checked) {
		int selectedCount;
		switch (tabIndex) {
		case 0:
			selectedCount = fragment.thunderList.getSelectedCount();
			break;
		case 1:
			selectedCount = fragment.vodList.getSelectedCount();
			break;
		case 2:
			selectedCount = fragment.lixianList.getSelectedCount();
			break;
		default:
			selectedCount = 0;
			break;
		}
		// The condition reduces to: something is selected and no dialog is currently showing. A
		// dismissed old dialog is replaced, not reused.
		if (selectedCount > 0 && (fragment.confirmDialog == null
				|| fragment.confirmDialog != null && !fragment.confirmDialog.isShowing())) {
			fragment.confirmDialog = new ConfirmDialog(fragment.getActivity());
			fragment.confirmDialog.setContent(String.format(BrothersApplication.getInstance()
					.getString(R.string.cloud_list_dialog_confirm_delete), selectedCount));
			fragment.confirmDialog.setConfirmText(BrothersApplication.getInstance()
					.getString(R.string.cloud_list_dialog_confirm));
			fragment.confirmDialog.setCancelText(BrothersApplication.getInstance()
					.getString(R.string.cloud_list_dialog_cancel));
			fragment.confirmDialog.setConfirmListener(new CloudTabConfirmListener(fragment, tabIndex, checked));
			fragment.confirmDialog.setCancelListener(new CloudDialogCancelListener(fragment));
			fragment.confirmDialog.setOnDismissListener(new CloudDialogDismissListener(fragment));
			fragment.confirmDialog.show();
		}
	}
	
	/**
	 * Only tabs 0 and 2 have a filter. On tab 1, or on any other index, the filter value is
	 * ignored, but the filter view is still refreshed and the popup closed. Statistics are
	 * reported only for the all and video values, tagged with the list name.
	 */
	static void changeFilter(CloudFragment fragment, CloudFilterType filterType) {
		switch (fragment.currentTab) {
		case 0:
			fragment.thunderList.setListType(filterType);
			switch (filterType) {
			case all:
				StatReporter3.reportTaskAction(3214, "thunder", "all");
				break;
			case video:
				StatReporter3.reportTaskAction(3214, "thunder", "video");
				break;
			default:
				break;
			}
			break;
		case 2:
			fragment.lixianList.setFilterType(filterType);
			switch (filterType) {
			case all:
				StatReporter3.reportTaskAction(3214, "lixian", "all");
				break;
			case video:
				StatReporter3.reportTaskAction(3214, "lixian", "video");
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
		// Recolours the popup options to match the filter now held by the current list.
		fragment.updateFilterView();
		if (fragment.popupWindow != null && fragment.popupWindow.isShowing()) {
			fragment.popupWindow.dismiss();
		}
	}
	
	/**
	 * Does nothing after destroy. Otherwise it sets the tip text and plays the slide-in animation
	 * on the tip layout; CloudTipAnimationListener receives the animation's callbacks.
	 */
	static void showTopTip(CloudFragment fragment, CharSequence text) {
		if (fragment.state != CloudLoadState.destroy) {
			fragment.topTipText.setText(text);
			Animation anim = AnimationUtils.loadAnimation(fragment.getApplicationContext(),
					R.anim.thunder_tip_top_in);
			anim.setAnimationListener(new CloudTipAnimationListener(fragment));
			fragment.topTipLayout.startAnimation(anim);
		}
	}
	
	/**
	 * The info dialog is built once and reused; each call only replaces its content. The name line
	 * is added only for a non-empty name, and the time line only for a non-empty time. A size line
	 * is always added.
	 */
	static void showInfoDialog(CloudFragment fragment, String name, long size, String time) {
		if (fragment.infoDialog == null) {
			fragment.infoDialog = new InfoDialog(fragment.getActivity());
			fragment.infoDialog.setTitleText(BrothersApplication.getInstance()
					.getString(R.string.cloud_list_info_dialog_title));
			fragment.infoDialog.setButtonText(BrothersApplication.getInstance()
					.getString(R.string.cloud_list_info_dialog_btn));
			fragment.infoDialog.setCanceledOnTouchOutside(true);
		}
		if (fragment.infoDialog != null) {
			StringBuilder builder = new StringBuilder();
			if (!TextUtils.isEmpty(name)) {
				builder.append(String.format(BrothersApplication.getInstance()
						.getString(R.string.cloud_list_info_dialog_content_name), name));
			}
			// A size of 0 or less is shown as the unknown string instead of a formatted size. For
			// example, 1536 is passed to formatSizeWithPrecision with 2 digits of precision.
			if (size > 0L) {
				builder.append(String.format(BrothersApplication.getInstance()
						.getString(R.string.cloud_list_info_dialog_content_size),
						FileSizeUtil.formatSizeWithPrecision(size, 2)));
			} else {
				builder.append(String.format(BrothersApplication.getInstance()
						.getString(R.string.cloud_list_info_dialog_content_size),
						BrothersApplication.getInstance().getString(R.string.cloud_list_unknow)));
			}
			if (!TextUtils.isEmpty(time)) {
				builder.append(String.format(BrothersApplication.getInstance()
						.getString(R.string.cloud_list_info_dialog_content_time), time));
			}
			if (!TextUtils.isEmpty(builder.toString())) {
				fragment.infoDialog.setContent(builder.toString());
				fragment.infoDialog.show();
			}
		}
	}
	
	/**
	 * Entering edit mode disables the filter button, page scrolling and pull-to-refresh on the
	 * given tab, then slides in both bars. The delete bar is wired to clickListener and the title
	 * shows the current selection count.
	 */
	final void setEditMode(final boolean editable, final int currentTabIndex) {
		this.editMode = editable;
		Animation anim;
		if (this.editMode) {
			this.filterButton.setEnabled(false);
			this.scrollLayout.setScrollable(false);
			anim = AnimationUtils.loadAnimation(getApplicationContext(),
					R.anim.title_bar_top_in);
			Animation deletebtnAnim = AnimationUtils.loadAnimation(getApplicationContext(),
					R.anim.delete_bottom_in);
			switch (currentTabIndex) {
			case 0:
				this.thunderList.setPullMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.DISABLED);
				break;
			case 1:
				vodList.setPullMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.DISABLED);
				break;
			case 2:
				lixianList.setPullMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.DISABLED);
				break;
			default:
				break;
			}
			this.editTitleBar.setVisibility(View.VISIBLE);
			this.bottomDeleteBar.setVisibility(View.VISIBLE);
			this.editTitleBar.startAnimation(anim);
			this.bottomDeleteBar.startAnimation(deletebtnAnim);
			this.bottomDeleteBar.setOnClickListener(this.clickListener);
			this.updateEditTitle(currentTabIndex);
		} else {
			this.filterButton.setEnabled(true);
			anim = AnimationUtils.loadAnimation(getApplicationContext(),
					R.anim.title_bar_top_out);
			Animation deletebtnAnim = AnimationUtils.loadAnimation(getApplicationContext(),
					R.anim.delete_bottom_out);
			anim.setAnimationListener(new CloudTabAnimationListener(this, currentTabIndex));
			this.bottomDeleteBar.setOnClickListener(null);
			this.editTitleBar.startAnimation(anim);
			this.bottomDeleteBar.startAnimation(deletebtnAnim);
			this.editTitleBar.setVisibility(View.GONE);
			this.bottomDeleteBar.setVisibility(View.GONE);
			this.scrollLayout.setScrollable(true);
		}
	}
	
	/**
	 * The filter comes from the thunder list on tab 0 and from the lixian list on tab 2; on tab 1
	 * or any other index it is null, so the button is shown but disabled. When logged out, the
	 * button is hidden whatever the tab. The chosen option is coloured blue and the other white.
	 * allFileText and phoneFileText must already be set by initPopupWindow.
	 */
	final void updateFilterView() {
		CloudFilterType filterType = null;
        switch (this.currentTab) {
            case 0:
                filterType=this.thunderList.listType;
                break;
            case 1:
                filterType=null;
                break;
            case 2:
                filterType=lixianList.listType;
                break;
            default:
                filterType=null;
                break;
        }
		
		 if(!LoginManager.getInstance().isLoggedIn()) {
	        	this.filterButton.setVisibility(View.GONE);
	        } else {
	        	if (filterType != null) {
		        	switch (filterType) {
					case all:
						allFileText.setTextColor(BrothersApplication.getInstance().getResources().getColor(R.color.blue));
						phoneFileText.setTextColor(BrothersApplication.getInstance().getResources().getColor(R.color.white));
						break;
					case video:
						allFileText.setTextColor(BrothersApplication.getInstance().getResources().getColor(R.color.white));
						phoneFileText.setTextColor(BrothersApplication.getInstance().getResources().getColor(R.color.blue));	
						break;
					default:
						break;
					}
	    			filterButton.setEnabled(true);
	    			filterButton.setOnClickListener(clickListener);
	        	} else {
	        	    filterButton.setEnabled(false);
	        	    filterButton.setOnClickListener(null);
	        	}
				filterButton.setVisibility(View.VISIBLE);
	        }
	}
	
	/**
	 * When logged out, the connection listener is removed before the login prompt, and only
	 * onCreateView adds it back. The login result goes to CloudLoginEventListener.
	 */
	static void loginOrLoadData(CloudFragment fragment) {
		if (!LoginManager.getInstance().isLoggedIn()) {
			LoginManager.getInstance().removeConnectionStateListener(fragment.loginStatusListener);
			LoginManager.getInstance().login(fragment.mActivity, new CloudLoginEventListener(fragment), 8);
		} else {
			fragment.loadData();
		}
	}
	
	/**
	 * Selects every item in the list at the given tab, then refreshes the edit title so the count
	 * and delete bar state follow the new selection.
	 */
	static void selectAll(CloudFragment fragment, int tabIndex) {
		switch (tabIndex) {
		case 0:
			fragment.thunderList.selectAll();
			break;
		case 1:
			fragment.vodList.selectAll();
			break;
		case 2:
			fragment.lixianList.selectAll();
			break;
		default:
			break;
		}
		fragment.updateEditTitle(tabIndex);
	}
	
	/**
	 * Each list is checked before it is changed, so only lists that are in edit mode are acted on.
	 * The thunder list is switched with toggleEditMode, the other two with exitEditMode. The title
	 * text is then cleared and the bars are hidden for the current tab.
	 */
	final void exitEditMode() {
		if (lixianList.editMode) {
			lixianList.exitEditMode();
		}
		if (this.thunderList.editMode) {
			this.thunderList.toggleEditMode();
		}
		if (vodList.editMode) {
			vodList.exitEditMode();
		}
		this.editTitle.setText(null);
		setEditMode(false, this.currentTab);
	}
	
	/**
	 * Inflates the filter popup and stores its two option views, which updateFilterView recolours
	 * later. The -1 sizes are MATCH_PARENT in both directions, and the popup is not focusable.
	 * Touches on its content go to CloudTouchListener.
	 */
	final void initPopupWindow() {
		View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.lixian_op_popwin, null);
		this.allFileText = (TextView)view.findViewById(R.id.lixian_all_file);
		this.phoneFileText = (TextView)view.findViewById(R.id.lixian_phone_file);
		
		this.allFileText.setText(R.string.cloud_list_choice_all_file);
		this.phoneFileText.setText(R.string.cloud_list_choice_video_file);
		
		this.popupWindow = new PopupWindow(view, -1, -1, false);
		this.popupWindow.setOutsideTouchable(false);
		this.popupWindow.setAnimationStyle(R.style.DialogAnim);
		view.setOnTouchListener(new CloudTouchListener(this));
		this.allFileText.setOnClickListener(this.clickListener);
		this.phoneFileText.setOnClickListener(this.clickListener);
	}
	
	/**
	 * The selected tab gets 16sp text and the others 14sp; unit 2 is TypedValue.COMPLEX_UNIT_SP.
	 * An index outside 0 to 2 leaves all three unselected at 14sp.
	 */
	static void updateTabSelection(CloudFragment fragment, int tabIndex) {
		switch (tabIndex) {
		case 0:
			fragment.tabLixian.setSelected(false);
			fragment.tabThunder.setSelected(true);
			fragment.tabVod.setSelected(false);
			fragment.tabLixian.setTextSize(2, 14.0F);
			fragment.tabThunder.setTextSize(2, 16.0F);
			fragment.tabVod.setTextSize(2, 14.0F);
			break;
		case 1:
			fragment.tabLixian.setSelected(false);
			fragment.tabThunder.setSelected(false);
			fragment.tabVod.setSelected(true);
			fragment.tabLixian.setTextSize(2, 14.0F);
			fragment.tabThunder.setTextSize(2, 14.0F);
			fragment.tabVod.setTextSize(2, 16.0F);
			break;
		case 2:
			fragment.tabLixian.setSelected(true);
			fragment.tabThunder.setSelected(false);
			fragment.tabVod.setSelected(false);
			fragment.tabLixian.setTextSize(2, 16.0F);
			fragment.tabThunder.setTextSize(2, 14.0F);
			fragment.tabVod.setTextSize(2, 14.0F);
			break;
		default:
			fragment.tabLixian.setSelected(false);
			fragment.tabThunder.setSelected(false);
			fragment.tabVod.setSelected(false);
			fragment.tabLixian.setTextSize(2, 14.0F);
			fragment.tabThunder.setTextSize(2, 14.0F);
			fragment.tabVod.setTextSize(2, 14.0F);
			break;
		}
	}
	
	/**
	 * Dismisses only a showing popup whose activity is still alive. State or argument exceptions
	 * from dismiss are printed and swallowed.
	 */
	final void dismissPopupWindow() {
		if ((this.popupWindow != null) && (this.popupWindow.isShowing()) && getActivity() != null
				&& !getActivity().isFinishing()) {
			try {
				this.popupWindow.dismiss();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			
		}
	}
	
	/**
	 * The popup is always closed first. If the page is inited and any list is deleting, back goes
	 * to the base class and edit mode stays on. Otherwise, while either edit bar is visible, back
	 * leaves edit mode and is consumed.
	 */
	@Override
	public boolean onBackPressed() {
	    boolean result;
		dismissPopupWindow();
		if ((this.state == CloudLoadState.inited)
				&& ((lixianList.deleting) || (this.thunderList.deleting) || (vodList.deleting))) {
			result = super.onBackPressed();
		} else if ((this.editTitleBar.getVisibility() == View.VISIBLE)
				|| (this.bottomDeleteBar.getVisibility() == View.VISIBLE)) {
			exitEditMode();
            result=true;
		} else {
			result = super.onBackPressed();
		}
		return result;
	}
	
	/**
	 * Must run before onResume or onPause, since those use the views and
	 * downloadEntranceController set here.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		String tag = this.tag;
		mPageRoot = (ViewGroup) LayoutInflater.from(mActivity).inflate(R.layout.cloud_list_main_fragment_layout, null);
		this.tabThunder = (TextView)mPageRoot.findViewById(R.id.cloud_list_tab_thunder7);
		this.tabVod = (TextView)mPageRoot.findViewById(R.id.cloud_list_tab_vod);
		this.tabLixian = (TextView)mPageRoot.findViewById(R.id.cloud_list_tab_lixian);
		this.scrollLayout = (ScrollLayout)mPageRoot.findViewById(R.id.cloud_list_scrolllayout);
		this.loadingView = mPageRoot.findViewById(R.id.cloud_list_loading);
		this.thunderList = (CloudThunderList)mPageRoot.findViewById(R.id.cloud_thunder_list);
		this.vodList = (CloudVodList)mPageRoot.findViewById(R.id.cloud_vod_list);
		this.lixianList = (CloudLixianList)mPageRoot.findViewById(R.id.cloud_lixian_list);
		this.loginWarnView = mPageRoot.findViewById(R.id.cloud_list_login_warn);
		this.loginButton = (Button)mPageRoot.findViewById(R.id.get_contact_need_login_btn);
		this.loginButton.setVisibility(View.VISIBLE);
		
		this.errorTitle = (TextView)mPageRoot.findViewById(R.id.thunder_browser_error_page_title);
		this.errorTitle.setText(R.string.cloud_list_login_title);
		this.errorText = (TextView)mPageRoot.findViewById(R.id.common_error_text_detail);
		this.errorText.setText(R.string.cloud_list_login_text);
		this.errorTextDetail = (TextView)mPageRoot.findViewById(R.id.common_error_text_detail2);
		this.errorTextDetail.setText(R.string.cloud_list_login_text2);
		this.errorIcon = (ImageView)mPageRoot.findViewById(R.id.common_icon);
		this.errorIcon.setImageResource(R.drawable.cloud_list_login_icon);
		
		this.editTitleBar = mPageRoot.findViewById(R.id.edit_titlebar);
		this.bottomDeleteBar = mPageRoot.findViewById(R.id.cloud_list_bottom_delete_bar);
		this.topTipLayout = mPageRoot.findViewById(R.id.cloud_list_top_tip_layout);
		this.topTipText = (TextView)mPageRoot.findViewById(R.id.cloud_list_top_tip_text);
		
		this.editRightIcon = (ImageView)mPageRoot.findViewById(R.id.editbar_right);
		this.editLeftIcon = (ImageView)mPageRoot.findViewById(R.id.editbar_left);
		this.editTitle = (TextView)mPageRoot.findViewById(R.id.editbar_title);
		this.editTitle.setText(R.string.cloud_list_delete_title);
		this.titleBar = mPageRoot.findViewById(R.id.cloud_list_titlebar);
		
		TitleBarHolder titleBarHolder = new TitleBarHolder(mPageRoot);
		this.filterButton = titleBarHolder.rightIcon;
		filterButton.setImageResource(R.drawable.title_filter_selector);
		this.filterButton.setOnClickListener(this.clickListener);
		titleBarHolder.titleText.setText(R.string.main_tab_cloud);
		downloadEntranceView = titleBarHolder.downloadEntranceView;
		downloadEntranceView.setVisibility(View.VISIBLE);
		downloadEntranceView.setOnClickListener(clickListener);
		
		downloadEntranceController = new DownloadEntranceController(downloadEntranceView);

		// Built eagerly so the popup's option views exist before onResume calls updateFilterView.
		this.initPopupWindow();
		
		// Both listeners are removed in onDestroy; loginOrLoadData also removes the connection
		// listener before a login prompt.
		LoginManager.getInstance().addConnectionStateListener(this.loginStatusListener);
		LoginManager.getInstance().addToggleListener(this.loginListener);
		
		this.loadingView.setOnClickListener(this.clickListener);
		this.scrollLayout.setPageSelectCallback(this.scrollListener);
		
		//thunder, vod和lixian列表点击事件
		lixianList.setListener(this.listChangeListener);
		this.thunderList.setListener(this.listChangeListener);
		vodList.setListener(this.listChangeListener);
		
		// Only the lixian and thunder lists get the filter listener, matching the two tabs that
		// changeFilter handles.
		lixianList.setTypeChangeListener(this.refreshListener);
		this.thunderList.setTypeChangeListener(this.refreshListener);
		
		this.editRightIcon.setOnClickListener(this.clickListener);
		this.editLeftIcon.setOnClickListener(this.clickListener);
		this.loginWarnView.setOnClickListener(this.clickListener);
		// Resetting to uninit lets the next loadData start a fresh initialisation for this newly
		// inflated view.
		state = CloudLoadState.uninit;
		
		return mPageRoot;
	}
	
	/**
	 * State becomes destroy before anything else, so later scrollToTab and showTopTip calls do
	 * nothing. Each list is reset only if it was found, since onCreateView may not have run.
	 */
	@Override
	public void onDestroy() {
		String tag = this.tag;
		state = CloudLoadState.destroy;
		LoginManager.getInstance().removeToggleListener(this.loginListener);
		LoginManager.getInstance().removeConnectionStateListener(this.loginStatusListener);
		if (lixianList != null) {
			lixianList.reset();
		}
		if (thunderList != null) {
			thunderList.reset();
		}
		if (vodList != null) {
			vodList.reset();
		}
		super.onDestroy();
	}
	
	/**
	 * Stops badge updates while the page is not visible; register is called again in onResume.
	 */
	@Override
	public void onPause() {
		String tag = this.tag;
		downloadEntranceController.unregister();
		super.onPause();
	}
	
	/**
	 * The lixian and vod lists are refreshed on every resume; when logged in, loadData refreshes
	 * them once more. When logged out, the warning is shown and the login button is wired to
	 * clickListener. The filter view and the badge registration then follow in either case.
	 */
	@Override
	public void onResume() {
		String tag = this.tag;
        lixianList.refresh();
        vodList.refresh();
		if(LoginManager.getInstance().isLoggedIn()) {
			this.loadData();
		}else {
			this.loginButton.setOnClickListener(this.clickListener);
			this.loginWarnView.setVisibility(View.VISIBLE);
		}
		this.updateFilterView();
		downloadEntranceController.register();
		super.onResume();
	}
}
