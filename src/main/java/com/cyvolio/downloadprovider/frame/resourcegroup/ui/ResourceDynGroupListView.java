/*
 * Shows a pull-to-refresh list that mixes a user's group dynamics from the server with recommended
 * resources held by the DynamicListManager singleton. Pulling calls requestRefresh, and reaching
 * the last item goes through the load-more listener. Both paths submit HTTP requests through
 * RequestDispatcher, and the requests are built around responseHandler. The static helpers take
 * the view as a parameter; they merge a parsed page with recommendations, report what is shown and
 * push the result into the adapter. When there is no network, no login or no data, cached items
 * are posted to responseHandler after 500 ms instead.
 */
package com.cyvolio.downloadprovider.frame.resourcegroup.ui;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyvolio.downloadprovider.app.BrothersApplication;
import com.cyvolio.downloadprovider.commonview.dialog.LoadingDialog;
import com.cyvolio.downloadprovider.display.CallbackHandler;
import com.cyvolio.downloadprovider.display.DeviceInfo;
import com.cyvolio.downloadprovider.display.MessageCallback;
import com.cyvolio.downloadprovider.display.NetworkUtil;
import com.cyvolio.downloadprovider.frame.resourcegroup.dynamiclist.DynamicListManager;
import com.cyvolio.downloadprovider.frame.resourcegroup.dynamiclist.ListItem;
import com.cyvolio.downloadprovider.frame.resourcegroup.dynamiclist.PageResult;
import com.cyvolio.downloadprovider.member.login.LoginManager;
import com.cyvolio.downloadprovider.model.protocol.group.GroupResource;
import com.cyvolio.downloadprovider.model.protocol.group.GroupUtils;
import com.cyvolio.downloadprovider.model.protocol.recommend.RecommendReporter;
import com.cyvolio.downloadprovider.model.protocol.recommend.RecommendResultListener;
import com.cyvolio.downloadprovider.model.protocol.recommend.ReportResultListener;
import com.cyvolio.downloadprovider.model.protocol.recommend.ResourceListListener;
import com.cyvolio.downloadprovider.model.protocol.recommend.ResourceListParser;
import com.cyvolio.downloadprovider.model.protocol.recommend.ResourceListRequest;
import com.cyvolio.downloadprovider.model.protocol.recommend.ResourceListResult;
import com.cyvolio.downloadprovider.model.protocol.recommend.TypedRecommendParser;
import com.cyvolio.downloadprovider.model.protocol.stat.StatReporter3;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.poster.RequestDispatcher;
import com.cyvolio.downloadprovider.poster.http.HttpRequest;
import com.cyvolio.downloadprovider.resourcegroup.RecommendedResource;
import com.cyvolio.downloadprovider.resourcegroup.cache.GroupResourceCache;
import com.cyvolio.downloadprovider.resourcegroup.cache.RecommendResourceCache;

import java.util.ArrayList;
import java.util.List;

public class ResourceDynGroupListView extends PullToRefreshListView {

    Context context;
    ResourceDynGroupAdapter adapter;
    /**
     * Cleared by handleRefreshResult for any non-null result, and by handleLoadMoreResult only
     * when the page is non-empty.
     */
    boolean requesting = false;
    RefreshTipsListener tipsListener;
    LoadingDialog loadingDialog;
    private DisplayImageOptions displayImageOptions;
    private ImageLoader imageLoader;
    /**
     * Built during field initialization, so it already exists when the constructor body registers
     * it as the last-item listener.
     */
    private final PullToRefreshBase.OnLastItemVisibleListener refreshListener = new ResourceDynGroupLoadMoreListener(this);

    public ResourceDynGroupListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Only the top pull is enabled; older pages come from the last-item listener, not from a
        // bottom pull.
        this.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // getLoadingLayoutProxy(true, false) targets the header layout, and (false, true) below
        // targets the footer.
        this.getLoadingLayoutProxy(true, false).setReleaseLabel(this.context.getString(R.string.res_group_dyn_release));
        this.getLoadingLayoutProxy(true, false).setRefreshingLabel(this.context.getString(R.string.res_group_dyn_refreshing));
        this.getLoadingLayoutProxy(false, true).setRefreshingLabel(this.context.getString(R.string.res_group_dyn_refreshing));


        this.setOnRefreshListener(new PullListener(this));
        this.setOnLastItemVisibleListener(refreshListener);
        // responseHandler is already set here because field initializers run before the
        // constructor body, after super returns.
        adapter = new ResourceDynGroupAdapter(this.context, responseHandler);
        adapter.setCallback(itemListener);
        this.setAdapter(adapter);
    }

    /**
     * Must stay above responseHandler: field initializers run in text order, and the handler is
     * built with this callback.
     */
    private MessageCallback adapterCallback = new AdapterDataCallback(this);
    private CallbackHandler responseHandler = new CallbackHandler(adapterCallback);

    private AdapterListener itemListener = new ItemListener(this);

    /**
     * Queries 20 dynamics starting at indexFrom. Refresh passes -1 with up=1, and load-more passes
     * the current bottom index with up=0. The same up value goes both into the URL and into the
     * ResourceListRequest that owns the HTTP request. The parsed ResourceListResult flows through
     * ResourceListListener to that request.
     */
    private void loadDynamicList(long userID, long indexFrom, int up, String sessionID) {
        ResourceListRequest request = new ResourceListRequest(responseHandler, up);
        StringBuilder builder = new StringBuilder();
        builder.append("http://groups.example/cgi-bin/queryGroupDynamic?")
                .append(GroupUtils.buildCommonParams())
                .append("&userID=").append(userID)
                .append("&indexFrom=").append(indexFrom)
                .append("&num=20&up=").append(up)
                .append("&sessionID=").append(sessionID);
        String url = builder.toString();
        HttpRequest httpRequest = new HttpRequest(url, "GET",
                null, null, null, new ResourceListParser(), 10000, 10000);
        ResourceListListener listener = new ResourceListListener(request);
        httpRequest.setListener(listener);
        // The request object carries its HttpRequest so the dispatcher can run it after submit.
        request.httpRequest = httpRequest;
        RequestDispatcher.getInstance().submit(request);
    }

    // Appends older dynamics, mixed with the recommendations between them
    static void handleLoadMoreResult(ResourceDynGroupListView view, ResourceListResult result) {
        // A null result or null list changes nothing, so the list and the requesting flag stay as
        // they were.
        if (result != null && result.resourceInfoList != null) {
            if (result.resourceInfoList.size() > 0) {
                view.requesting = false;
                GroupResource first = result.resourceInfoList.get(0);
                GroupResource last = result.resourceInfoList.get(result.resourceInfoList.size() - 1);
                // Moves the paging cursor to the oldest publicTime on this page, so the next
                // loadMore continues below it.
                DynamicListManager.getInstance().setBottomIndex(last.publicTime);
                List<ListItem> dynamics = DynamicListManager.getInstance().wrapItems(result.resourceInfoList);
                reportDynamicShow(dynamics);
                // Picks the recommendations whose times fall between the newest and oldest dynamic
                // of this page, so they interleave with it.
                List<ListItem> recommends = DynamicListManager.getInstance().loadRange(first.publicTime,
                        last.publicTime);
                reportResourceShow(recommends);
                List<ListItem> mixed = new ArrayList<ListItem>();
                mixed.addAll(dynamics);
                mixed.addAll(recommends);
                DynamicListManager.getInstance().setCurrentItems(mixed);
                // Appends rather than replaces: the new page goes below the items already shown.
                view.adapter.appendItems(mixed);
                view.adapter.notifyDataSetChanged();
                view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else if (result.resourceInfoList.size() == 0) {
                // An empty page means the server has nothing older, so cached items from the
                // bottom index are shown instead.
                view.loadCacheOnError();
            }
        }
    }

    /**
     * Replaces all adapter items and redraws.
     */
    static void showItems(ResourceDynGroupListView view, List<ListItem> items) {
        view.adapter.setItems(items);
        view.adapter.notifyDataSetChanged();
    }

    //日志上报
    private static void reportResourceShow(List<ListItem> items) {
        // Only items whose data is a RecommendedResource are reported; group dynamics are reported
        // by reportDynamicShow.
        for (ListItem item : items) {
            if (item.data instanceof RecommendedResource) {
                RecommendedResource resource =(RecommendedResource) item.data;
                String type = "";
                // Type 0 reports "movie", 1 reports "tv" and 2 reports "relative_recommand"; any
                // other type reports an empty string.
                switch (item.type) {
                    case 0:
                        type = "movie";
                        break;
                    case 1:
                        type = "tv";
                        break;
                    case 2:
                        type = "relative_recommand";
                    default:
                        break;
                }
                // Passes -1L in the group-id slot, since recommendations have no group.
                StatReporter3.reportGroupResource("resource_show", resource.id, -1L, type, resource.title);
            }
        }

    }

    // Replaces the list with the latest dynamics, mixed with cached recommendations
    static void handleRefreshResult(ResourceDynGroupListView view, ResourceListResult result) {
        // Refresh replaces the whole list, unlike load-more, which appends.
        if (result != null && result.resourceInfoList != null) {
            view.requesting = false;
            if (result.resourceInfoList.size() > 0) {
                GroupResource first = result.resourceInfoList.get(0);
                GroupResource last = result.resourceInfoList.get(result.resourceInfoList.size() - 1);
                // mergeNewPage returns the wrapped items together with a count that decides below
                // whether recommendations are pinned at server time or spread across the page.
                PageResult merged = DynamicListManager.getInstance().mergeNewPage(result.resourceInfoList);
                List<ListItem> dynamics = merged.items;
                // Deletes the stored dynamics for the user before saving, so the cache holds only
                // the latest page; loadLocalData later reads it back.
                GroupResourceCache.getInstance().deleteByUserId(LoginManager.getInstance().getUserId());
                GroupResourceCache.getInstance().saveResources(dynamics, LoginManager.getInstance().getUserId());
                reportDynamicShow(dynamics);
                int newCount = merged.count;
                List<ListItem> latest = DynamicListManager.getInstance().queryItemsBefore(last.publicTime);
                reportResourceShow(latest);
                List<ListItem> cached = DynamicListManager.getInstance().getCachedItems();
                reportResourceShow(cached);
                // With no new dynamics, all cached recommendations are placed at the server's
                // systemTime. Otherwise the old positions are cleared and the recommendations are
                // spread between the newest and oldest publicTime of the page.
                if (newCount == 0) {
                    long timestamp = result.systemTime;
                    DynamicListManager.getInstance().setItemsPosition(cached, timestamp);
                } else {
                    DynamicListManager.getInstance().clearPositions();
                    DynamicListManager.getInstance().scatterItemsPosition(cached, first.publicTime, last.publicTime);
                }
                // Order is cached recommendations first, then recommendations before the oldest
                // dynamic, then the dynamics themselves.
                List<ListItem> mixed = new ArrayList<ListItem>();
                mixed.addAll(cached);
                mixed.addAll(latest);
                mixed.addAll(dynamics);
                DynamicListManager.getInstance().setCurrentItems(mixed);
                view.adapter.setItems(mixed);
                view.adapter.notifyDataSetChanged();
                view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                if (view.tipsListener != null) {
                    // Example: 3 cached recommendations and 5 new dynamics give a tip with 8. A
                    // count of 0 shows the no-more-latest message instead. The page size goes
                    // along as the second argument.
                    int count = cached.size() + newCount;
                    String tips = count > 0
                            ? BrothersApplication.instance.getString(R.string.res_group_dyn_refresh_tips, Integer.valueOf(count))
                            : BrothersApplication.instance.getString(R.string.res_group_dyn_no_more_latest_info);
                    view.tipsListener.onRefreshTips(tips, dynamics.size());
                }
            } else if (result.resourceInfoList.size() == 0) {
                new ArrayList<ListItem>();
                // Empty page: every cached item is shown. The bottom index moves to the last
                // item's fakeTime, which requires that item's data to be a RecommendedResource.
                List<ListItem> all = DynamicListManager.getInstance().getAllCachedItems();
                if (all != null && all.size() > 0) {
                    ListItem lastItem = all.get(all.size() - 1);
                    DynamicListManager.getInstance().setBottomIndex(((RecommendedResource) lastItem.data).fakeTime);
                }
                List<ListItem> cached = DynamicListManager.getInstance().getCachedItems();
                long now = System.currentTimeMillis();
                // Pins the cached recommendations at the current time, so they sort as the newest
                // entries.
                DynamicListManager.getInstance().setItemsPosition(cached, now);
                List<ListItem> mixed = new ArrayList<ListItem>();
                mixed.addAll(all);
                mixed.addAll(cached);
                reportResourceShow(mixed);
                DynamicListManager.getInstance().setCurrentItems(mixed);
                view.adapter.setItems(mixed);
                view.adapter.notifyDataSetChanged();
                view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        }
    }

    /**
     * Reports each shown group dynamic with its resource id, group id, group name and title.
     */
    private static void reportDynamicShow(List<ListItem> items) {
        for (ListItem item : items) {
            if (item.data instanceof GroupResource) {
                GroupResource resource = (GroupResource) item.data;
                StatReporter3.reportGroupResource("resource_show",
                        String.valueOf(resource.resourceId), resource.groupId, resource.groupName, resource.resourceTitle);
            }
        }
    }

    /**
     * Creates the dialog lazily on first use and reuses it. show is skipped when it is already
     * visible, so repeated calls are harmless.
     */
    static void showLoadingDialog(ResourceDynGroupListView view) {
        if (view.loadingDialog == null) {
            view.loadingDialog = new LoadingDialog(view.context);
            view.loadingDialog.setMessage(BrothersApplication.instance.getString(R.string.res_group_dyn_loading));
        }
        if (!view.loadingDialog.isShowing()) {
            view.loadingDialog.show();
        }
    }

    /**
     * Does nothing if the dialog was never created.
     */
    static void dismissLoadingDialog(ResourceDynGroupListView view) {
        if (view.loadingDialog != null) {
            view.loadingDialog.dismiss();
        }
    }

    // Loads older dynamics from the server, or falls back to cached items
    static void loadMore(ResourceDynGroupListView view) {
        if (NetworkUtil.isNetworkAvailable(BrothersApplication.instance)) {
            if (LoginManager.getInstance().isLoggedIn()) {
                long userId = LoginManager.getInstance().getUserId();
                String sessionId = LoginManager.getInstance().getSessionId();
                view.loadDynamicList(userId, DynamicListManager.getInstance().getBottomIndex(), 0, sessionId);
            } else {
                view.loadCacheOnError();
            }
        } else {
            view.loadCacheOnError();
        }
    }

    /**
     * Resets only the in-memory bottom index to -1. clearAllCaches below also passes -1 to the
     * save methods for both indexes.
     */
    public static void clearCache() {
        DynamicListManager.getInstance().setBottomIndex(-1);
    }

    public static void clearAllCaches() {
        DynamicListManager.getInstance().setBottomIndex(-1);
        DynamicListManager.getInstance().saveBottomIndex(-1);
        DynamicListManager.getInstance().saveTopIndex(-1);
    }

    /**
     * A logged-in user gets a server refresh from index -1. A logged-out user gets the cached
     * items, posted as message 2000 after 500 ms with arg2 holding the number of cached items
     * repositioned at the current time. The two recommendation requests below are sent whenever
     * the network is up, whether or not the user is logged in. With no network only message 2001
     * is posted.
     */
    final void requestRefresh() {
        if (NetworkUtil.isNetworkAvailable(BrothersApplication.instance)) {
            if (LoginManager.getInstance().isLoggedIn()) {
                loadDynamicList(LoginManager.getInstance().getUserId(), -1, 1, LoginManager.getInstance().getSessionId());
            } else {
                new ArrayList<ListItem>();
                List<ListItem> cached = DynamicListManager.getInstance().getAllCachedItems();
                if (cached != null && cached.size() > 0) {
                    ListItem lastItem = cached.get(cached.size() - 1);
                    // Moves the paging cursor to the oldest cached recommendation, so a later
                    // loadMore starts below it.
                    DynamicListManager.getInstance().setBottomIndex(((RecommendedResource) lastItem.data).fakeTime);
                }
                long fromTime = System.currentTimeMillis();
                List<ListItem> list = DynamicListManager.getInstance().getCachedItems();
                DynamicListManager.getInstance().setItemsPosition(list, fromTime);
                List<ListItem> mixed = new ArrayList<ListItem>();
                mixed.addAll(cached);
                mixed.addAll(list);
                reportResourceShow(mixed);
                DynamicListManager.getInstance().setCurrentItems(mixed);
                Message message = responseHandler.obtainMessage(2000, 0, list.size(), mixed);
                responseHandler.sendMessageDelayed(message, 500);
            }
            // Movie recommendations are parsed with TypedRecommendParser(2) and handled by
            // ReportResultListener. The TV request below uses type 1 and RecommendResultListener.
            // Both use 35000 for each timeout.
            RecommendReporter movieReporter = new RecommendReporter(responseHandler);
            StringBuffer movieBuffer = new StringBuffer("http://media.example/cgi-bin/CinemasDeal");
            movieBuffer.append("?userid=").append(RecommendReporter.getUserId());
            movieBuffer.append("&".concat("peer_id")).append("=").append(DeviceInfo.getPeerId());
            movieBuffer.append("&".concat("imei")).append("=").append(DeviceInfo.getImei());
            movieBuffer.append("&op=sub");
            // recom_time comes from the stored preference "movie_rec_t"; the TV request uses
            // "tv_rec_t".
            movieBuffer.append("&recom_time=").append(RecommendReporter.getPrefLong("movie_rec_t"));
            movieBuffer.append("&ver=2");
            String movieUrl =  movieBuffer.toString();
            HttpRequest movieRequest = new HttpRequest(movieUrl, "GET", null, null, null, new TypedRecommendParser(2), 35000, 35000);
            movieRequest.setListener(new ReportResultListener(movieReporter));
            movieReporter.httpRequest = movieRequest;
            RequestDispatcher.getInstance().submit(movieReporter);
            RecommendReporter tvReporter = new RecommendReporter(responseHandler);
            StringBuffer tvBuffer = new StringBuffer("http://media.example/cgi-bin/TeleplayDeal");
            tvBuffer.append("?userid=").append(RecommendReporter.getUserId());
            tvBuffer.append("&".concat("peer_id")).append("=").append(DeviceInfo.getPeerId());
            tvBuffer.append("&".concat("imei")).append("=").append(DeviceInfo.getImei());
            tvBuffer.append("&op=push");
            tvBuffer.append("&recom_time=").append(RecommendReporter.getPrefLong("tv_rec_t"));
            tvBuffer.append("&ver=4");
            tvBuffer.append("&appver=").append(DeviceInfo.getVersionName());
            String tvUrl = tvBuffer.toString();
            HttpRequest tvRequest = new HttpRequest(tvUrl, "GET", null, null, null, new TypedRecommendParser(1), 35000, 35000);
            tvRequest.setListener(new RecommendResultListener(tvReporter));
            tvReporter.httpRequest = tvRequest;
            RequestDispatcher.getInstance().submit(tvReporter);
        } else {
            responseHandler.sendEmptyMessageDelayed(2001, 500);
        }
    }

    /**
     * Shows the cached items from the peeked bottom index through message 2002, with arg2 set to
     * -1, after 500 ms. peek is used here, whereas loadMore reads with getBottomIndex.
     */
    final void loadCacheOnError() {
        long peek = DynamicListManager.getInstance().peekBottomIndex();
        List<ListItem> itemList = DynamicListManager.getInstance().queryItemsFrom(peek);
        reportResourceShow(itemList);
        Message message = responseHandler.obtainMessage(2002, 0, -1, itemList);
        responseHandler.sendMessageDelayed(message, 500);
    }

    /**
     * Fills the list with this user's stored dynamics. A null or empty cache leaves the adapter's
     * current items untouched.
     */
    public final void loadLocalData(long userID) {
        List<ListItem> resources = GroupResourceCache.getInstance().getResourcesByUserId(userID);
        if (resources != null && resources.size() > 0) {
            adapter.setItems(resources);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Keeps the options and forwards them to the adapter, which the constructor always creates
     * first.
     */
    public final void setDisplayImageOptions(DisplayImageOptions options) {
        this.displayImageOptions = options;
        adapter.setDisplayOptions(this.displayImageOptions);
    }

    public final void setImageLoader(ImageLoader loader) {
        this.imageLoader = loader;
        adapter.setImageLoader(this.imageLoader);
    }

    public final void setTipsListener(RefreshTipsListener listener) {
        this.tipsListener = listener;
    }

    /**
     * Posts the read recommendations as message 2000 with arg2 0 for handling on the handler's
     * thread. The count is returned before that message has been processed.
     */
    public final int refreshCachedCount() {
        List<ListItem> cached = RecommendResourceCache.getInstance().getAllReadResources();
        reportResourceShow(cached);
        responseHandler.obtainMessage(2000, 0, 0, cached).sendToTarget();
        return cached.size();
    }

    public final void refresh() {
        requestRefresh();
    }

    /**
     * Counts every adapter row, recommendations included, not just group dynamics.
     */
    public final int getItemCount() {
        return adapter.getCount();
    }
}
