/*
 * Shows the "open with" choices for one file: downloadable partner and recommended apps, then apps
 * already installed. launch stores the installed-app list in the static localApps, and onCreate
 * reads the path and source from the intent. refreshAppList rebuilds itemList from FilterLoader's
 * lists for the file's lowercase extension. An app that is already installed is moved to the group
 * of installed apps shown first, instead of being offered again. refreshAppList runs once in
 * onCreate and again when onAppListReady fires. The adapter, item click listener and task handler
 * all share itemList. Items of type 1001 carry a download URL, and items of type 1000 are
 * installed apps.
 */
package com.cyvolio.downloadprovider.openwith;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvolio.downloadprovider.commonview.ToastType;
import com.cyvolio.downloadprovider.commonview.ToastUtil;
import com.cyvolio.downloadprovider.display.CallbackHandler;
import com.cyvolio.downloadprovider.display.ImageConverter;
import com.cyvolio.downloadprovider.display.MessageCallback;
import com.cyvolio.downloadprovider.util.FileUtil;
import com.cyvolio.downloadprovider.model.TaskInfo2;
import com.cyvolio.downloadprovider.model.protocol.stat.StatReporter3;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.task.ThunderTask;
import com.cyvolio.downloadprovider.util.ImageLoader2;
import com.cyvolio.downloadprovider.util.ImageResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class OpenWithActivity extends ThunderTask implements
        View.OnClickListener, RefreshCallback {
    static List<ResolveInfo> localApps = null;
    String filePath;
    String fromSource;

    /**
     * These are not modes of display. Each value is passed to addRecommendApps as the most
     * recommended items to add in one branch of refreshAppList.
     */
    private static int MODE_EMPTY = 5;
    private static int MODE_PARTNER = 4;
    private static int MODE_RECOMMEND = 2;
    private static int MODE_ALL = 1;

    private TextView titleView;
    private ListView listView;
    CheckBox setCheckBox;
    private View upView;
    private View downView;
    OpenWithAdapter adapter;
    MessageCallback taskListener;
    CallbackHandler taskHandler;
    private FilterLoader filterManager;
    /**
     * Installed apps whose labels match a partner or recommended entry. addLocalApps lists them
     * first and skips them in its main pass, so no app appears twice.
     */
    private List<ResolveInfo> repeatApps;
    private ArrayList<AppFilterItem> partnerApps;
    private ArrayList<AppFilterItem> recommendApps;
    ArrayList<OpenWithItem> itemList;
    private boolean hasRecommendFlag;

    public OpenWithActivity() {
        this.repeatApps = new ArrayList<ResolveInfo>();
        this.partnerApps = new ArrayList<AppFilterItem>();
        this.recommendApps = new ArrayList<AppFilterItem>();
        this.itemList = new ArrayList<OpenWithItem>();
        this.hasRecommendFlag = false;
        this.adapter = new OpenWithAdapter(this, (byte) 0);
        this.taskListener = new TaskStateListener(this);
        this.taskHandler = new CallbackHandler(this.taskListener);
    }

    // Finds the installed app whose label matches the item's label
    static ResolveInfo findLocalApp(OpenWithActivity activity, OpenWithItem item) {
        // Matching here is exact and case-sensitive, and an installed app with an empty label
        // never matches. A null item returns null.
        if (item != null) {
            for (ResolveInfo resolveInfo : localApps) {
                String appLabel = resolveInfo.loadLabel(
                        activity.getPackageManager()).toString();
                if (appLabel != null && !appLabel.equals("")
                        && appLabel.equals(item.label)) {
                    return resolveInfo;
                }
            }
        }
        return null;
    }

    /**
     * The match ignores case and returns the first installed app found. It returns null when
     * localApps or the label is null.
     */
    private ResolveInfo findAppByLabel(String label) {
        ResolveInfo lableApp = null;
        if (localApps != null && label != null) {
            int appCount = localApps.size();
            PackageManager pm = getPackageManager();
            for (int index = 0; index < appCount; index++) {
                ResolveInfo resolveInfo = localApps.get(index);
                String appLabel = resolveInfo.loadLabel(pm).toString()
                        .toLowerCase();
                if (appLabel.equals(label.toLowerCase())) {
                    lableApp = resolveInfo;
                    break;
                }
            }
        }
        return lableApp;
    }

    /**
     * Walks recommendApps in order and adds up to recSize of the entries that are not installed.
     * An installed entry does not use up the quota; it is recorded in repeatApps instead. For
     * example, if recSize is 2 and the list is [installed, X, Y, Z], the method adds X and Y and
     * records the installed one.
     */
    private void addRecommendApps(int recSize) {
        if (recommendApps != null && recommendApps.size() > 0) {
            new StringBuilder("addRecApptoList recSize=").append(recSize)
                    .append(",before mList.size()=")
                    .append(this.itemList.size());
            int recCount = 0;
            for (AppFilterItem appInfo : recommendApps) {
                if (recCount >= recSize) {
                    break;
                } else {
                    if (findAppByLabel(appInfo.label) == null) {
                        OpenWithItem filterItem = new OpenWithItem(this,
                                (byte) 0);
                        filterItem.label = appInfo.label;
                        filterItem.size = appInfo.size;
                        filterItem.iconUrl = appInfo.iconUrl;
                        filterItem.extra = appInfo.extra;
                        filterItem.downloadUrl = appInfo.downloadUrl;
                        filterItem.type = 1001;
                        this.itemList.add(filterItem);
                        // The item's current index in itemList is passed with taskHandler. That
                        // works only because items are appended and never reordered before the
                        // adapter reads them. A non-null result means the bitmap is available at
                        // once.
                        ImageResult result = ImageLoader2
                                .getInstance()
                                .loadImage(appInfo.iconUrl, this.taskHandler, null,
                                        this.itemList.indexOf(filterItem));
                        if (result != null) {
                            filterItem.icon = result.bitmap;
                        }
                        ++recCount;
                    } else if (this.repeatApps.indexOf(findAppByLabel(appInfo.label)) == -1) {
                        this.repeatApps.add(findAppByLabel(appInfo.label));
                    }
                }
            }
            new StringBuilder("addRecApptoList after mList.size()=").append(
                    this.itemList.size());
        }
    }

    /**
     * The app list is handed over through a static field, not the intent, so a later launch
     * replaces it for any instance still open. The new-task flag lets a context that is not an
     * Activity start this screen.
     */
    public static void launch(Context context, List<ResolveInfo> apps,
            String filePath, String fromSource) {
        Intent intent = new Intent();
        intent.setClass(context, OpenWithActivity.class);
        intent.putExtra("path", filePath);
        intent.putExtra("from", fromSource);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        localApps = apps;
        context.startActivity(intent);
    }

    /**
     * The pass is the same on every call: clear, add one partner app, then add recommended apps,
     * and installed apps too when there are any. hasUserIntent is true only on the onAppListReady
     * refresh, so the stat report is not sent by the first refresh in onCreate.
     */
    private void refreshAppList(boolean hasUserIntent) {
        this.itemList.clear();
        String fileExt = FileUtil.getExtensionOrDefault(filePath, "null")
                .toLowerCase(Locale.getDefault()).trim();
        if (fileExt != null) {
            this.partnerApps = this.filterManager.getPartnerApps(fileExt);
            if (partnerApps != null) {
                new StringBuilder("has partner app size=").append(
                        partnerApps.size());
            }
            this.recommendApps = this.filterManager.getRecommendApps(fileExt);
            if (recommendApps != null) {
                new StringBuilder("has rec app size=").append(
                        recommendApps.size());
            }
        }
        // The partner entry goes in first so that the recommended count below can depend on
        // whether one was added.
        addPartnerApps();
        if ((localApps != null && localApps.size() > 0)
                || this.hasRecommendFlag) {
            this.titleView.setText(getString(R.string.open_has_app_title));
            // Example: three apps are installed and one partner app is added, so listSize is 1.
            // hasRecommendFlag is false, so one recommended app is added (MODE_ALL). With no
            // partner app added, two are added (MODE_RECOMMEND).
            int listSize = this.itemList.size();
            if (listSize > 0) {
                if (listSize == 1 && this.hasRecommendFlag) {
                    addRecommendApps(MODE_RECOMMEND);
                } else {
                    addRecommendApps(MODE_ALL);
                }
            } else {
                addRecommendApps(MODE_RECOMMEND);
            }
            // Installed apps go in last, after every recommendation, so the entries they match in
            // repeatApps are already collected.
            addLocalApps();
        } else {
            this.titleView.setText(getString(R.string.open_no_app_title));
            if (hasUserIntent) {
                StatReporter3.reportOpenFile(1, fileExt,
                        this.fromSource);
            }
            // With nothing installed, up to four recommendations follow a partner entry, or up to
            // five when there is none.
            if (this.itemList.size() > 0) {
                addRecommendApps(MODE_PARTNER);
            } else {
                addRecommendApps(MODE_EMPTY);
            }
        }
        this.adapter.notifyDataSetChanged();
        // A screen with no choices is closed at once and a toast is shown.
        if (this.itemList == null || this.itemList.size() == 0) {
            finish();
            ToastType toastType = ToastType.XLTOAST_TYPE_ALARM;
            ToastUtil.showToast(this, "找不到适合的应用打开文件");
        }
    }

    /**
     * Only the first partner app that is not installed is added, because of the break. Installed
     * partner apps that come before it are recorded in repeatApps, and those after it are not
     * checked.
     */
    private void addPartnerApps() {
        if (partnerApps != null && partnerApps.size() > 0) {
            new StringBuilder("addPartnerAppToList before mList.size()=")
                    .append(this.itemList.size());
            for (AppFilterItem filterApp : partnerApps) {
                ResolveInfo repeatApp = findAppByLabel(filterApp.label);
                if (repeatApp != null) {
                    if (this.repeatApps.indexOf(repeatApp) == -1) {
                        this.repeatApps.add(repeatApp);
                    }
                } else {
                    OpenWithItem filterItem = new OpenWithItem(this, (byte) 0);
                    filterItem.label = filterApp.label;
                    filterItem.size = filterApp.size;
                    filterItem.iconUrl = filterApp.iconUrl;
                    filterItem.extra = filterApp.extra;
                    filterItem.downloadUrl = filterApp.downloadUrl;
                    filterItem.type = 1001;
                    this.itemList.add(filterItem);
                    ImageResult result = ImageLoader2
                            .getInstance()
                            .loadImage(filterApp.iconUrl, this.taskHandler, null,
                                    this.itemList.indexOf(filterItem));
                    if (result != null) {
                        filterItem.icon = result.bitmap;
                    }
                    break;
                }
            }
            new StringBuilder("addPartnerAppToList after mList.size()=").append(
                    this.itemList.size());
        }
    }

    // Starts a download task for a recommended app
    static void downloadApp(OpenWithActivity activity, OpenWithItem item) {
        if (item != null && item.downloadUrl != null) {
            new StringBuilder("downloadFile url = ").append(item.downloadUrl);
            // The download URL is passed both as the source and in the argument after the size,
            // with the item's label, a size of 0 and a TaskInfo2 built with 3.
            TaskInfo2 taskInfo = new TaskInfo2(3, item.downloadUrl, null);
            activity.createLocalTask(item.downloadUrl, item.label, 0L,
                    item.downloadUrl, null, null, 0, taskInfo, null);
        }
    }

    /**
     * Icons are drawn from each app's drawable through the PackageManager on the calling thread,
     * one app at a time.
     */
    private void addLocalApps() {
        if (localApps != null) {
            new StringBuilder("addLoacalAppToList mRepeatList.size()=").append(
                    this.repeatApps.size()).append(",mLocalAppList.size()=")
                    .append(localApps.size());
            new StringBuilder("mRepeatList.size()=").append(this.repeatApps.size());
            // Apps matching a recommendation come first, in the order they were found, and then
            // every other installed app in the order of localApps.
            for (ResolveInfo repeatApp : this.repeatApps) {
                OpenWithItem appItem = new OpenWithItem(this, (byte) 0);
                PackageManager pm = getPackageManager();
                appItem.label = repeatApp.loadLabel(pm).toString();
                appItem.icon = ImageConverter.fromDrawable(repeatApp.loadIcon(pm));
                appItem.type = 1000;
                this.itemList.add(appItem);
            }
            int appCount = localApps.size();
            new StringBuilder("before addLoacl mList.size()=").append(
                    this.itemList.size());
            for (int index = 0; index < appCount; index++) {
                ResolveInfo app = localApps.get(index);
                if (this.repeatApps.indexOf(app) == -1) {
                    OpenWithItem appItem = new OpenWithItem(this,
                            (byte) 0);
                    PackageManager pm = getPackageManager();
                    appItem.label = app.loadLabel(pm).toString();
                    appItem.icon = ImageConverter.fromDrawable(app.loadIcon(pm));
                    appItem.type = 1000;
                    this.itemList.add(appItem);
                }
            }
            new StringBuilder("after addLoacl mList.size()=").append(
                    this.itemList.size());
        }
    }

    /**
     * Called through RefreshCallback once FilterLoader has new lists, so the screen is rebuilt
     * with them and the open-file stat can be sent.
     */
    @Override
    public final void onAppListReady() {
        refreshAppList(true);
    }

    /**
     * Taps on the space above or below the list close the screen without a choice.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.open_bg_up:
        case R.id.open_bg_down: {
            finish();
        }
            break;
        default:
            break;
        }
    }

    /**
     * onCreate reads extras without a null check, so launch, which sets both "path" and "from", is
     * the expected way in.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        this.filePath = intent.getExtras().getString("path");
        this.fromSource = intent.getExtras().getString("from");
        requestWindowFeature(1);
        setContentView(R.layout.open_with);
        this.upView = findViewById(R.id.open_bg_up);
        this.downView = findViewById(R.id.open_bg_down);
        this.upView.setOnClickListener(this);
        this.downView.setOnClickListener(this);
        this.titleView = (TextView) findViewById(R.id.open_title);
        this.listView = (ListView) findViewById(R.id.open_list);
        this.setCheckBox = (CheckBox) findViewById(R.id.open_set);
        this.listView.setAdapter(this.adapter);
        this.adapter.notifyDataSetChanged();
        this.listView.setOnItemClickListener(new ItemClickListener(this));
        // The filter loader and its callback must exist before refreshAppList, which reads the
        // partner and recommended lists from it at once.
        this.filterManager = new FilterLoader(this);
        this.filterManager.setRefreshCallback(this);

        refreshAppList(false);
        super.onCreate(savedInstanceState);
    }

    /**
     * Only the stored intent is replaced. filePath and fromSource keep their values until onCreate
     * runs again.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        setIntent(intent);
        super.onNewIntent(intent);
    }
}
