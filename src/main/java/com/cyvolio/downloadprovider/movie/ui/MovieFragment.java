/*
 * Shows movies per category in two tabs, "new" and "future", each paged into a MovieCache held by
 * the MovieDataManager singleton under the key channel name plus tab. onResume either requests the
 * top list when no categories are known, or defaults to the first category's "new" tab and calls
 * switchTab. switchTab requests positions 0–9 when that cache is empty and pushes the cache into
 * the tab's adapter. The scroll listeners call loadMore, which continues from the cache's
 * lastIndex + 1 in pages of ten. Only the latest RecommendRequest, built with the fragment's
 * handler, is kept in request, and each new one cancels it first.
 */
package com.cyvolio.downloadprovider.movie.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvolio.downloadprovider.app.BrothersApplication;
import com.cyvolio.downloadprovider.app.ui.ScrollLayout;
import com.cyvolio.downloadprovider.commonview.TitleBarHolder;
import com.cyvolio.downloadprovider.commonview.ToastType;
import com.cyvolio.downloadprovider.commonview.ToastUtil;
import com.cyvolio.downloadprovider.display.NetworkUtil;
import com.cyvolio.downloadprovider.frame.BaseFragment;
import com.cyvolio.downloadprovider.frame.thunder.SlideItem;
import com.cyvolio.downloadprovider.frame.thunder.TaskRecord;
import com.cyvolio.downloadprovider.frame.thunder.parser.RecommendRequest;
import com.cyvolio.downloadprovider.frame.thunder.parser.TaskReportManager;
import com.cyvolio.downloadprovider.frame.thunder.ui.SiteChooseDialog;
import com.cyvolio.downloadprovider.member.login.ui.UserCenterDetailActivity;
import com.cyvolio.downloadprovider.model.ThunderModel;
import com.cyvolio.downloadprovider.model.protocol.report.MovieReporter;
import com.cyvolio.downloadprovider.movie.MovieCache;
import com.cyvolio.downloadprovider.movie.MovieCategory;
import com.cyvolio.downloadprovider.movie.MovieInfo;
import com.cyvolio.downloadprovider.movie.data.MovieDataManager;
import com.cyvolio.downloadprovider.pad.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MovieFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Read from the "showedguide" preference; once showContent has shown the guide it becomes true
     * and is persisted, so the guide appears only once.
     */
    private boolean guideShown;
    private ScrollLayout scrollLayout;
    ListView nowListView;
    ListView futureListView;
    View nowFooter;
    TextView nowFooterText;
    View nowFooterProgress;
    View futureFooter;
    TextView futureFooterText;
    View futureFooterProgress;
    private View progressRoot;
    private View errorView;
    private View nowEmptyView;
    private View futureEmptyView;
    private View guideView;
    private Button guideGoSeeButton;
    private TextView newTabText;
    private TextView futureTabText;
    private View tabLayout;
    Handler handler;
    MovieListAdapter nowAdapter;
    MovieListAdapter futureAdapter;
    SiteChooseDialog siteChooseDialog;
    private RecommendRequest request;
    /**
     * Read from the "firstclick" preference, which defaults to true; clearFirstClick resets it in
     * memory only, while saveFirstClick persists a value.
     */
    boolean firstClick;
    /**
     * Task id of the first slide item from ThunderModel, or null when there are no slides; it is
     * attached to top-list and cinema-list requests.
     */
    private String firstTaskId = null;
    /**
     * "new", "future" or null. Null hides the tab bar, and any other string leaves the tabs and
     * lists untouched.
     */
    String currentTab;
    MovieCategory currentChannel;
    /**
     * Set once loadMore finds the cache at its end; the matching scroll listener stops calling
     * loadMore after that.
     */
    boolean nowNoMore;
    boolean futureNoMore;
    List<String> pendingNames = new ArrayList();

    /**
     * Linear search by exact name; a null name or no match returns null, and with duplicate names
     * the first one wins.
     */
    static MovieCategory findCategory(String name) {
        if (name != null) {
            for (MovieCategory category : MovieDataManager.getInstance().getCategories()) {
                if (name.equals(category.name)) {
                    return category;
                }
            }
        }
        return null;
    }

    static void showToast(MovieFragment fragment, int resId) {
        // getString on a fragment that is not attached throws, so the toast is skipped instead.
        if (fragment.isAdded()) {
            FragmentActivity activity = fragment.mActivity;
            ToastType toastType = ToastType.XLTOAST_TYPE_ALARM;
            ToastUtil.show(activity, fragment.getString(resId));
        }
    }

    static void bookMovie(MovieFragment fragment, MovieInfo movie, int state) {
        // Three separate requests carry the same movie and state with third arguments 1, 2 and 3.
        // They are not stored in request, so cancelRequest cannot cancel them.
        new RecommendRequest(fragment.handler).updateCinemaSubscription(movie, state, 1);
        new RecommendRequest(fragment.handler).updateCinemaSubscription(movie, state, 2);
        new RecommendRequest(fragment.handler).updateCinemaSubscription(movie, state, 3);
        // State 3 is reported as "notbook" and state 2 as "book"; any other state sends no report.
        if (state == 3) {
            MovieReporter.reportBook(movie.id, "notbook", "movie_cat");
        } else if (state == 2) {
            MovieReporter.reportBook(movie.id, "book", "movie_cat");
        }
    }

    /**
     * Keyed like getCurrentCache, so channel "Action" on tab "new" gives "Actionnew". A missing
     * entry takes newCache itself; otherwise indices and the end flag are overwritten and movies
     * appended, so pages accumulate without duplicate checks. Nothing happens while channel or tab
     * is null.
     */
    static void mergeCache(MovieFragment fragment, MovieCache newCache) {
        if (fragment.currentChannel != null && fragment.currentTab != null) {
            Map map = MovieDataManager.getInstance().getCaches();
            MovieCache cache = (MovieCache) map.get(fragment.currentChannel.name + fragment.currentTab);
            if (cache == null) {
                map.put(fragment.currentChannel.name + fragment.currentTab, newCache);
            } else {
                cache.startIndex = newCache.startIndex;
                cache.lastIndex = newCache.lastIndex;
                cache.isEnd = newCache.isEnd;
                cache.movies.addAll(newCache.movies);
            }
        }
    }

    static void requestFirstPage(MovieFragment fragment, String channel, String tab) {
        fragment.requestMovies(channel, tab, 0, 9);
    }

    static void saveMovieState(String movieId, int state) {
        MovieDataManager.getInstance().setMovieState(movieId, state);
    }

    /**
     * Replaces the contents of the shared list in place, so any reference taken earlier from
     * getCategories sees the new categories.
     */
    public static void setChannelList(List<MovieCategory> list) {
        List<MovieCategory> categories = MovieDataManager.getInstance().getCategories();
        categories.clear();
        categories.addAll(list);
    }

    static void saveFirstClick(boolean firstClick) {
        SharedPreferences.Editor editor = BrothersApplication.getInstance().getSharedPreferences("thundermovie", Context.MODE_PRIVATE).edit();
        editor.putBoolean("firstclick", firstClick);
        editor.commit();
    }

    /**
     * Removes only the first equal entry; null is ignored.
     */
    static void removePendingName(MovieFragment fragment, String name) {
        if (name != null) {
            fragment.pendingNames.remove(name);
        }
    }

    static void clearCachedData() {
        MovieDataManager.getInstance().clear();
    }

    static List getCategoryList() {
        return MovieDataManager.getInstance().getCategories();
    }

    /**
     * Rejects null and names already pending, so the list holds no duplicates.
     */
    static void addPendingName(MovieFragment fragment, String name) {
        if (name != null && !fragment.isPending(name)) {
            fragment.pendingNames.add(name);
        }
    }

    /**
     * Always returns false; the preference is left unchanged.
     */
    static boolean clearFirstClick(MovieFragment fragment) {
        fragment.firstClick = false;
        return false;
    }

    final void switchTab(String tab, boolean fromScroll, boolean loadIfEmpty) {
        this.currentTab = tab;
        // Styling happens before the null check, so tabs update even when no channel is selected
        // yet.
        updateTabs();
        if (this.currentChannel == null || this.currentTab == null) {
            return;
        }
        MovieCache cache = getCurrentCache();
        // A cache that is empty but marked as ended is not requested again, so an empty category
        // shows its empty view instead of looping.
        if (loadIfEmpty && (cache == null || (cache.movies.size() <= 0 && !cache.isEnd))) {
            requestMovies(this.currentChannel.name, this.currentTab, 0, 9);
            showLoading();
        }
        if ("future".equals(this.currentTab)) {
            // fromScroll means the pager already moved to this page, so it is not snapped again.
            if (!fromScroll) {
                this.scrollLayout.snapToScreen(1);
            }
            refreshList();
        } else if ("new".equals(this.currentTab)) {
            if (!fromScroll) {
                this.scrollLayout.snapToScreen(0);
            }
            refreshList();
        }
    }

    /**
     * The request is stored so a later cancelRequest can abort it.
     */
    private void loadTopList(String taskId) {
        cancelRequest();
        this.request = new RecommendRequest(this.handler);
        this.request.requestTopList(taskId);
        showLoading();
    }

    final boolean isPending(String name) {
        if (name != null) {
            for (String pendingName : this.pendingNames) {
                if (pendingName.equals(name)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Requests the list positions start through end inclusive. The cache searched is the
     * fragment's current channel and tab, not the channel and tab arguments. With a null channel
     * or tab, firstTaskId is sent unconditionally.
     */
    final void requestMovies(String channel, String tab, int start, int end) {
        cancelRequest();
        String taskId = null;
        if (channel == null || tab == null) {
            taskId = this.firstTaskId;
        } else {
            String firstId = this.firstTaskId;
            MovieCache cache = getCurrentCache();
            MovieInfo movieInfo = null;
            if (firstId != null && cache != null && cache.movies.size() > 0) {
                Iterator<MovieInfo> it = cache.movies.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    MovieInfo candidate = it.next();
                    if (candidate.id.equals(firstId)) {
                        movieInfo = candidate;
                        break;
                    }
                }
            }
            // the task id is only sent when that movie is already in the current list
            if (movieInfo != null) {
                taskId = this.firstTaskId;
            }
        }
        this.request = new RecommendRequest(this.handler);
        this.request.requestCinemaList(6428521, channel, tab, taskId, start, end);
    }

    /**
     * Continues after the last loaded position: lastIndex 9 gives positions 10–19, and an empty or
     * missing cache starts at 0. currentChannel must be non-null because its name is read
     * directly.
     */
    final void loadNextPage() {
        MovieCache cache = getCurrentCache();
        int start;
        if (cache != null && cache.movies.size() != 0) {
            start = cache.lastIndex + 1;
        } else {
            start = 0;
        }
        requestMovies(this.currentChannel.name, this.currentTab, start, start + 10 - 1);
    }

    /**
     * Picks the list of the current tab and returns if the tab is unknown or nothing is cached. At
     * the end it removes the footer, shows the no-more toast and sets the no-more flag. Otherwise
     * it shows the footer's loading state and fetches the next page.
     */
    static void loadMore(MovieFragment fragment) {
        ListView listView = null;
        MovieCache cache = fragment.getCurrentCache();
        MovieListAdapter adapter = "new".equals(fragment.currentTab) ? fragment.nowAdapter
                : "future".equals(fragment.currentTab) ? fragment.futureAdapter : null;
        if ("new".equals(fragment.currentTab)) {
            listView = fragment.nowListView;
        } else if ("future".equals(fragment.currentTab)) {
            listView = fragment.futureListView;
        }
        if (cache == null || adapter == null || listView == null) {
            return;
        }
        if ("new".equals(fragment.currentTab)) {
            if (cache.isEnd) {
                fragment.nowListView.removeFooterView(fragment.nowFooter);
                BrothersApplication application = BrothersApplication.instance;
                ToastType toastType = ToastType.XLTOAST_TYPE_ALARM;
                ToastUtil.show(application, BrothersApplication.getInstance().getString(R.string.resource_group_no_more));
                fragment.nowNoMore = true;
                return;
            }
            fragment.nowFooter.setVisibility(View.VISIBLE);
            fragment.nowFooterProgress.setVisibility(View.VISIBLE);
            fragment.nowFooterText.setText(BrothersApplication.getInstance().getString(R.string.resource_group_loading));
            fragment.loadNextPage();
        } else if ("future".equals(fragment.currentTab)) {
            if (cache.isEnd) {
                fragment.futureListView.removeFooterView(fragment.futureFooter);
                BrothersApplication application = BrothersApplication.instance;
                ToastType toastType = ToastType.XLTOAST_TYPE_ALARM;
                ToastUtil.show(application, BrothersApplication.getInstance().getString(R.string.resource_group_no_more));
                fragment.futureNoMore = true;
                return;
            }
            fragment.futureFooter.setVisibility(View.VISIBLE);
            fragment.futureFooterProgress.setVisibility(View.VISIBLE);
            fragment.futureFooterText.setText(BrothersApplication.getInstance().getString(R.string.resource_group_loading));
            fragment.loadNextPage();
        }
    }

    /**
     * Only the most recently stored request can be cancelled; earlier ones are no longer reachable
     * here.
     */
    private void cancelRequest() {
        if (this.request != null) {
            this.request.cancel();
        }
    }

    final void refreshList() {
        if ("new".equals(this.currentTab)) {
            // The cache may be null when nothing is loaded for this channel and tab yet.
            this.nowAdapter.setNowMovies(getCurrentCache());
            this.nowAdapter.notifyDataSetChanged();
        } else if ("future".equals(this.currentTab)) {
            this.futureAdapter.setComingMovies(getCurrentCache());
            this.futureAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The pager keeps its layout space while hidden.
     */
    private void showLoading() {
        // Any earlier error page is hidden so it does not cover the spinner.
        this.progressRoot.setVisibility(View.VISIBLE);
        this.scrollLayout.setVisibility(View.INVISIBLE);
        this.errorView.setVisibility(View.GONE);
    }

    private void updateTabs() {
        if (this.currentTab == null) {
            this.tabLayout.setVisibility(View.GONE);
        } else if ("new".equals(this.currentTab)) {
            this.tabLayout.setVisibility(View.VISIBLE);
            this.newTabText.setSelected(true);
            // Unit 2 is scaled pixels; the selected tab is drawn at 16sp and the other at 14sp.
            this.newTabText.setTextSize(2, 16.0f);
            this.futureTabText.setSelected(false);
            this.futureTabText.setTextSize(2, 14.0f);
        } else if ("future".equals(this.currentTab)) {
            this.tabLayout.setVisibility(View.VISIBLE);
            this.newTabText.setSelected(false);
            this.newTabText.setTextSize(2, 14.0f);
            this.futureTabText.setSelected(true);
            this.futureTabText.setTextSize(2, 16.0f);
        }
    }

    final MovieCache getCurrentCache() {
        // Without a channel and tab there is no key, so callers get null.
        if (this.currentChannel == null || this.currentTab == null) {
            return null;
        }
        return (MovieCache) MovieDataManager.getInstance().getCaches().get(this.currentChannel.name + this.currentTab);
    }

    public final void showContent() {
        this.scrollLayout.setVisibility(View.VISIBLE);
        this.progressRoot.setVisibility(View.GONE);
        this.errorView.setVisibility(View.GONE);
        // The guide is shown the first time content appears, and the flag is saved synchronously
        // with commit.
        if (!this.guideShown) {
            this.guideView.setVisibility(View.VISIBLE);
            this.guideShown = true;
            SharedPreferences.Editor editor = BrothersApplication.getInstance().getSharedPreferences("thundermovie", Context.MODE_PRIVATE).edit();
            editor.putBoolean("showedguide", true);
            editor.commit();
        }
    }

    public final void showError() {
        this.errorView.setVisibility(View.VISIBLE);
        // The message and icon depend on whether a network is available: a failed fetch versus
        // lost connectivity.
        if (NetworkUtil.isNetworkAvailable(BrothersApplication.getInstance().getApplicationContext())) {
            ((TextView) this.errorView.findViewById(R.id.thunder_browser_error_page_title)).setText(R.string.thunder_browser_error_page_title_get_info_failed);
            ((ImageView) this.errorView.findViewById(R.id.common_icon)).setImageResource(R.drawable.common_icon_error);
        } else {
            ((TextView) this.errorView.findViewById(R.id.thunder_browser_error_page_title)).setText(R.string.thunder_browser_error_page_title_lost_network);
            ((ImageView) this.errorView.findViewById(R.id.common_icon)).setImageResource(R.drawable.common_icon_net_error);
        }
        // The refresh button is routed to this fragment's onClick, which retries the current tab
        // or the top list.
        this.errorView.findViewById(R.id.refreshBtn).setOnClickListener(this);
        this.progressRoot.setVisibility(View.GONE);
        this.scrollLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onBackPressed() {
        // A visible guide takes the first back press; back always reports that it was handled.
        if (this.guideView.getVisibility() == View.VISIBLE) {
            this.guideView.setVisibility(View.GONE);
        } else {
            this.mActivity.onBackPressed();
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titlebar_right_iv:
                UserCenterDetailActivity.start(getActivity(), 2);
                return;
            // The pending request is cancelled before leaving so its reply is not handled after
            // the back press.
            case R.id.titlebar_left:
                cancelRequest();
                onBackPressed();
                return;
            case R.id.movie_tab_new_tv:
                // Switching tabs cancels any in-flight page request so a reply for the old tab is
                // not merged into the new one.
                cancelRequest();
                switchTab("new", false, true);
                return;
            case R.id.movie_tab_future_tv:
                cancelRequest();
                switchTab("future", false, true);
                return;
            case R.id.refreshBtn:
                cancelRequest();
                List<MovieCategory> categories = MovieDataManager.getInstance().getCategories();
                // With categories known, it falls back to the first category's "new" tab when
                // nothing is selected; otherwise it fetches the top list again.
                if (categories.size() > 0) {
                    if (this.currentChannel == null || this.currentTab == null) {
                        this.currentChannel = categories.get(0);
                        this.currentTab = "new";
                    }
                    switchTab(this.currentTab, false, true);
                    return;
                }
                updateTabs();
                loadTopList(this.firstTaskId);
                return;
            default:
                return;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.mPageRoot = (ViewGroup) LayoutInflater.from(this.mActivity).inflate(R.layout.movie_layout, (ViewGroup) null);
        TitleBarHolder titleBarHolder = new TitleBarHolder(this.mPageRoot);
        titleBarHolder.backButton.setVisibility(View.VISIBLE);
        titleBarHolder.backButton.setImageResource(R.drawable.back_btn_bg_selector);
        titleBarHolder.backButton.setOnClickListener(this);
        titleBarHolder.titleText.setText(R.string.main_tab_resource_entry_movie_big_title);
        titleBarHolder.rightButton.setVisibility(View.VISIBLE);
        titleBarHolder.rightButton.setImageResource(R.drawable.title_mymovie_selector);
        titleBarHolder.rightButton.setOnClickListener(this);
        this.progressRoot = findViewById(R.id.progress_load_root);
        this.errorView = findViewById(R.id.errorView);
        this.tabLayout = findViewById(R.id.movie_tab_ly);
        this.newTabText = (TextView) findViewById(R.id.movie_tab_new_tv);
        this.newTabText.setOnClickListener(this);
        this.futureTabText = (TextView) findViewById(R.id.movie_tab_future_tv);
        this.futureTabText.setOnClickListener(this);
        this.scrollLayout = (ScrollLayout) findViewById(R.id.movie_scroll_ly);
        this.scrollLayout.setPageSelectCallback(new SnapListener(this));
        this.nowListView = (ListView) findViewById(R.id.movie_now_lv);
        this.nowListView.setOnScrollListener(new NowListScrollListener(this));
        this.futureListView = (ListView) findViewById(R.id.movie_future_lv);
        this.futureListView.setOnScrollListener(new FutureListScrollListener(this));
        // Both footers start hidden and are shown by loadMore. They are added before setAdapter,
        // which older ListView versions require.
        this.nowFooter = LayoutInflater.from(this.mActivity).inflate(R.layout.frame_channel_list_footer, (ViewGroup) null);
        this.nowFooter.setVisibility(View.GONE);
        this.nowFooterProgress = this.nowFooter.findViewById(R.id.footer_progress_bar);
        this.nowFooterText = (TextView) this.nowFooter.findViewById(R.id.footer_title);
        this.nowListView.addFooterView(this.nowFooter);
        this.nowEmptyView = findViewById(R.id.movie_empty_now_ly);
        this.nowListView.setEmptyView(this.nowEmptyView);
        this.futureFooter = LayoutInflater.from(this.mActivity).inflate(R.layout.frame_channel_list_footer, (ViewGroup) null);
        this.futureFooter.setVisibility(View.GONE);
        this.futureFooterProgress = this.futureFooter.findViewById(R.id.footer_progress_bar);
        this.futureFooterText = (TextView) this.futureFooter.findViewById(R.id.footer_title);
        this.futureListView.addFooterView(this.futureFooter);
        this.futureEmptyView = findViewById(R.id.movie_empty_future_ly);
        this.futureListView.setEmptyView(this.futureEmptyView);
        this.nowAdapter = new MovieListAdapter(this);
        this.nowListView.setAdapter(this.nowAdapter);
        this.futureAdapter = new MovieListAdapter(this);
        this.futureListView.setAdapter(this.futureAdapter);
        this.handler = new MovieHandler(this);
        TaskReportManager.getInstance();
        List<SlideItem> slideList = ThunderModel.getInstance().getSlideList();
        // The first slide's data must be a TaskRecord, or this cast throws.
        this.firstTaskId = slideList.size() > 0 ? ((TaskRecord) slideList.get(0).data).taskId : null;
        this.guideView = findViewById(R.id.movie_guide_ly);
        this.guideGoSeeButton = (Button) findViewById(R.id.movie_guide_go_see);
        this.guideView.setOnClickListener(new GuideDismissListener(this));
        this.guideGoSeeButton.setOnClickListener(new GuideGoSeeListener(this));
        this.firstClick = BrothersApplication.getInstance().getSharedPreferences("thundermovie", Context.MODE_PRIVATE).getBoolean("firstclick", true);
        this.guideShown = BrothersApplication.getInstance().getSharedPreferences("thundermovie", Context.MODE_PRIVATE).getBoolean("showedguide", false);
        // The shared data manager loads its data each time the view is created.
        MovieDataManager.getInstance().loadData();
        return this.mPageRoot;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Messages with what 1000 still queued on the handler are dropped while the fragment is
        // paused.
        this.handler.removeMessages(1000);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume; switchTab requests data only when the selected cache is still
        // empty and not ended.
        List<MovieCategory> categories = MovieDataManager.getInstance().getCategories();
        if (categories.size() <= 0) {
            updateTabs();
            loadTopList(this.firstTaskId);
            return;
        }
        if (this.currentChannel == null || this.currentTab == null) {
            this.currentChannel = categories.get(0);
            this.currentTab = "new";
        }
        switchTab(this.currentTab, false, true);
    }
}
