/*
 * Shows a paged list of resource groups and lets the user join or quit them. onCreateView builds
 * the views once, registers with GroupManager and calls loadGroups(0). loadMore asks for the next
 * page, starting at the number of groups already listed. onGroupListResponse appends groups not
 * yet listed and clears the requesting flag, which keeps list requests to one at a time.
 * sendGroupOperation and onGroupOperationResponse handle join and quit for currentGroup, updating
 * GroupManager's join records and currentHolder's button; a login reported to onStatusChanged
 * refreshes the cookie and resumes a pending join.
 */
package com.cyvolio.downloadprovider.resourcegroup;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyvolio.downloadprovider.app.BaseActivity;
import com.cyvolio.downloadprovider.app.BrothersApplication;
import com.cyvolio.downloadprovider.commonview.TitleBarHolder;
import com.cyvolio.downloadprovider.commonview.ToastUtil;
import com.cyvolio.downloadprovider.commonview.dialog.ConfirmDialog;
import com.cyvolio.downloadprovider.display.NetworkUtil;
import com.cyvolio.downloadprovider.member.login.LoginManager;
import com.cyvolio.downloadprovider.model.protocol.group.GroupInfo;
import com.cyvolio.downloadprovider.model.protocol.group.GroupUtils;
import com.cyvolio.downloadprovider.model.protocol.group2.GroupListListener;
import com.cyvolio.downloadprovider.model.protocol.group2.GroupListParser;
import com.cyvolio.downloadprovider.model.protocol.group2.GroupListRequest;
import com.cyvolio.downloadprovider.model.protocol.group2.GroupListResult;
import com.cyvolio.downloadprovider.model.protocol.group.status.GroupOperaStatusResult;
import com.cyvolio.downloadprovider.model.protocol.stat.StatReporter3;
import com.cyvolio.downloadprovider.poster.RequestDispatcher;
import com.cyvolio.downloadprovider.poster.http.HttpRequest;
import com.cyvolio.downloadprovider.frame.BaseFragment;
import com.cyvolio.downloadprovider.model.protocol.group.GroupManager;
import com.cyvolio.downloadprovider.pad.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GroupListFragment extends BaseFragment implements com.cyvolio.downloadprovider.member.login.StatusListener, com.cyvolio.downloadprovider.model.protocol.group.GroupListener
{
  private String sessionCookie;
  ImageLoader imageLoader;
  private DisplayImageOptions imageOptions;
  private View progressView;
  View emptyView;
  View errorView;
  private View refreshButton;
  View footerView;
  TextView footerTitle;
  View footerProgressBar;
  ListView listView;
  GroupListAdapter adapter;
  boolean isLastPage;
  /**
   * Row of the join or quit in progress. onGroupOperationResponse and onStatusChanged act on it
   * and on currentGroup, so both must be set before sendGroupOperation.
   */
  GroupViewHolder2 currentHolder;
  GroupInfo currentGroup;
  ConfirmDialog loginDialog = null;
  List<GroupInfo> groups = new ArrayList<>();
  /**
   * Set to 1 after a confirmed join and 2 after a confirmed quit; resetLastOperation puts it back
   * to 0.
   */
  int lastOperation = 0;
  /**
   * True from the dispatch of a list request until onGroupListResponse runs; loadGroups returns
   * early while it is set.
   */
  boolean requesting = false;
  boolean noMoreShown = false;
  /**
   * Follows onResume and onPause, so the update toast in onGroupListChanged only appears while the
   * fragment is resumed.
   */
  private boolean isResumed = true;
  private View.OnClickListener clickListener = new GroupListClickListener(this);
  private com.cyvolio.downloadprovider.display.MessageCallback networkListener = new GroupMessageCallback(this);
  /**
   * List and operation requests are both given this handler, which wraps networkListener.
   */
  private com.cyvolio.downloadprovider.display.CallbackHandler requestCallback = new com.cyvolio.downloadprovider.display.CallbackHandler(this.networkListener);

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // mPageRoot outlives the view, so a recreated view reuses the inflated tree.
    if (this.mPageRoot == null) {
      this.mPageRoot = ((ViewGroup)inflater.inflate(R.layout.grouplist_activity, container, false));
    }

    // The cast requires the host activity to be a BaseActivity, whose loader and options are
    // shared here.
    if ((this.imageLoader == null) || (this.imageOptions == null)) {
      this.imageLoader = ((BaseActivity)getActivity()).imageLoader;
      this.imageOptions = ((BaseActivity)getActivity()).options;
    }

    GroupManager.getInstance().addListener(this);

    TitleBarHolder titlebarHolder = new TitleBarHolder(this.mPageRoot);
    titlebarHolder.backButton.setVisibility(View.VISIBLE);
    titlebarHolder.backButton.setImageResource(R.drawable.back_btn_bg_selector);
    titlebarHolder.backButton.setOnClickListener(this.clickListener);
    titlebarHolder.titleText.setVisibility(View.VISIBLE);
    titlebarHolder.titleText.setText(R.string.main_tab_resource_entry_group_big_title);

    this.progressView = findViewById(R.id.progress_load_root);
    this.emptyView = findViewById(R.id.group_empty_future_ly);
    this.errorView = findViewById(R.id.errorView);
    this.refreshButton = this.errorView.findViewById(R.id.refreshBtn);
    this.refreshButton.setOnClickListener(this.clickListener);

    this.listView = ((ListView)findViewById(R.id.group_list_lv));
    this.listView.setOnScrollListener(new GroupListScrollListener(this));

    // footerView stays set after the first pass, so the footer and adapter are added only once
    // even when mPageRoot is reused. The footer is added before setAdapter, as older ListView
    // versions require.
    if (this.footerView == null) {
      this.footerView = LayoutInflater.from(this.mActivity).inflate(R.layout.frame_channel_list_footer, null);

      this.footerView.setVisibility(View.GONE);
      this.footerProgressBar = this.footerView.findViewById(R.id.footer_progress_bar);
      this.footerTitle = ((TextView)this.footerView.findViewById(R.id.footer_title));
      this.listView.addFooterView(this.footerView);

      this.adapter = new GroupListAdapter(this);
      this.listView.setAdapter(this.adapter);
    }

    // Built once per view creation, and again after a login. Every list and operation request
    // from this view sends this same value.
    this.sessionCookie = buildSessionCookie();

    // A reused mPageRoot may still sit in its old container, and a view can have only one parent,
    // so it is detached before it is returned.
    ViewParent parent = this.mPageRoot.getParent();
    if ((parent != null) && ((parent instanceof ViewGroup))) {
      ((ViewGroup)parent).removeView(this.mPageRoot);
    }

    // Each view creation reloads from index 0; onGroupListResponse skips groups already listed, so
    // a reload adds no duplicates.
    showProgress();
    loadGroups(0);
    return this.mPageRoot;
  }

  /** Cookie sent with every group request: the current login's session and user id. */
  private static String buildSessionCookie() {
    StringBuilder sb = new StringBuilder();
    sb.append("sessionid=").append(LoginManager.getInstance().getSessionId()).append(";").append("session_type=").append(2).append(";").append("userid=").append(LoginManager.getInstance().getUserId()).append(";").append("clientoperationid=").append(40);
    return sb.toString();
  }

  /**
   * After a successful login (errorCode 0) the cookie is rebuilt, so later requests carry the new
   * session. If a join was waiting on currentGroup, a group already recorded as joined is just
   * redrawn with a toast; otherwise a join (option 1) is sent for it.
   */
  @Override
  public final void onStatusChanged(int loginType, int errorCode) {
    if (errorCode == 0) {
      this.sessionCookie = buildSessionCookie();
    }
    if ((errorCode == 0) && (this.currentHolder != null) && (this.currentGroup != null))
    {
      if (GroupManager.getInstance().hasJoinRecord(this.currentGroup.groupId)) {
        showJoinedState(this.currentHolder);

        ToastUtil.showToast(BrothersApplication.sInstance, BrothersApplication.getInstance().getString(R.string.opera_group_status_join_ok));
      } else {
        long groupId = this.currentGroup.groupId;
        LoginManager.getInstance().getUserId();
        sendGroupOperation(groupId, 1, this.currentHolder);
      }
    }
  }

  /**
   * The adapter is always refreshed, but the toast for errorCode 1 shows only while resumed.
   */
  @Override
  public final void onGroupListChanged(int errorCode)
  {
    if ((this.isResumed) && (errorCode == 1)) {
      ToastUtil.showToast(BrothersApplication.sInstance, BrothersApplication.getInstance().getString(R.string.opera_group_status_update_ok));
    }

    this.adapter.notifyDataSetChanged();
  }

  @Override
  public void onResume() {
    super.onResume();
    this.isResumed = true;
  }

  @Override
  public void onPause()
  {
    super.onPause();
    this.isResumed = false;
  }

  /** Pairs with addListener in onCreateView, so GroupManager lets go of this fragment. */
  @Override
  public void onDestroyView() {
    super.onDestroyView();
    GroupManager.getInstance().removeListener(this);
  }

  /**
   * Requests up to 20 groups starting at indexFrom; for example, with 40 groups listed, loadMore
   * asks for indexFrom=40&num=20. Without network it shows the error view if nothing is listed
   * yet, or hides the footer and toasts if some groups are. In both cases requesting stays false,
   * so a later call can retry.
   */
  final void loadGroups(int indexFrom) {
    if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
      if (this.groups.size() == 0) {
        hideProgress();
        if (this.errorView.getVisibility() != View.VISIBLE) {
          this.errorView.setVisibility(View.VISIBLE);

          ImageView errorImgView = (ImageView)findViewById(R.id.common_icon);
          TextView errorTitleView = (TextView)findViewById(R.id.thunder_browser_error_page_title);
          errorImgView.setImageResource(R.drawable.common_icon_net_error);
          errorTitleView.setText(R.string.thunder_browser_error_page_title_lost_network);
        }
      } else {
        this.footerView.setVisibility(View.GONE);

        ToastUtil.showAlarmToast(BrothersApplication.sInstance, BrothersApplication.getInstance().getString(R.string.net_disable));
      }
      return;
    }

    if (this.requesting) {
      return;
    }

    this.requesting = true;

    GroupListRequest request = new GroupListRequest(this.requestCallback, this.sessionCookie);

    StringBuilder urlSb = new StringBuilder();
    urlSb.append("https://resgroup.m.example/cgi-bin/queryGroupList?").append(GroupUtils.buildCommonParams());

    urlSb.append("&").append("indexFrom").append("=").append(indexFrom);
    urlSb.append("&").append("num").append("=").append(20);

    String url = urlSb.toString();

    HttpRequest httpRequest = new HttpRequest(url, "GET", new GroupListParser(), 10000, 10000);

    httpRequest.setListener(new GroupListListener(request));
    request.httpRequest = httpRequest;

    RequestDispatcher.getInstance().dispatch(request);
  }

  /**
   * Only message.arg1 0 with a GroupListResult whose returnCode is 0 counts as success. On any
   * other reply it toasts when groups are already listed, or shows the load error view when none
   * are. Whatever the outcome, the footer and spinner are hidden and requesting is cleared, which
   * is what lets the next loadGroups run.
   */
  static void onGroupListResponse(GroupListFragment fragment, Message message) {
    fragment.footerView.setVisibility(View.GONE);
    if ((message.arg1 == 0) && (message.obj != null)) {
      GroupListResult response = (GroupListResult)message.obj;
      if (response.returnCode == 0) {
        // isEnd 1 marks the end; loadMore then stops fetching.
        fragment.isLastPage = response.isEnd == 1;
        boolean empty = (response.groupInfoList == null) || (response.groupInfoList.size() == 0);
        // The empty view appears only when nothing is listed and the reply brought nothing; an
        // empty later page just redraws.
        if ((fragment.groups.size() == 0) && empty) {
          if (fragment.emptyView.getVisibility() != View.VISIBLE) {
            fragment.emptyView.setVisibility(View.VISIBLE);
          }
        } else {
          List<GroupInfo> received = response.groupInfoList;
          if ((received != null) && (received.size() > 0)) {
            // Matching is by groupId with a linear scan: with ids 5 and 7 listed, a reply of 7 and
            // 9 appends only 9.
            for (GroupInfo group : received) {
              // Skip groups that are already listed
              boolean exists = false;
              if ((fragment.groups != null) && (fragment.groups.size() > 0)) {
                Iterator<GroupInfo> iterator = fragment.groups.iterator();
                while (iterator.hasNext()) {
                  if (iterator.next().groupId == group.groupId) {
                    exists = true;
                    break;
                  }
                }
              }
              if (!exists) {
                fragment.groups.add(group);
              }
            }
          }
          fragment.adapter.notifyDataSetChanged();
        }
      } else if (fragment.groups.size() > 0) {
        ToastUtil.showAlarmToast(BrothersApplication.sInstance, BrothersApplication.getInstance().getString(R.string.union_login_fetch_data_fail));
      } else {
        fragment.showLoadError();
      }
    } else if (fragment.groups.size() > 0) {
      ToastUtil.showAlarmToast(BrothersApplication.sInstance, BrothersApplication.getInstance().getString(R.string.union_login_fetch_data_fail));
    } else {
      fragment.showLoadError();
    }
    fragment.hideProgress();
    fragment.requesting = false;
  }

  /**
   * Sends a join (option 1) or quit (option 2) for groupId and returns whether it sent. With no
   * network it only toasts. The one case refused without a message is a logged-in user who is
   * currentGroup's host asking to quit; currentGroup is only read when the user is logged in. On
   * sending, the row's join controls give way to its progress bar until onGroupOperationResponse
   * restores them.
   */
  final boolean sendGroupOperation(long groupId, int option, GroupViewHolder2 holder) {
    boolean requestSended = false;
    if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
      ToastUtil.showToast(BrothersApplication.sInstance, BrothersApplication.getInstance().getString(R.string.res_group_get_list_fail));
    }
    else if ((!LoginManager.getInstance().isLoggedIn()) || (LoginManager.getInstance().getUserId() != this.currentGroup.groupHostId) || (option != 2))
    {
      holder.progressBar.setVisibility(View.VISIBLE);
      holder.addIcon.setVisibility(View.GONE);
      holder.joinLayout.setVisibility(View.INVISIBLE);

      com.cyvolio.downloadprovider.model.protocol.group.status.GroupOperaStatusTask task = new com.cyvolio.downloadprovider.model.protocol.group.status.GroupOperaStatusTask(this.requestCallback, this.sessionCookie);

      task.requestGroupStatus(groupId, option);

      requestSended = true;
    }

    return requestSended;
  }

  final void showProgress() { this.progressView.setVisibility(View.VISIBLE); }

  final void hideProgress() {
    this.progressView.setVisibility(View.GONE);
  }

  static void hideErrorView(GroupListFragment fragment) {
    if (fragment.errorView.getVisibility() == View.VISIBLE) {
      fragment.errorView.setVisibility(View.GONE);
    }
  }

  /**
   * Success changes the join record and lastOperation only when memberStatus confirms the change:
   * a join needs 1 and a quit needs 0, and the opposite value toasts a failure. returnCode 1002
   * makes sure a join record exists and shows the server's errorReason. Every path then hides the
   * progress bar, redraws the button and re-enables the adapter's join buttons, so currentHolder
   * and currentGroup must still be set.
   */
  static void onGroupOperationResponse(GroupListFragment fragment, Message message) {
    if ((message.arg1 == 0) && (message.obj != null)) {
      GroupOperaStatusResult response = (GroupOperaStatusResult)message.obj;
      if (response.returnCode == 0) {
        if (response.operaType == 1) {
          if (response.memberStatus == 0) {
            ToastUtil.showToast(BrothersApplication.sInstance, BrothersApplication.getInstance().getString(R.string.opera_group_status_fail));
          } else if (response.memberStatus == 1) {
            fragment.lastOperation = 1;
            GroupManager.getInstance().addJoinRecord(fragment.currentGroup.groupId);
            ToastUtil.showToast(BrothersApplication.sInstance, BrothersApplication.getInstance().getString(R.string.opera_group_status_join));
            StatReporter3.reportJoinGroup(true, fragment.currentGroup.groupId, System.currentTimeMillis());
          }
        } else if (response.operaType == 2) {
          if (response.memberStatus == 0) {
            fragment.lastOperation = 2;
            GroupManager.getInstance().removeJoinRecord(fragment.currentGroup.groupId);
            ToastUtil.showToast(BrothersApplication.sInstance, BrothersApplication.getInstance().getString(R.string.opera_group_status_quit));
            StatReporter3.reportJoinGroup(false, fragment.currentGroup.groupId, System.currentTimeMillis());
          } else if (response.memberStatus == 1) {
            ToastUtil.showToast(BrothersApplication.sInstance, BrothersApplication.getInstance().getString(R.string.opera_group_status_fail));
          }
        }
      } else if (response.returnCode == 1002) {
        if (GroupManager.getInstance().getJoinRecord(fragment.currentGroup.groupId) == null) {
          GroupManager.getInstance().addJoinRecord(fragment.currentGroup.groupId);
        }
        ToastUtil.showToast(BrothersApplication.sInstance, response.errorReason);
      } else {
        ToastUtil.showToast(BrothersApplication.sInstance, BrothersApplication.getInstance().getString(R.string.opera_group_status_fail));
      }
    } else {
      ToastUtil.showToast(BrothersApplication.sInstance, BrothersApplication.getInstance().getString(R.string.opera_group_status_fail));
    }
    fragment.currentHolder.progressBar.setVisibility(View.GONE);
    // The join record, not the reply, decides the drawn state, so a failed call redraws whatever
    // was recorded before.
    if (GroupManager.getInstance().hasJoinRecord(fragment.currentGroup.groupId)) {
      showJoinedState(fragment.currentHolder);
    } else {
      showNotJoinedState(fragment.currentHolder);
    }
    fragment.currentHolder.joinLayout.setVisibility(View.VISIBLE);
    fragment.adapter.setJoinButtonsEnabled(true);
  }

  /**
   * Fills the error view only when it is not already showing, so a network error drawn by
   * loadGroups stays as it is.
   */
  final void showLoadError() {
    if (this.errorView.getVisibility() != View.VISIBLE) {
      this.errorView.setVisibility(View.VISIBLE);

      ImageView errorImgView = (ImageView)findViewById(R.id.common_icon);
      TextView errorTitleView = (TextView)findViewById(R.id.thunder_browser_error_page_title);
      errorImgView.setImageResource(R.drawable.common_icon_error);
      errorTitleView.setText(R.string.thunder_browser_error_page_title_get_info_failed);
    }
  }

  /**
   * Changes the button only when logged in; for a logged-out user the row keeps its current look.
   */
  static void showJoinedState(GroupViewHolder2 holder)
  {
    if (LoginManager.getInstance().isLoggedIn()) {
      holder.addIcon.setVisibility(View.GONE);
      holder.okText.setText(R.string.opera_group_join_ok);
      holder.okText.setTextColor(BrothersApplication.getInstance().getResources().getColor(R.color.group_join_btn));
      holder.joinButton.setBackgroundResource(R.drawable.join_group_ok);
    }
  }

  static void showNotJoinedState(GroupViewHolder2 holder) {
    holder.addIcon.setVisibility(View.VISIBLE);
    holder.okText.setText(R.string.opera_group_join);
    holder.okText.setTextColor(BrothersApplication.getInstance().getResources().getColor(R.color.white));
    holder.joinButton.setBackgroundResource(R.drawable.group_join_normal_selector);
  }

  static void reload(GroupListFragment fragment) {
    fragment.loadGroups(0);
  }

  /**
   * At the last page, the first call removes the footer and toasts, and noMoreShown keeps later
   * calls quiet. Otherwise the footer shows loading and the next page starts at the count of
   * listed groups, e.g. 20 after one full page.
   */
  static void loadMore(GroupListFragment fragment) {
    if (fragment.isLastPage) {
      if (!fragment.noMoreShown) {
        fragment.noMoreShown = true;
        fragment.listView.removeFooterView(fragment.footerView);
        ToastUtil.showAlarmToast(BrothersApplication.sInstance, BrothersApplication.getInstance().getString(R.string.resource_group_no_more));
      }
    } else {
      fragment.footerView.setVisibility(View.VISIBLE);
      fragment.footerProgressBar.setVisibility(View.VISIBLE);
      fragment.footerTitle.setText(R.string.resource_group_loading);
      fragment.loadGroups(fragment.groups.size());
    }
  }

  /**
   * Lets the listener classes drop the dialog reference; it returns the value it stores.
   */
  static ConfirmDialog clearLoginDialog(GroupListFragment fragment) {
    fragment.loginDialog = null;
    return null;
  }

  /**
   * Lets the listener classes reset lastOperation; it returns the value it stores.
   */
  static int resetLastOperation(GroupListFragment fragment) {
    fragment.lastOperation = 0;
    return 0;
  }

  /**
   * Any earlier dialog is dismissed and dropped before a new one is built, so at most one login
   * prompt shows. An exception while dismissing is printed, and the new dialog is still shown.
   */
  static void showLoginDialog(GroupListFragment fragment) {
    if (fragment.loginDialog != null) {
      try {
        if (fragment.loginDialog.isShowing()) {
          fragment.loginDialog.dismiss();
        }
        fragment.loginDialog = null;
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    fragment.loginDialog = new ConfirmDialog(fragment.mActivity);
    fragment.loginDialog.setMessage(BrothersApplication.getInstance().getString(R.string.resource_group_need_login));
    fragment.loginDialog.setConfirmText(BrothersApplication.getInstance().getString(R.string.login_ok_button));
    fragment.loginDialog.setCancelText(BrothersApplication.getInstance().getString(R.string.cancel));
    fragment.loginDialog.setOnCancelListener(new GroupListCancelListener(fragment));
    fragment.loginDialog.setConfirmListener(new GroupListDialogClickListener(fragment));
    fragment.loginDialog.show();
  }
}
