/*
 * Drives a two-page screen: a category page, and a dynamic page that holds the group dynamics
 * list. Tabs and a ScrollLayout switch between them, and the screen also shows strips of three
 * friend resources and three editor resources. onCreateView builds the view tree once and reuses
 * it, registers FriendResourceManager listeners and requests resources. Static helpers that take
 * the fragment as an argument expose its state and loaders to the package's listener classes.
 * onResume picks at most one list refresh, based on the static firstLoadDone and needsRefresh
 * flags and the pendingRefresh field. Two flags in the res_group_idx_tab preferences decide which
 * empty view and prompts appear.
 */
package com.cyvolio.downloadprovider.frame.trend;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyvolio.downloadprovider.app.BaseActivity;
import com.cyvolio.downloadprovider.app.BrothersApplication;
import com.cyvolio.downloadprovider.app.ui.ScrollLayout;
import com.cyvolio.downloadprovider.common.CallbackHandler;
import com.cyvolio.downloadprovider.common.MessageCallback;
import com.cyvolio.downloadprovider.common.NetworkUtil;
import com.cyvolio.downloadprovider.frame.BaseFragment;
import com.cyvolio.downloadprovider.frame.friend.FriendManager;
import com.cyvolio.downloadprovider.frame.resourcegroup.ui.CommonSearchStyleTitleBar;
import com.cyvolio.downloadprovider.frame.resourcegroup.ui.ResourceDynGroupListView;
import com.cyvolio.downloadprovider.frame.resourcegroup.ui.RefreshTipsListener;
import com.cyvolio.downloadprovider.frame.square.ui.SquareView;
import com.cyvolio.downloadprovider.member.login.ConnectionStateListener;
import com.cyvolio.downloadprovider.member.login.LoginManager;
import com.cyvolio.downloadprovider.member.login.ToggleListener;
import com.cyvolio.downloadprovider.model.protocol.friendresource.FriendResource;
import com.cyvolio.downloadprovider.model.protocol.friendresource.FriendResourceListener;
import com.cyvolio.downloadprovider.model.protocol.friendresource.FriendResourceManager;
import com.cyvolio.downloadprovider.model.protocol.group.GroupListener;
import com.cyvolio.downloadprovider.model.protocol.group.GroupManager;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.resourcegroup.GroupListActivity;

import java.util.ArrayList;
import java.util.List;

public class TrendFragment extends BaseFragment
  implements View.OnClickListener, GroupListener
{
  /**
   * Static, so it outlives this fragment instance: only the first onResume in the process triggers
   * the initial list refresh.
   */
  private static boolean firstLoadDone = false;
  /**
   * Set by onGroupListChanged and consumed by the next onResume, which then refreshes the list
   * once.
   */
  private static boolean needsRefresh = false;
  private ImageView emptyIcon;
  private Button emptyButton;
  /**
   * Records which empty-view case updateEmptyView last chose: 0 join a group, 1 no network, 2 not
   * logged in, 3 no resources, and -1 before any. Clicks on the empty button are routed on this
   * value.
   */
  private int emptyState = -1;
  private TextView emptyDesc;
  private TextView emptyTitle;
  CommonSearchStyleTitleBar titleBar;
  private TextView categoryTab = null;
  private View contentLayout;
  /**
   * 0 is the category tab and 1 the dynamic tab. It starts at 0, matching the highlight that
   * onCreateView sets.
   */
  private int currentTab = 0;
  /**
   * Package-visible so that TrendRefreshListener can read its item count.
   */
  ResourceDynGroupListView dynGroupList = null;
  private TextView dynamicTab = null;
  View editorResourceContainer;
  LinearLayout editorResourceList;
  private View editorResourceMore;
  private View emptyView;
  private FriendResourceListener followListener = new TopScrollListener(this);
  private LinearLayout friendGroupList;
  private View friendResourceContainer;
  private View friendResourceMore;
  private RelativeLayout firstInstallTips = null;
  ImageLoader imageLoader;
  DisplayImageOptions imageOptions;
  private ConnectionStateListener loginStateListener;
  private ToggleListener loginStatusListener;
  TextView loginTips = null;
  private MessageCallback resultListener = new TrendMessageHandler(this);
  /**
   * Dispatches messages to resultListener. onResume posts message 1000 here with the requested
   * fragment type as arg1.
   */
  private CallbackHandler messageHandler = new CallbackHandler(resultListener);
  private RefreshTipsListener pullListener = new TrendRefreshListener(this);
  /**
   * Set through requestPendingRefresh and cleared by onResume once it has reloaded or refreshed
   * the list.
   */
  boolean pendingRefresh = false;
  LinearLayout refreshTipLayout;
  TextView refreshTipText;
  private ScrollLayout scrollLayout;
  private View.OnClickListener tabClickListener;
  SquareView squareView;
  Animation tipInAnim;
  /**
   * True from showRefreshTip until clearTipShowing. While it is set, further tips are dropped
   * instead of restarting the in-animation.
   */
  boolean tipShowing = false;
  Animation tipOutAnim;
  private FriendResourceListener trendListener = new DataLoadListener(this);

  /**
   * Returns a new mutable list on each call. This matters because showFriendResources removes the
   * entries it shows, and three items fill the strip exactly.
   */
  static List<FriendResource> buildSampleResources()
  {
    List<FriendResource> resources = new ArrayList<FriendResource>();
    FriendResource firstResource = new FriendResource();
    firstResource.source = "朋友的朋友";
    firstResource.name = "催眠大师";
    firstResource.imageUrl = "assets://friend_group_defult/cmds.jpg";
    FriendResource secondResource = new FriendResource();
    secondResource.source = "朋友的朋友";
    secondResource.name = "超验骇客";
    secondResource.imageUrl = "assets://friend_group_defult/cyhk.jpg";
    FriendResource thirdResource = new FriendResource();
    thirdResource.source = "朋友的朋友";
    thirdResource.name = "白日焰火";
    thirdResource.imageUrl = "assets://friend_group_defult/bryh.jpg";
    resources.add(firstResource);
    resources.add(secondResource);
    resources.add(thirdResource);
    return resources;
  }

  /**
   * False until markGroupJoined writes the flag.
   */
  private static boolean hasJoinedGroup()
  {
    return BrothersApplication.instance.getSharedPreferences("res_group_idx_tab", Context.MODE_PRIVATE).getBoolean("is_joined_group", false);
  }

  /**
   * After this runs, shouldShowFirstInstallTips returns false. updateEmptyView then skips the join
   * case, and updateTipVisibility stops showing the first-install banner. commit writes
   * synchronously.
   */
  private static void markFirstInstallTipsShown()
  {
    SharedPreferences.Editor editor = BrothersApplication.instance.getSharedPreferences("res_group_idx_tab", Context.MODE_PRIVATE).edit();
    editor.putBoolean("is_show_first_install_tips", false);
    editor.commit();
  }

  static void markGroupJoined()
  {
    SharedPreferences.Editor editor = BrothersApplication.instance.getSharedPreferences("res_group_idx_tab", Context.MODE_PRIVATE).edit();
    editor.putBoolean("is_joined_group", true);
    editor.commit();
  }

  /**
   * The flag is set before the animation starts, so a second call made while the tip is up is
   * ignored.
   */
  static void showRefreshTip(TrendFragment fragment, String text)
  {
    if (!fragment.tipShowing)
    {
      fragment.tipShowing = true;
      fragment.refreshTipText.setText(text);
      fragment.refreshTipLayout.startAnimation(fragment.tipInAnim);
    }
  }

  /**
   * tipOutAnim has a 2500 ms start offset, so the tip stays about 2.5 s before sliding out. The
   * flag is not cleared here.
   */
  static void hideRefreshTip(TrendFragment fragment)
  {
    if (fragment.tipShowing)
    {
      fragment.refreshTipLayout.startAnimation(fragment.tipOutAnim);
    }
  }

  /**
   * Always returns false, whatever the prior state.
   */
  static boolean clearTipShowing(TrendFragment fragment)
  {
    fragment.tipShowing = false;
    return false;
  }

  /**
   * Always returns true. The reload itself waits until the next onResume.
   */
  static boolean requestPendingRefresh(TrendFragment fragment)
  {
    fragment.pendingRefresh = true;
    return true;
  }

  static void onFriendResourcesLoaded(TrendFragment fragment, List resources)
  {
    fragment.showFriendResources(resources);
  }

  /**
   * Needs at least three entries; with two or fewer nothing changes and the container keeps its
   * old visibility. It takes the first three through remove(0), so the caller's list loses them: a
   * list of five has two left afterwards. The list must therefore be mutable.
   */
  static void onEditorResourcesLoaded(TrendFragment fragment, List resources)
  {
    if ((resources != null) && (resources.size() > 2))
    {
      fragment.editorResourceList.removeAllViews();
      for (int i = 0; i < 3; i++)
      {
        View itemView = LayoutInflater.from(BrothersApplication.instance).inflate(R.layout.square_friend_resource_item, null);
        ImageView imageView = (ImageView)itemView.findViewById(R.id.friend_resource_item_img);
        TextView friendView = (TextView)itemView.findViewById(R.id.friend_resource_item_friend);
        TextView titleView = (TextView)itemView.findViewById(R.id.friend_resource_item_title);
        FriendResource resource = (FriendResource)resources.remove(0);
        fragment.imageLoader.displayImage(resource.imageUrl, imageView, fragment.imageOptions);
        titleView.setText(resource.name);
        // Editor picks have no friend name, so that label is hidden.
        friendView.setVisibility(View.GONE);
        // Zero width with weight 1 makes the three items share the row width equally; -2 gives
        // wrap-content height.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, -2);
        layoutParams.weight = 1.0F;
        itemView.setLayoutParams(layoutParams);
        itemView.setOnClickListener(new ItemLinkClickListener(fragment, resource));
        fragment.editorResourceList.addView(itemView);
      }
      fragment.editorResourceContainer.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Text size unit 2 is scaled pixels: the selected tab grows to 16 sp and the other drops to 14
   * sp. currentTab is left untouched here.
   */
  private void selectCategoryTab()
  {
    this.categoryTab.setSelected(true);
    this.categoryTab.setTextSize(2, 16.0F);
    this.dynamicTab.setSelected(false);
    this.dynamicTab.setTextSize(2, 14.0F);
  }

  /**
   * Defaults to true, so a fresh install shows the first-install prompts until
   * markFirstInstallTipsShown runs.
   */
  private static boolean shouldShowFirstInstallTips()
  {
    return BrothersApplication.instance.getSharedPreferences("res_group_idx_tab", Context.MODE_PRIVATE).getBoolean("is_show_first_install_tips", true);
  }

  /**
   * Offline, nothing happens and the strip keeps whatever it shows. Online, a logged-in user with
   * the friend circle opened gets a type 0 request, and its result arrives through a listener.
   * Anyone else sees the three sample items at once.
   */
  final void loadFriendResources()
  {
    boolean circleOpened = FriendManager.getInstance().isFriendCircleOpened(this.mActivity, "" + LoginManager.getInstance().getUserId());
    if (NetworkUtil.isNetworkAvailable(getApplicationContext()))
    {
      if ((LoginManager.getInstance().isLoggedIn()) && (circleOpened))
      {
        FriendResourceManager.getInstance().requestRandomResources(0);
        return;
      }
      showFriendResources(buildSampleResources());
    }
  }

  @Override
  public void onClick(View view)
  {
    switch (view.getId())
    {
    case R.id.res_dyn_group_empty_btn:
      // Each empty-view case has its own action, and with emptyState -1 the button does nothing.
      // Only case 0 also records the first-install tips as shown.
      if (this.emptyState == 0)
      {
        GroupListActivity.start(getApplicationContext());
        markFirstInstallTipsShown();
        break;
      }
      if (this.emptyState == 1)
      {
        this.dynGroupList.refresh();
        break;
      }
      if (this.emptyState == 2)
      {
        LoginManager.getInstance().startLogin(this.mActivity, null, 1);
        break;
      }
      if (this.emptyState == 3)
      {
        GroupListActivity.start(getApplicationContext());
      }
      break;
    case R.id.res_group_idx_first_install:
      // The first-install banner opens the group list, records the tips as shown and hides itself.
      GroupListActivity.start(getApplicationContext());
      markFirstInstallTipsShown();
      this.firstInstallTips.setVisibility(View.GONE);
      break;
    case R.id.res_dyn_group_login_tips:
      LoginManager.getInstance().startLogin(this.mActivity, null, 1);
      break;
    case R.id.res_group_index_category:
      onTabSelected(0);
      break;
    case R.id.res_group_index_dynamic:
      onTabSelected(1);
      break;
    default:
      break;
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // The view tree and its listeners are built only while mPageRoot is null, and later calls
    // reuse it. The listener registrations and resource requests after this block run on every
    // call.
    if (this.mPageRoot == null)
    {
      this.mPageRoot = ((ViewGroup)inflater.inflate(R.layout.res_group_index, container, false));
      this.loginStateListener = new LoginStateListener(this);
      this.loginStatusListener = new LoginChangeListener(this);
      this.imageLoader = ((BaseActivity)getActivity()).imageLoader;
      this.imageOptions = ((BaseActivity)getActivity()).options;
      this.tabClickListener = new TitleBarClickListener(this);
      this.titleBar = ((CommonSearchStyleTitleBar)findViewById(R.id.trend_titlebar));
      this.titleBar.leftIcon.setImageResource(R.drawable.title_site_selector);
      // All four title bar controls share one TitleBarClickListener.
      this.titleBar.leftIcon.setOnClickListener(this.tabClickListener);
      this.titleBar.editView.setOnClickListener(this.tabClickListener);
      this.titleBar.qrCodeIcon.setOnClickListener(this.tabClickListener);
      this.titleBar.downloadEntrance.setVisibility(View.VISIBLE);
      this.titleBar.downloadEntrance.setOnClickListener(this.tabClickListener);
      this.contentLayout = findViewById(R.id.res_group_content_layout);
      this.categoryTab = ((TextView)findViewById(R.id.res_group_index_category));
      this.dynamicTab = ((TextView)findViewById(R.id.res_group_index_dynamic));
      this.scrollLayout = ((ScrollLayout)findViewById(R.id.res_group_idx_srcol_ly));
      this.firstInstallTips = ((RelativeLayout)findViewById(R.id.res_group_idx_first_install));
      this.dynGroupList = ((ResourceDynGroupListView)findViewById(R.id.res_dyn_group_list_view));
      this.loginTips = ((TextView)findViewById(R.id.res_dyn_group_login_tips));
      this.refreshTipLayout = ((LinearLayout)findViewById(R.id.res_dyn_group_refresh_tip_ly));
      this.refreshTipText = ((TextView)findViewById(R.id.res_dyn_group_refresh_tip_text));
      // Inflated apart from the page and handed to dynGroupList as its empty view.
      this.emptyView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.res_dyn_group_empty, null);
      this.emptyIcon = ((ImageView)this.emptyView.findViewById(R.id.res_dyn_group_empty_img));
      this.emptyTitle = ((TextView)this.emptyView.findViewById(R.id.res_dyn_group_empty_text));
      this.emptyDesc = ((TextView)this.emptyView.findViewById(R.id.res_dyn_group_empty_text_sec));
      this.emptyButton = ((Button)this.emptyView.findViewById(R.id.res_dyn_group_empty_btn));
      this.friendResourceContainer = findViewById(R.id.square_friend_resource_fl);
      this.friendResourceMore = findViewById(R.id.square_friend_resource_more);
      this.friendGroupList = ((LinearLayout)findViewById(R.id.square_friend_group_listview));
      this.editorResourceContainer = findViewById(R.id.square_editor_resource_fl);
      this.editorResourceMore = findViewById(R.id.square_editor_resource_more);
      this.editorResourceList = ((LinearLayout)findViewById(R.id.square_editor_resource_listview));
      this.dynGroupList.setEmptyView(this.emptyView);
      this.squareView = ((SquareView)findViewById(R.id.res_group_idx_square_view));
      this.dynGroupList.setImageLoader(this.imageLoader);
      this.dynGroupList.setDisplayImageOptions(this.imageOptions);
      this.squareView.setImageLoader(this.imageLoader);
      this.squareView.setImageOptions(this.imageOptions);
      this.scrollLayout.setPageListener(new PageSelectListener(this));
      // Highlights the category tab so it matches currentTab's initial value of 0.
      selectCategoryTab();
      this.categoryTab.setOnClickListener(this);
      this.dynamicTab.setOnClickListener(this);
      this.firstInstallTips.setOnClickListener(this);
      this.loginTips.setOnClickListener(this);
      this.emptyButton.setOnClickListener(this);
      this.dynGroupList.setTipsListener(this.pullListener);
      this.friendResourceMore.setOnClickListener(new FriendTabClickListener(this));
      this.editorResourceMore.setOnClickListener(new ChannelEntranceClickListener(this));
      this.tipInAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.thunder_tip_top_in);
      this.tipInAnim.setAnimationListener(new ShowAnimationListener(this));
      this.tipOutAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.thunder_tip_top_out);
      this.tipOutAnim.setStartOffset(2500L);
      this.tipOutAnim.setAnimationListener(new HideAnimationListener(this));
    }
    FriendResourceManager.getInstance();
    FriendResourceManager.addListener(this.trendListener);
    FriendResourceManager.getInstance();
    FriendResourceManager.addListener(this.followListener);
    loadFriendResources();
    // Type 1 is requested whenever the network is up, whatever the login state; type 0 goes
    // through loadFriendResources.
    if (NetworkUtil.isNetworkAvailable(getApplicationContext()))
      FriendResourceManager.getInstance().requestRandomResources(1);
    // A reused mPageRoot may still be attached to the container of an earlier view. Android
    // refuses to add a view that already has a parent, so the root is detached first.
    ViewParent parent = this.mPageRoot.getParent();
    if ((parent != null) && ((parent instanceof ViewGroup)))
      ((ViewGroup)parent).removeView(this.mPageRoot);
    return this.mPageRoot;
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    // Cancels any running tip animation and resets the flag, so a later view starts with no tip
    // showing.
    if (this.refreshTipLayout.getAnimation() != null)
    {
      this.refreshTipLayout.getAnimation().cancel();
      this.refreshTipLayout.clearAnimation();
    }
    this.refreshTipLayout.setVisibility(View.INVISIBLE);
    this.tipShowing = false;
    FriendResourceManager.getInstance();
    FriendResourceManager.clearListeners();
    // Pairs with the registrations in onResume, so the singletons let go of this fragment.
    LoginManager.getInstance().removeConnectionStateListener(this.loginStateListener);
    LoginManager.getInstance().removeToggleListener(this.loginStatusListener);
    GroupManager.getInstance().removeListener(this);
  }

  @Override
  public final void onGroupListChanged(int changeType)
  {
    // Only change type 2 marks the list stale, and the refresh itself waits for onResume. The flag
    // is static, so it survives recreation.
    if (changeType == 2)
      needsRefresh = true;
  }

  @Override
  public void onPause()
  {
    super.onPause();
    // Stops the title bar hint and the download animation, which onResume starts again.
    this.titleBar.stopSearchHint();
    this.titleBar.stopDownloadAnimation();
  }

  @Override
  public void onResume()
  {
    super.onResume();
    LoginManager.getInstance().registerLoginStateListener(this.loginStateListener);
    LoginManager.getInstance().registerLoginStatusListener(this.loginStatusListener);
    GroupManager.getInstance().addListener(this);
    // Empty-view content is chosen before any list refresh, from the current login, network and
    // preference state.
    updateEmptyView();
    this.squareView.refreshIfChanged();
    // At most one of these three branches runs per resume, in priority order. If both needsRefresh
    // and pendingRefresh are set, only needsRefresh is consumed and pendingRefresh waits for the
    // next resume.
    if (!firstLoadDone)
    {
      this.dynGroupList.refresh();
      firstLoadDone = true;
    }
    else if (needsRefresh)
    {
      this.dynGroupList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
      this.dynGroupList.refresh();
      needsRefresh = false;
    }
    else if (this.pendingRefresh)
    {
      // Logged in: reload the list from local data for this user, stop the refresh indicator and
      // reload the friend strip. Logged out: only recompute the prompts from the cached count.
      if (LoginManager.getInstance().isLoggedIn())
      {
        this.dynGroupList.loadLocalData(LoginManager.getInstance().getUserId());
        this.dynGroupList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        this.dynGroupList.setRefreshing(false);
        loadFriendResources();
      }
      else
      {
        refreshDynamicList();
      }
      this.pendingRefresh = false;
    }
    // -1 means no fragment type was passed. The extra is read on every resume, and the message is
    // delivered 500 ms later with the type as arg1.
    int fragmentType = getExtras().getInt("resource_fragment_type", -1);
    if (fragmentType != -1)
    {
      Message message = this.messageHandler.obtainMessage(1000, fragmentType, -1, null);
      this.messageHandler.sendMessageDelayed(message, 500L);
    }
    this.titleBar.startSearchHint();
    this.titleBar.startDownloadAnimation();
    this.squareView.scrollTo(0, 0);
  }

  final void refreshDynamicList()
  {
    // Passes 1 as the new count, so the logged-in, nothing-new branch of updateTipVisibility
    // cannot match here.
    updateTipVisibility(this.dynGroupList.refreshCachedCount(), 1);
  }

  final void selectTab(int tab)
  {
    // Selecting the current tab again changes nothing. A value other than 0 or 1 is stored but
    // changes no highlight.
    if (this.currentTab != tab)
    {
      this.currentTab = tab;
      if (tab == 0)
        selectCategoryTab();
      else if (tab == 1)
      {
        this.dynamicTab.setSelected(true);
        this.dynamicTab.setTextSize(2, 16.0F);
        this.categoryTab.setSelected(false);
        this.categoryTab.setTextSize(2, 14.0F);
      }
    }
  }

  public final void onTabSelected(int tab)
  {
    selectTab(tab);
    // Scrolls even when the tab was already selected, because selectTab returns early only for the
    // highlight.
    this.scrollLayout.scrollToPage(tab);
  }

  final void updateEmptyView()
  {
    // The first matching case wins, in this order: join prompt, no network, not logged in, no
    // items. Offline and logged out gives case 1, because the network is checked first. When no
    // case matches, the texts and emptyState keep their previous values.
    if ((shouldShowFirstInstallTips()) && (!hasJoinedGroup()))
    {
      this.emptyIcon.setImageResource(R.drawable.res_dyn_group_empty_icon);
      this.emptyTitle.setText(R.string.res_group_dyn_join_title);
      this.emptyDesc.setText(R.string.res_group_dyn_join_description);
      this.emptyButton.setText(R.string.res_group_dyn_join_btn);
      this.emptyState = 0;
    }
    else if (!NetworkUtil.isNetworkAvailable(this.mActivity))
    {
      this.emptyIcon.setImageResource(R.drawable.res_dyn_no_network_bg);
      this.emptyTitle.setText(R.string.res_group_dyn_loding_fail);
      this.emptyDesc.setText(R.string.res_group_dyn_loding_fail_sec);
      this.emptyButton.setText(R.string.res_group_dyn_refresh);
      this.emptyState = 1;
    }
    else if (!LoginManager.getInstance().isLoggedIn())
    {
      this.emptyIcon.setImageResource(R.drawable.res_dyn_group_empty_login);
      this.emptyTitle.setText(R.string.res_group_dyn_login_tips);
      this.emptyDesc.setText(R.string.res_group_dyn_login_tips_sec);
      this.emptyButton.setText(R.string.res_group_dyn_login_btn);
      this.emptyState = 2;
    }
    else if (this.dynGroupList.getItemCount() == 0)
    {
      this.emptyIcon.setImageResource(R.drawable.list_new_empy_box);
      this.emptyTitle.setText(R.string.res_group_dyn_resource_empty);
      this.emptyDesc.setText(R.string.res_group_dyn_resource_empty_sec);
      this.emptyButton.setText(R.string.res_group_dyn_resource_empty_btn);
      this.emptyState = 3;
    }
  }

  final void updateTipVisibility(int totalCount, int newCount)
  {
    // Does nothing unless the list holds items. Not joined, tips flag still true and logged out
    // shows the first-install banner and hides the login tip. Once the tips are dismissed, a
    // logged-out user sees the login tip instead, and a logged-in user sees neither.
    if (totalCount > 0)
    {
      if ((!hasJoinedGroup()) && (shouldShowFirstInstallTips()) && (!LoginManager.getInstance().isLoggedIn()))
      {
        this.firstInstallTips.setVisibility(View.VISIBLE);
      }
      else if ((!hasJoinedGroup()) && (shouldShowFirstInstallTips()) && (LoginManager.getInstance().isLoggedIn()) && (newCount == 0))
      {
        this.firstInstallTips.setVisibility(View.VISIBLE);
      }
      else
      {
        this.firstInstallTips.setVisibility(View.GONE);
        if (!LoginManager.getInstance().isLoggedIn())
        {
          this.loginTips.setVisibility(View.VISIBLE);
          return;
        }
      }
      this.loginTips.setVisibility(View.GONE);
    }
  }

  private void showFriendResources(List<FriendResource> resources)
  {
    // Follows the same three-item rule as onEditorResourcesLoaded and consumes the list the same
    // way, but each item also shows its source text and gets an ItemClickListener. Lists of two or
    // fewer leave the strip unchanged.
    if ((resources != null) && (resources.size() > 2))
    {
      this.friendGroupList.removeAllViews();
      for (int i = 0; i < 3; i++)
      {
        View itemView = LayoutInflater.from(BrothersApplication.instance).inflate(R.layout.square_friend_resource_item, null);
        ImageView imageView = (ImageView)itemView.findViewById(R.id.friend_resource_item_img);
        TextView friendView = (TextView)itemView.findViewById(R.id.friend_resource_item_friend);
        TextView titleView = (TextView)itemView.findViewById(R.id.friend_resource_item_title);
        FriendResource resource = resources.remove(0);
        this.imageLoader.displayImage(resource.imageUrl, imageView, this.imageOptions);
        titleView.setText(resource.name);
        friendView.setText(resource.source);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, -2);
        layoutParams.weight = 1.0F;
        itemView.setLayoutParams(layoutParams);
        itemView.setOnClickListener(new ItemClickListener(this, resource));
        this.friendGroupList.addView(itemView);
      }
      this.friendResourceContainer.setVisibility(View.VISIBLE);
    }
  }
}
