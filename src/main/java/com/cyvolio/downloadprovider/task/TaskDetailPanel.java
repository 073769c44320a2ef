/*
 * Drives the detail screen for one download task, filling views from a TaskInfo and turning clicks
 * and async results into DownloadService, login, share and dialog calls. init must run first: it
 * loads the task and its saved stats, creates the handler, registers it with DownloadService,
 * binds every view and starts the related-resource request. updateViews then redraws the name,
 * cover, action button, progress, statistics rows, panels, clip gallery and video-play state on
 * each refresh. Package-level static helpers that take the panel let the listener and handler
 * classes built with it act on its state. destroy unregisters the handler, stops the worker
 * threads, drops bitmaps and clears the activity, so nothing using the activity may run after it.
 */
package com.cyvolio.downloadprovider.task;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.cyvolio.downloadprovider.base.ApkInfo;
import com.cyvolio.downloadprovider.base.ApkInfoLoader;
import com.cyvolio.downloadprovider.base.BitmapUtils;
import com.cyvolio.downloadprovider.base.DensityUtils;
import com.cyvolio.downloadprovider.base.DeviceInfo;
import com.cyvolio.downloadprovider.base.NetworkHelper;
import com.cyvolio.downloadprovider.base.StorageHelper;
import com.cyvolio.downloadprovider.commonview.XLToast;
import com.cyvolio.downloadprovider.commonview.dialog.XLProgressDialog;
import com.cyvolio.downloadprovider.commonview.dialog.XLTwoButtonDialog;
import com.cyvolio.downloadprovider.commonview.dialog.XLWaitingDialog;
import com.cyvolio.downloadprovider.app.FileCategory;
import com.cyvolio.downloadprovider.core.FileCategoryHelper;
import com.cyvolio.downloadprovider.core.SettingsManager;
import com.cyvolio.downloadprovider.frame.MainTabActivity;
import com.cyvolio.downloadprovider.member.login.LoginManager;
import com.cyvolio.downloadprovider.member.pay.config.PayConfig;
import com.cyvolio.downloadprovider.member.pay.net.PaymentTask;
import com.cyvolio.downloadprovider.model.CountController;
import com.cyvolio.downloadprovider.model.TaskCountManager;
import com.cyvolio.downloadprovider.model.TaskInfo2;
import com.cyvolio.downloadprovider.model.TaskRecordManager;
import com.cyvolio.downloadprovider.model.protocol.AppIconLoader;
import com.cyvolio.downloadprovider.model.protocol.stat.StatReporter3;
import com.cyvolio.downloadprovider.notification.NotificationHelper;
import com.cyvolio.downloadprovider.openwith.OpenWithHelper;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.request.RequestManager;
import com.cyvolio.downloadprovider.service.DownloadService;
import com.cyvolio.downloadprovider.service.TaskInfo;
import com.cyvolio.downloadprovider.share2.ShareParam;
import com.cyvolio.downloadprovider.share2.SharePathUtil;
import com.cyvolio.downloadprovider.share2.ShareStatistics;
import com.cyvolio.downloadprovider.share2.WeiboShareHelper;
import com.cyvolio.downloadprovider.share.wechat.WeChatShareManager;
import com.cyvolio.downloadprovider.task.create.BtFileExplorerActivity;
import com.cyvolio.downloadprovider.task.util.RelatedResource;
import com.cyvolio.downloadprovider.task.util.RelatedResourceRequest;
import com.cyvolio.downloadprovider.task.util.RelatedResourceResult;
import com.cyvolio.downloadprovider.task.util.ResourceChooserDialog;
import com.cyvolio.downloadprovider.task.util.ResourceMoreEntry;
import com.cyvolio.downloadprovider.task.util.TaskFileHelper;
import com.cyvolio.downloadprovider.task.view.AcceleratePanelView;
import com.cyvolio.downloadprovider.task.view.HighSpeedCallback;
import com.cyvolio.downloadprovider.task.view.KeyLinearLayout;
import com.cyvolio.downloadprovider.task.view.LiXianPanelView;
import com.cyvolio.downloadprovider.task.view.NonBgLinearLayout;
import com.cyvolio.downloadprovider.util.CidGenerator;
import com.cyvolio.downloadprovider.util.FileNameUtil;
import com.cyvolio.downloadprovider.util.SizeFormatter;
import com.cyvolio.downloadprovider.util.ThunderCodec;
import com.cyvolio.downloadprovider.util.ThunderLinkEncoder;
import com.cyvolio.downloadprovider.util.FileTypeUtil;
import com.cyvolio.downloadprovider.util.ImageInfo;
import com.cyvolio.downloadprovider.util.ImageLoader2;
import com.cyvolio.downloadprovider.util.ImageUtil;
import com.cyvolio.downloadprovider.util.helper.ScreenUtil;
import com.cyvolio.downloadprovider.util.helper.UrlUtil;
import com.cyvolio.downloadprovider.vod.protocol.VideoFormat;
import com.cyvolio.downloadprovider.vod.protocol.VodListener;
import com.cyvolio.downloadprovider.vod.protocol.VodManager;
import com.cyvolio.downloadprovider.web.WebLauncher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Most state lives in package-private fields so that the listener, handler and thread classes in
 * this package, each built with this panel, can read and change it directly.
 */
public class TaskDetailPanel {

    public static boolean isSupported() {
        return false;
    }

    /**
     * Also used as the tag for the related-resource request in init and as the value of the "good"
     * key in the weibo share parameters.
     */
    static final String TAG = TaskDetailPanel.class.getSimpleName();

    private View shareLayoutTencent;
    private View shareLayoutSina;
    private View shareLayoutQrcode;

    /**
     * Counts play-url requests started by updateVodInfo; a new request is made only while it is
     * below 3.
     */
    private int vodRetryCount = 0;
    Button vodStartButton = null;
    TextView vodDetailText = null;
    private LinearLayout vodLayout = null;
    /**
     * A fresh Object is created for each play-url request and handed to VodManager along with
     * vodListener.
     */
    Object vodRequestToken = null;
    private boolean isVideoTask = false;
    /**
     * While this is url_obtaining or url_obtained, updateVodInfo returns early, so no second
     * request overlaps or repeats a successful one.
     */
    UrlObtainState vodState = UrlObtainState.unknow;
    VodListener vodListener = new TaskDetailHolder(this);

    private NonBgLinearLayout newBgLayout = null;
    ImageView bgBehindImage = null;
    ImageView bgFrontImage = null;
    private ImageView coverImage = null;
    private ImageView defaultIconImage = null;
    private ImageView videoIconImage = null;
    private View videoIconLayout = null;
    private View commonInfoLayout = null;
    private View operateLayout = null;
    private ImageView stateImage = null;
    private TextView stateText = null;
	private SeekBar progressBar = null;
    private ImageView accelerateBarImage = null;
    private View taskNameLayout = null;
    TextView taskNameText = null;
    private ImageView nameExpandImage = null;
    private TextView videoProgressText = null;
    private TextView leftTimeText = null;
    private View speedLayout = null;
    private TextView speedText = null;
    private TextView videoStateText = null;
    private LinearLayout galleryContent = null;
    private ImageView galleryDivider = null;
    private TextView resourceTitle = null;
    private LinearLayout resourceContent = null;
    private ImageView resourceDivider = null;
    View resourceMoreBtn = null;
	ImageView resourceSrcDivider = null;

    private TextView infoFirstText = null;
    private TextView infoSecondText = null;
    private TextView infoThirdText = null;
    private TextView infoForthText = null;
    private TextView infoFifthText = null;
    private TextView infoSixthText = null;
    private TextView infoSeventhText = null;
    private ImageView infoFirstDivider = null;

    private AcceleratePanelView acceleratePanel = null;
    LiXianPanelView lixianPanel = null;

    private View weixinShare = null;
    private View weixinFriendShare = null;
    View moreShare = null;

    private XLTwoButtonDialog tipDialog = null;
    private XLWaitingDialog waitDialog = null;
    XLTwoButtonDialog mobileNetDialog = null;
    XLTwoButtonDialog vipDialog = null;
    XLTwoButtonDialog redownloadDialog = null;
    /**
     * Filled by encodeQrCode from DownloadService; onDeleteResult prefers it over the task's own
     * url when it re-creates a deleted task for a redownload.
     */
    String downloadUrl = null;
    XLProgressDialog redownloadingDialog = null;
    ResourceChooserDialog resourceChooser = null;
    private ImageView qrcodeImage = null;
    private Dialog qrcodeDialog = null;
    private View qrcodeView = null;

    /**
     * Taken from the activity in init; several methods read this field rather than the TaskInfo
     * they were passed, so both must refer to the same task.
     */
    TaskInfo taskInfo = null;
    /**
     * Given to the accelerate panel in init so its high-speed requests come back to this panel.
     */
    private final HighSpeedCallback acceleratePanelListener = new HighSpeedCallbackImpl(this);
    TaskDetailHandler handler = null;

    /**
     * Holds the highest speed and the finish time. init loads it from TaskCountManager and it may
     * be null; getSpeedText and updateViews create an empty one on demand.
     */
    CountController.TaskCountInfo taskCountInfo = null;
    /**
     * Start time in milliseconds; 0 means the start-time row has not been written yet, and
     * updateViews writes that row only while it is 0.
     */
    long startTime = 0;
    /**
     * Once true, updateViews stops starting the QR worker thread; onDeleteResult clears it so a
     * redownloaded task gets a new code.
     */
    boolean qrcodeGenerated = false;

    final View.OnClickListener clickListener = new TaskDetailClickListener(this);

    private Paint textPaint = new Paint();

    private boolean hasShared = false;
    Bitmap qrcodeBitmap = null;
    /**
     * Set in init when the task is already in state 3 and no saved stats exist; every speed and
     * time statistic then shows "--".
     */
    boolean noSpeedStats = false;
    private int qrcodeWidth = 0;
    private TaskDetailThread updateThread = null;
    /**
     * True while a QR worker thread is running or being started, so updateViews does not start a
     * second one.
     */
    boolean isUpdating = false;
    boolean isLocalTaskCreated = false;
    long taskFileSize = 0;

    TaskDetailActivity activity = null;
    private int posterSize = 0;
    private boolean isLargeView = false;
    boolean isExpandedInfo = false;
    /**
     * Name-animation heights in pixels, measured once by measureNameHeights and used by
     * animateNameExpand to grow or shrink the name view by stepHeight per step.
     */
    int collapsedHeight = 0;
    int expandedHeight = 0;
    int stepHeight = 0;

    // lines of the task name as laid out by the name TextView
    private ArrayList<String> lineTexts = new ArrayList<String>();
    /**
     * Reused by refreshNameLines; it is emptied rather than reallocated on each call.
     */
    private StringBuilder textBuilder = null;
    /**
     * Last name written to the name view; updateViews compares against it so the line split is
     * recomputed only when the name changes.
     */
    private String taskName = null;

    LoginManager loginManager = null;
    private WeChatShareManager weixinShareHelper = null;
    private ShareParam shareInfo = null;

    PopupWindow morePopup = null;

    private MultiFormatWriter qrEncoder = null;
    ImageInfo coverInfo = null;
    private Thread loadThread = null;
    ImageInfo posterInfo = null;
    /**
     * Id returned by the related-resource request; -1 until init runs, and destroy cancels the
     * request only when it is set.
     */
    private int registeredId = -1;
    RelatedResourceResult resourceInfo = null;

    /**
     * Four slots, one per clip image; the slot index is the clip index used in loader keys,
     * gallery view ids and addClipImage.
     */
    PosterHolder[] clipItems = {new PosterHolder(), new PosterHolder(), new PosterHolder(), new PosterHolder()};
    /**
     * Two progress values on a 0..10000 scale: index 0 for the original channel, index 1 for the
     * total download; created on first use.
     */
    private int[] progressValues = null;

    public TaskDetailPanel(TaskDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Shares to a single WeChat friend (channel 0 of the share helper). fillShareInfo runs before
     * getShareHelper so that on the first call the helper is built with a filled, non-null
     * ShareParam; later calls refill that same object in place.
     */
    static void shareToWeixinFriend(TaskDetailPanel panel) {
        if (!NetworkHelper.isNetworkAvailable(panel.activity)) {
            XLToast.show(panel.activity.getApplicationContext(),
                    panel.getStringById(R.string.net_not_available));
        } else {
            panel.fillShareInfo();
            WeChatShareManager shareHelper = panel.getShareHelper();
            if (!shareHelper.apiWrapper.isInstalled()) {
                XLToast.show(panel.activity.getApplicationContext(),
                        panel.getStringById(R.string.install_weixin));
            } else {
                shareHelper.share(0);
                StatReporter3.reportShare("11001", "friend");
            }
        }
    }

    /**
     * Same flow as the friend share but for the timeline (channel 1), with an extra check that the
     * installed WeChat supports this API, showing an upgrade toast otherwise.
     */
    static void shareToWeixinTimeline(TaskDetailPanel panel) {
        if (!NetworkHelper.isNetworkAvailable(panel.activity)) {
            XLToast.show(panel.activity.getApplicationContext(),
                    panel.getStringById(R.string.net_not_available));
        } else {
            panel.fillShareInfo();
            WeChatShareManager shareHelper = panel.getShareHelper();
            if (!shareHelper.apiWrapper.isInstalled()) {
                XLToast.show(panel.activity.getApplicationContext(),
                        panel.getStringById(R.string.install_weixin));
            } else if (!shareHelper.apiWrapper.isApiSupported()) {
                XLToast.show(panel.activity.getApplicationContext(),
                        panel.getStringById(R.string.install_new_weixin));
            } else {
                shareHelper.share(1);
                StatReporter3.reportShare("11001", "firendcicle");
            }
        }
    }

    /**
     * The popup is built once and reused: its three share entries use the shared click listener,
     * back-key and touch listeners close it, and it is 150dp wide with -2 (WRAP_CONTENT) height
     * and is focusable.
     */
    static void showMorePopup(TaskDetailPanel panel) {
        if (panel.morePopup == null) {
            KeyLinearLayout layout = (KeyLinearLayout) LayoutInflater.from(panel.activity)
                    .inflate(R.layout.task_detail_more_share_pw, null);
            layout.findViewById(R.id.task_detail_share_tencent_weibo).setOnClickListener(panel.clickListener);
            layout.findViewById(R.id.task_detail_share_sina_weibo).setOnClickListener(panel.clickListener);
            layout.findViewById(R.id.task_detail_share_qrcode).setOnClickListener(panel.clickListener);
            panel.morePopup = new PopupWindow(layout, DensityUtils.dipToPx(panel.activity, 150.0F), -2, true);
            panel.morePopup.setAnimationStyle(R.style.PopupBottomAnim);
            layout.setOnKeyEventListener(new BackKeyListener(panel));
            layout.setOnTouchListener(new OutsideTouchListener(panel));
            panel.morePopup.setOutsideTouchable(true);
        }
        // Showing only when not already visible keeps a repeated tap from stacking a second
        // showAtLocation call, which positions it 10dp from the right and 51dp from the bottom.
        if (!panel.morePopup.isShowing()) {
            int x = DensityUtils.dipToPx(panel.activity, 10.0F);
            int y = DensityUtils.dipToPx(panel.activity, 51.0F);
            // 85 = Gravity.RIGHT | Gravity.BOTTOM
            panel.morePopup.showAtLocation(panel.moreShare, 85, x, y);
        }
    }

    /**
     * Returns true only if the popup was open and has now been closed, so a key or touch handler
     * can tell whether it consumed the event.
     */
    static boolean dismissMorePopup(TaskDetailPanel panel) {
        boolean dismissed = false;
        if (panel.morePopup != null && panel.morePopup.isShowing()) {
            panel.morePopup.dismiss();
            dismissed = true;
        }
        return dismissed;
    }

    /**
     * Needs resourceInfo, which is set only by onRelatedResources; a "more" entry of any type
     * other than 1 is ignored.
     */
    static void openMoreResources(TaskDetailPanel panel) {
        ResourceMoreEntry entry = panel.resourceInfo.moreEntry;
        if (entry != null && entry.type == 1) {
            StatReporter3.reportTaskAction(4017, null, null);
            WebLauncher.getInstance();
            WebLauncher.openUrl(panel.activity, entry.url, entry.title);
        }
    }

    /**
     * Clears the field and returns null so a caller can forget the dialog in a single expression.
     */
    static XLTwoButtonDialog clearVipDialog(TaskDetailPanel panel) {
        panel.vipDialog = null;
        return null;
    }

    static XLTwoButtonDialog clearRedownloadDialog(TaskDetailPanel panel) {
        panel.redownloadDialog = null;
        return null;
    }

    /**
     * Closes any earlier progress dialog before building a new one, so at most one is referenced;
     * a failure while building or showing is printed and otherwise ignored.
     */
    static void showRedownloadingDialog(TaskDetailPanel panel) {
        panel.dismissRedownloadDialog();
        try {
            panel.redownloadingDialog = new XLProgressDialog(panel.activity);
            panel.redownloadingDialog.setMessage(panel.getStringById(R.string.download_list_redownloading));
            panel.redownloadingDialog.setOnKeyListener(new BackKeyDismissListener(panel));
            panel.redownloadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static XLTwoButtonDialog clearMobileNetDialog(TaskDetailPanel panel) {
        panel.mobileNetDialog = null;
        return null;
    }

    /**
     * Stores a newly loaded clip in its slot only when the slot has no bitmap yet. Returns the
     * clip's position among loaded clips, used as the gallery insert index, or -1 when the image
     * is empty or the slot was already filled.
     */
    static int addClipImage(TaskDetailPanel panel, ImageInfo info, int clipIndex) {
        int position = -1;
        if (info != null && info.bitmap != null) {
            PosterHolder item = panel.clipItems[clipIndex];
            // Example: slots 0 and 2 hold bitmaps and slot 3 now loads; countLoadedClips(3) counts
            // slots 0, 2 and 3 from -1 and returns 2, so the view goes in third place.
            if (item.posterInfo == null || item.posterInfo.bitmap == null) {
                item.posterInfo = info;
                position = panel.countLoadedClips(clipIndex);
            }
        }
        return position;
    }

    /**
     * Returns the result of OpenWithHelper when a file is opened that way, else 0. An installed
     * apk (status 4) is launched, or the main tab is opened when it is this app's own package;
     * other apks are opened without a stat report, torrents start BT task creation, and all other
     * files are opened with a report.
     */
    private int openTaskFile(String fileName, String filePath) {
        int openType = 0;
        if (FileTypeUtil.isApkFile(fileName)) {
            ApkInfo info = ApkInfoLoader.getApkInfo(activity.getBaseContext(), filePath);
            // 4: the apk is already installed
            if (ApkInfoLoader.getApkStatus(activity.getBaseContext(), info) == 4) {
                String pkg = info.getPackageName();
                if (pkg != null && pkg.equals(activity.getPackageName())) {
                    MainTabActivity.openTab(activity, "thunder", null);
                } else {
                    ApkInfoLoader.openApp(activity.getBaseContext(), pkg);
                }
            } else {
                openType = openWith(filePath, null);
            }
        } else if (FileTypeUtil.isTorrentFile(fileName)) {
            BtFileExplorerActivity.StartCreateBtTask(activity, filePath, 9);
        } else {
            openType = openWith(filePath, "openwith");
        }
        return openType;
    }

    /**
     * Formats the string resource with the value and colors it in two spans: the highlight color
     * covers everything before the trailing value and the secondary color covers the value itself.
     * The value must sit at the end of the formatted text for the split to land right.
     */
    private SpannableString buildHighlightText(int stringResId, String highlightText) {
        int highColor = activity.getResources().getColor(R.color.download_list_option_selected);
        int normalColor = activity.getResources().getColor(R.color.task_detail_secondary_text);
        String fullText = getFormattedString(stringResId, highlightText);
        SpannableString spannableString = new SpannableString(fullText);
        int length = highlightText.length();
        // Example: if the formatted text is 12 characters and the value "2MB/s" is 5, characters
        // 0..6 get the highlight color and 7..11 the normal color.
        spannableString.setSpan(new ForegroundColorSpan(highColor), 0, fullText.length() - length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(normalColor), fullText.length() - length, fullText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    private String getFormattedString(int stringResId, Object... highlightText) {
        return activity.getString(stringResId, highlightText);
    }

    /**
     * Values of 0 or below mean no time was recorded and are shown as "--"; others are formatted
     * in the default locale.
     */
    private static String formatDate(long timeMillis) {
        String strTime;
        if (timeMillis > 0) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            Date date = new Date(timeMillis);
            strTime = format.format(date);
        } else {
            strTime = "--";
        }
        return strTime;
    }

    /**
     * Builds the weibo text parameters. A statistic is added only when it carries a real value,
     * and the "good" key appears only when at least one statistic was added; channel 9 gets a
     * different head text from the other channels.
     */
    private HashMap<String, String> buildShareParams(int type, String strMaxSpeed,
                                                     String strAcceleration, String strSaveTime) {
        boolean isShow = false;
        HashMap<String, String> hashmap = new HashMap<String, String>();
        if (9 == type) {
            hashmap.put("head", "@示例应用");
        } else {
            hashmap.put("head", "@exampleapp");
        }
        hashmap.put("filename", taskName);
        // The zero saved-time text is "0" followed by the seconds unit, matching what updateViews
        // produces when no whole unit is present.
        String strSpeedZero = 0 + getStringById(R.string.task_detail_second);
        if (!"--".equals(strMaxSpeed) && !"0B/s".equals(strMaxSpeed)) {
            hashmap.put("taskhispeed", strMaxSpeed);
            isShow = true;
        }
        if (!"--".equals(strAcceleration) && !"0B".equals(strAcceleration)) {
            hashmap.put("accelerate", strAcceleration);
            isShow = true;
        }
        if (!"--".equals(strSaveTime) && !strSpeedZero.equals(strSaveTime)) {
            hashmap.put("save", strSaveTime);
            isShow = true;
        }
        if (isShow) {
            hashmap.put("good", TAG);
        }
        return hashmap;
    }

    /**
     * Walks the tree depth-first and returns absolute paths of plain files only. A null or missing
     * path gives an empty list, a plain file gives itself, and a directory that cannot be listed
     * (listFiles returns null) adds nothing.
     */
    private List<String> listFilesRecursively(String path) {
        List<String> result = new ArrayList<String>();
        if (path != null) {
            File target = new File(path);
            if (target.exists()) {
                if (target.isDirectory()) {
                    File[] files = target.listFiles();
                    if (files != null) {
                        for (File file : files) {
                            if (file.isDirectory()) {
                                result.addAll(listFilesRecursively(file.getAbsolutePath()));
                            } else if (file.isFile()) {
                                result.add(file.getAbsolutePath());
                            }
                        }
                    }
                } else if (target.isFile()) {
                    result.add(path);
                }
            }
        }
        return result;
    }

    /**
     * Hands the saved image path and parameters to WeiboShareHelper; the last flag tells it
     * whether the image is a real QR code or the fallback icon.
     */
    private void shareToWeibo(int weiboType, String uri, String strType,
                              HashMap<String, String> hashmap, boolean qrcodeString) {
        WeiboShareHelper.share(activity, weiboType, uri, hashmap, strType, qrcodeString);
        new StringBuilder("shareToWeibo weiboType=")
        	.append(weiboType).append(",filePath=")
        	.append(uri).append(",shareFrom=")
        	.append(strType).append(",hasQrcode=")
        	.append(qrcodeString);
    }

    /**
     * Rebuilds the name text from the cached lineTexts. Expanded mode joins every line with
     * newlines. Collapsed mode also appends every line, but line type-1 is shortened by
     * truncateText and followed by an ellipsis; with type 2 that is the second line. When
     * showImage is set the arrow is updated to match.
     */
    private void refreshNameLines(int type, boolean isExpanded, boolean showImage) {
        TextView textView = taskNameText;
        ArrayList<String> rows = lineTexts;
        if (textBuilder == null) {
            textBuilder = new StringBuilder();
        } else {
            textBuilder.delete(0, textBuilder.length());
        }
        if (rows != null && !rows.isEmpty()) {
            int rowsCount = rows.size();
            if (isExpanded) {
                for (int i = 0; i < rowsCount; i++) {
                    if (rowsCount - 1 == i) {
                        textBuilder.append(rows.get(i));
                    } else {
                        textBuilder.append(rows.get(i));
                    }
                    if (i < rowsCount - 1) {
                        textBuilder.append("\n");
                    }
                }
            } else {
                // Passing -1 in collapsed mode matches no index, so no line is shortened.
                for (int i = 0; i < rowsCount; i++) {
                    if (type - 1 == i) {
                        textBuilder.append(truncateText(rows.get(i))).append('…');
                    } else {
                        textBuilder.append(rows.get(i));
                    }
                    if (i < rowsCount - 1) {
                        textBuilder.append("\n");
                    }
                }
            }
        }
        textView.setText(textBuilder.toString());
        if (showImage) {
            updateExpandArrow(true, isExpanded);
        }
    }

    /**
     * Builds a new chooser on each call. Its url list holds loaded slots in slot order, so the
     * position from countLoadedClips is the index of the tapped clip in that list; for example,
     * with slots 0 and 2 loaded, tapping slot 2 opens item 1.
     */
    static void showClipGallery(TaskDetailPanel panel, int clipIndex) {
        int position = panel.countLoadedClips(clipIndex);
        panel.resourceChooser = new ResourceChooserDialog(panel.activity);
        panel.resourceChooser.initViews();
        ResourceChooserDialog chooser = panel.resourceChooser;
        ArrayList<String> urls = new ArrayList<String>(4);
        PosterHolder[] items = panel.clipItems;
        int length = items.length;
        for (int i = 0; i < length; i++) {
            ImageInfo info = items[i].posterInfo;
            if (info != null && info.bitmap != null) {
                urls.add(items[i].posterUrl);
            }
        }
        chooser.setImageUrls(urls);
        panel.resourceChooser.setCurrentIndex(position);
        panel.resourceChooser.show();
    }

    /**
     * Handles the result of a delete; 0 means success and also removes the stored record. A
     * showing redownload progress dialog marks the delete as the first half of a redownload, so
     * success re-creates the task instead of showing the plain delete toast.
     */
    static void onDeleteResult(TaskDetailPanel panel, int result, TaskInfo info) {
        if (result == 0) {
            panel.activity.getApplicationContext();
            TaskRecordManager.remove(info.mTaskId);
        }
        if (panel.redownloadingDialog != null) {
            if (result != 0) {
                panel.dismissRedownloadDialog();
                XLToast.show(panel.activity.getApplicationContext(), "重下失败");
            } else {
                // The new task is created from the service url if known, else the task's own url,
                // else from its cid and gcid with a parameter that carries no url.
                TaskInfo2 param = new TaskInfo2(2, panel.downloadUrl, info.mRefUrl);
                if (panel.downloadUrl != null) {
                    panel.activity.createLocalTask(panel.downloadUrl, info.mFileName, info.mFileSize, info.mRefUrl, null,
                            info.mPosterUrl, 0, param, panel.handler);
                } else if (info.mUrl != null) {
                    panel.activity.createLocalTask(info.mUrl, info.mFileName, info.mFileSize, info.mRefUrl, null,
                            info.mPosterUrl, 0, param, panel.handler);
                } else {
                    TaskInfo2 cidParam = new TaskInfo2(2, null, null);
                    panel.activity.createLocalTaskByCid(info.mFileName, info.mFileSize, info.cid, info.gcid,
                            info.mPosterUrl, 0, cidParam, panel.handler);
                }
                // Resets the statistics so the new download starts with a fresh max speed, start
                // time and QR code instead of the deleted task's values.
                panel.isLocalTaskCreated = true;
                panel.taskFileSize = info.mFileSize;
                panel.taskCountInfo = new CountController.TaskCountInfo();
                panel.noSpeedStats = false;
                panel.startTime = 0L;
                panel.qrcodeGenerated = false;
            }
        } else if (result == 0) {
            XLToast.show(panel.activity.getApplicationContext(), "删除成功");
        } else {
            XLToast.show(panel.activity.getApplicationContext(), "删除失败");
        }
    }

    /**
     * Builds the QR bitmap once. isUpdating is cleared in every path, so if encoding leaves
     * qrcodeGenerated false, the next updateViews may start another attempt.
     */
    static void generateQrcode(TaskDetailPanel panel, TaskInfo info) {
        if (panel.qrcodeGenerated) {
            panel.isUpdating = false;
        } else {
            panel.isUpdating = true;
            Bitmap bitmap;
            try {
                bitmap = panel.encodeQrCode(info);
            } catch (WriterException e) {
                e.printStackTrace();
                bitmap = null;
            }
            // A failed encode stores null, which showQrcodeDialog and shareWeibo replace with the
            // fallback icon.
            if (bitmap != null) {
                panel.qrcodeBitmap = bitmap;
            } else {
                panel.qrcodeBitmap = null;
            }
            panel.isUpdating = false;
        }
    }

    /**
     * Applies a finished operation to this panel's task only; a TaskInfo for another task id is
     * ignored. Every case clears the operating flag, which re-enables the action button on the
     * next redraw.
     */
    static void onTaskOperated(TaskDetailPanel panel, TaskInfo info, int operation, long errorCode) {
        if (info != null && info.mTaskId == panel.taskInfo.mTaskId) {
            switch (operation) {
                case 0:
                    if (info.mIsOperating) {
                        info.mIsOperating = false;
                    }
                    break;
                case 1:
                    if (info.mIsOperating) {
                        info.mIsOperating = false;
                    }
                    break;
                case 2:
                    if (info.mIsOperating) {
                        info.mIsOperating = false;
                    }
                    break;
                case 3:
                    info.mIsOperating = false;
                    break;
                case 4:
                    info.mIsOperating = false;
                    try {
                        // For operation 4 a shared SD card is reported first and stops the checks,
                        // so the no-space toast (error code 112) shows only when the card is not
                        // shared; both toasts show only while the activity is in the foreground.
                        if (StorageHelper.isSdCardShared()) {
                            if (panel.activity.isForeground()) {
                                XLToast.show(panel.activity.getApplicationContext(),
                                        panel.getStringById(R.string.download_list_sd_shared));
                            }
                            break;
                        }
                        if (errorCode == 112L && panel.activity.isForeground()) {
                            XLToast.show(panel.activity.getApplicationContext(),
                                    panel.getStringById(R.string.download_list_no_enough_space));
                        }
                        break;
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                default:
                    info.mIsOperating = false;
                    break;
            }
            // Redraws with isDisplay true, which lets updateViews stamp a finish time if the task
            // has just completed.
            if (panel.activity.isForeground()) {
                panel.updateViews(info, true);
            }
        }
    }

    static void requestHighSpeed(TaskDetailPanel panel, TaskInfo info, boolean fromLogin) {
        panel.startHighSpeed(info, fromLogin);
    }

    /**
     * Ignores null or empty results. The "more" button and its divider appear only for an entry of
     * type 1.
     */
    static void onRelatedResources(TaskDetailPanel panel, RelatedResourceResult result) {
        if (result != null && result.resources != null && !result.resources.isEmpty()) {
            panel.resourceInfo = result;
            ResourceMoreEntry entry = result.moreEntry;
            if (entry != null && entry.type == 1) {
                panel.resourceMoreBtn.setVisibility(View.VISIBLE);
                panel.resourceSrcDivider.setVisibility(View.VISIBLE);
            }
            List<RelatedResource> resources = result.resources;
            int i = resources.size() - 1;
            int count = 0;
            // show at most 6 resources, starting from the last one
            for (; i >= 0 && count < 6; i--, count++) {
                String key = "detail_relres#" + String.valueOf(i);
                RelatedResource resource = resources.get(i);
                panel.addResourceView(ImageLoader2.getInstance().loadImage(resource.imageUrl, panel.handler, key, i).bitmap, i);
            }
        }
    }

    /**
     * Runs at most once per cover: coverInfo is set to a placeholder before the thread starts, so
     * later calls see it non-null and return. The thread is sized to the screen width and the
     * background layout height plus 10dp.
     */
    private void loadBackground(ImageInfo info) {
        if (info != null && info.bitmap != null && coverInfo == null) {
            coverInfo = new ImageInfo(null, null);
            int widthPixels = activity.getResources().getDisplayMetrics().widthPixels;
            int height = newBgLayout.getHeight() + DensityUtils.dipToPx(activity, 10.0F);
            loadThread = new Thread(new PosterBitmapRunnable(this, info, widthPixels, height));
            loadThread.start();
        }
    }

    /**
     * Caches the name's wrapped lines from the TextView layout. Before the view is laid out
     * getLayout returns null and nothing is cached, so recomputeNameLines can fill it later. reset
     * empties the cache when the name has changed.
     */
    private void computeNameLines(boolean reset) {
        if (reset) {
            lineTexts.clear();
        }
        if (lineTexts.isEmpty()) {
            Layout layout = taskNameText.getLayout();
            if (layout != null) {
                String text = layout.getText().toString();
                int rowCount = layout.getLineCount();
                for (int i = 0; i < rowCount; i++) {
                    int start = layout.getLineStart(i);
                    int end = layout.getLineEnd(i);
                    lineTexts.add(i, text.substring(start, end));
                }
                // More than two lines shows the arrow and collapses the text to two lines with the
                // second shortened.
                if (rowCount > 2) {
                    nameExpandImage.setVisibility(View.VISIBLE);
                    refreshNameLines(2, false, false);
                } else {
                    // After a rename to two lines or fewer the arrow is hidden, and an expanded
                    // view is shrunk back to its collapsed height.
                    if (reset) {
                        updateExpandArrow(false, false);
                        if (collapsedHeight > 0 && isExpandedInfo) {
                            taskNameText.setHeight(collapsedHeight);
                        }
                    }
                }
            }
        }
    }

    /**
     * Hiding uses INVISIBLE rather than GONE, so the arrow's space is kept and the name layout
     * does not shift.
     */
    private void updateExpandArrow(boolean isVisible, boolean isExpand) {
        if (isVisible) {
            if (isExpand) {
                nameExpandImage.setVisibility(View.VISIBLE);
                nameExpandImage.setImageResource(R.drawable.arrow_up);
            } else {
                nameExpandImage.setVisibility(View.VISIBLE);
                nameExpandImage.setImageResource(R.drawable.arrow_down);
            }
        } else {
            nameExpandImage.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns the child index whose tag parses to the given resource index, or -1. Tags that are
     * null or not numbers are skipped.
     */
    private int findResourceIndex(int name) {
        int index = -1;
        int childCount = resourceContent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = resourceContent.getChildAt(i);
            String text = (String) childView.getTag();
            int nameIndex = -1;
            try {
                if (text != null) {
                    nameIndex = Integer.parseInt(text);
                }
            } catch (NumberFormatException e) {}
            if (name == nameIndex) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Opens the file through OpenWithHelper and returns its result; the platform event is reported
     * only when a source label is given.
     */
    private int openWith(String uri, String from) {
        int type = OpenWithHelper.openFile(uri);
        if (from != null) {
            StatReporter3.reportPlatformEvent(DeviceInfo.getDeviceId(), activity.getResources().getString(R.string.version),
            		activity.getResources().getString(R.string.pid),
            		activity.getResources().getString(R.string.product_id), from, type, uri);
        }
        return type;
    }

    /**
     * Starts high-speed acceleration once login and flow checks pass. It does nothing while a
     * login is running; when not logged in it starts a login whose listener retries with the same
     * task.
     */
    private void startHighSpeed(TaskInfo info, boolean fromLogin) {
        if (loginManager.isLogging()) {
            XLToast.show(activity.getApplicationContext(), "正在登录中，请稍候...");
        } else {
            if (loginManager.isLogged()) {
                boolean isVip = loginManager.isPlatinumVip();
                // A user who is not a platinum VIP and has no remaining flow cannot start: pay
                // status 1 shows a delay toast, status 2 re-reads the VIP flag and retries if it
                // is now set, and any other status opens the type 1 buy dialog.
                if (loginManager.getRemainingFlow() <= 0L && !isVip) {
                    int payStatus = loginManager.getPayStatus();
                    if (payStatus == 1) {
                        XLToast.show(activity.getApplicationContext(),
                                "订单处理有网络延迟，请稍后重试。若有疑问请致电客服400-000-0000", 3);
                    } else if (payStatus == 2) {
                        if (loginManager.isPlatinumVip()) {
                            startHighSpeed(info, fromLogin);
                        } else {
                            XLToast.show(activity.getApplicationContext(),
                                    "订单处理有网络延迟，请稍后重试。若有疑问请致电客服400-000-0000", 3);
                        }
                    } else {
                        showBuyDialog(1);
                    }
                } else if (DownloadService.getInstance() != null) {
                    // The bar image slides from 120dp left of the screen to 120dp past its right
                    // edge over 2000 ms, playing once more (repeat mode 1, RESTART) before
                    // acceleration is requested.
                    accelerateBarImage.setVisibility(View.VISIBLE);
                    ImageView barImage = accelerateBarImage;
                    int offset = DensityUtils.dipToPx(activity, 120.0F);
                    float toX = offset + ScreenUtil.getScreenWidth(activity);
                    TranslateAnimation animation = new TranslateAnimation(0 - offset, toX, 0.0F, 0.0F);
                    animation.setDuration(2000L);
                    animation.setInterpolator(new AccelerateDecelerateInterpolator());
                    animation.setFillAfter(true);
                    animation.setFillEnabled(false);
                    animation.setRepeatCount(1);
                    animation.setRepeatMode(1);
                    barImage.startAnimation(animation);
                    DownloadService.getInstance().startHighSpeed(info);
                }
            } else {
                loginManager.login(activity, new LoginRetryListener(this, info, fromLogin), 3);
            }
            // Redraws in every path except the logging-in toast, so the button state follows the
            // call just made.
            updateViews(info, false);
        }
    }

    /**
     * Ignores indices outside the resource list, which is read from resourceInfo and therefore
     * needs onRelatedResources to have run.
     */
    static void openRelatedResource(TaskDetailPanel panel, int index) {
        List<RelatedResource> resources = panel.resourceInfo.resources;
        if (index >= 0 && index < resources.size()) {
            RelatedResource resource = resources.get(index);
            StatReporter3.reportTaskAction(4017, null, null);
            WebLauncher.getInstance();
            WebLauncher.openUrl(panel.activity, resource.url, resource.name);
        }
    }

    static void handleCoverInfo(TaskDetailPanel panel, ImageInfo info) {
        panel.loadCoverInfo(info);
    }

    /**
     * loadBackground is handed the ImageInfo before its bitmap is replaced with a rounded 90x125dp
     * copy with corner radius 8. The background is built only once the large layout is ready
     * (isLargeView).
     */
    private void loadCoverInfo(ImageInfo imageInfo) {
        if (imageInfo != null && imageInfo.bitmap != null) {
            if (isLargeView) {
                loadBackground(imageInfo);
            }
            imageInfo.bitmap = ImageUtil.createRoundedBitmap(
            		imageInfo.bitmap,
            		8,
            		DensityUtils.dipToPx(activity, 90.0F),
            		DensityUtils.dipToPx(activity, 125.0F));
        }
    }

    /** The buy dialog of the type; a VIP price not known yet is asked of the server first. */
    private void showBuyDialog(final int type) {
        // A zero original price means prices are not loaded yet; the request callback rebuilds the
        // text from PayConfig whatever the request returns.
        if (PayConfig.getInstance().originalPrice != 0) {
            showBuyDialog(buildVipText(type));
            return;
        }
        new PaymentTask().requestVipPrices(String.valueOf(loginManager.getUserId()),
                (bean, requestType, state) -> showBuyDialog(buildVipText(type)), activity);
    }

    /**
     * Any earlier buy dialog is closed and dropped first, so only one is referenced; the right
     * button opens payment and the left one closes the dialog.
     */
    private void showBuyDialog(String subVipText) {
        if (vipDialog != null) {
            try {
                if (vipDialog.isShowing()) {
                    vipDialog.dismiss();
                }
                vipDialog = null;
            } catch (Exception npe) {
            	npe.printStackTrace();
            }
        }
        vipDialog = new XLTwoButtonDialog(activity);
        vipDialog.setRightButtonText("立即开通");
        vipDialog.setLeftButtonText("取消");
        vipDialog.setContent(subVipText);
        vipDialog.setContentMargin(DensityUtils.dipToPx(activity
        		.getApplicationContext(), 6.0F));
        vipDialog.applyContentStyle();
        vipDialog.setRightButtonListener(new OpenPaymentClickListener(this));
        vipDialog.setLeftButtonListener(new ConfirmDismissClickListener(this));
        vipDialog.setCanceledOnTouchOutside(true);
        vipDialog.show();
    }

    // position of the clip among the loaded clips up to clipIndex, or -1
    private int countLoadedClips(int clipIndex) {
        PosterHolder[] items = clipItems;
        int length = items.length;
        int count = -1;
        // Example: with slots 0, 1 and 3 loaded, clipIndex 3 counts three loaded slots up from -1
        // and returns 2; clipIndex 2 returns 1 even though slot 2 is empty.
        for (int i = 0; i < length && i < clipIndex + 1; i++) {
            PosterHolder item = items[i];
            if (item != null && item.posterInfo != null && item.posterInfo.bitmap != null) {
                count++;
            }
        }
        return count;
    }

    static Context getAppContext(TaskDetailPanel panel) {
        return panel.activity.getApplicationContext();
    }

    /**
     * Returns the text minus a tail at least 3 width units wide, counting characters above code
     * 128 as 2 units and others as 1, so the appended ellipsis has room.
     */
    private static String truncateText(String source) {
        String destString = source;
        if (source != null && source.length() > 0) {
            int rowLen = 0;
            int i = source.length() - 1;
            for (; i >= 0; i--) {
                if (source.charAt(i) > 128) {
                    rowLen += 2;
                } else {
                    rowLen += 1;
                }
                // Example: "abcdef" stops at index 3 after three 1-unit characters and returns
                // "abc"; two wide characters "中文字" stop at index 1 and return "中".
                if (2 + 1 <= rowLen) {
                    break;
                }
            }
            // When the loop reaches index 0 or runs out, as with "ab", the text is returned
            // unchanged.
            if (i > 0) {
                destString = source.substring(0, i);
            }
        }
        return destString;
    }

    static void refreshActivityTask(TaskDetailPanel panel, TaskInfo info) {
        panel.activity.refreshTask(info);
    }

    static void requestBackground(TaskDetailPanel panel, ImageInfo info) {
        panel.loadBackground(info);
    }

    private Bitmap encodeQrCode(TaskInfo info) throws WriterException {
        Bitmap bitmap = null;
        new StringBuilder("encodeQrCode taskId=").append(info.mTaskId);
        if (qrEncoder == null) {
            qrEncoder = new MultiFormatWriter();
        }
        int codeSize = DensityUtils.dipToPx(activity, 200.0F);
        String contents;
        // Each step runs only if the previous source returned null.
        if (1 != info.mTaskType && 7 != info.mTaskType) {
            downloadUrl = DownloadService.getInstance().getDownloadTaskUrl(info.mTaskId);
            new StringBuilder("getDownloadTaskUrl url = ").append(downloadUrl);
            String url = downloadUrl;
            if (url == null) {
                url = info.mUrl;
            }
            if (url == null) {
                url = getDownloadUrl(taskInfo);
            }
            if (url != null) {
                if (url.toLowerCase(Locale.getDefault()).startsWith("thunder://")) {
                    String thunderUrl = url.endsWith("/") ? (String) url.subSequence(0, url.length() - 1) : url;
                    String originalUrl = DownloadService.getInstance().decodeThunderUrl(thunderUrl);
                    if (originalUrl != null) {
                        url = originalUrl;
                    }
                }
                try {
                    contents = new String(url.getBytes("UTF-8"), "UTF-8");
                } catch (Exception e) {
                	contents = null;
                }
            } else {
                contents = null;
            }
        } else {
            // With no info hash the contents stay null and no bitmap is made.
            String hash = DownloadService.getInstance().getInfoHash(info.mTaskId);
            if (hash != null) {
                contents = "magnet:?xt=urn:btih:" + hash;
                new StringBuilder("share url = ").append(contents);
            } else {
                contents = null;
            }
        }
        new StringBuilder("qrcode encode url[").append(contents).append("]");
        if (contents != null) {
            // Payload layout: the URL-encoded "fileName=<name>;" prefix, if the task has a name,
            // followed by the URL-encoded form of the decoded url.
            StringBuilder contentBuilder = new StringBuilder();
            if (!TextUtils.isEmpty(info.mFileName)) {
                String fileName = "fileName=" + info.mFileName + ";";
                try {
					fileName = URLEncoder.encode(fileName, "UTF-8");
				} catch (Exception e) {
					e.printStackTrace();
					fileName = null;
				}
                contentBuilder.append(fileName);
            }
            String strUrl;
            try {
				strUrl = URLEncoder.encode(UrlUtil.decode(contents), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				strUrl = null;
			}
            if (!TextUtils.isEmpty(strUrl)) {
                contentBuilder.append(strUrl);
			}
            contents = contentBuilder.toString();
            new StringBuilder("func encodeQrCode : encode url = ").append(contents);
            try {
                // The matrix is requested at 200dp square; any failure while encoding or filling
                // the bitmap is swallowed, leaving the method to return null.
                BitMatrix matrix = qrEncoder.encode(contents,
                        BarcodeFormat.QR_CODE,
                        codeSize,
                        codeSize);
                int width = matrix.width;
                int height = matrix.height;
                if ((width > 0) && (height > 0)) {
                    int[] pixels = new int[width * height];
                    for (int y = 0; y < height; y++) {
                        for (int x = 0; x < width; x++) {
                            // Set modules get -16777216 (opaque black in ARGB); the rest stay 0,
                            // which is fully transparent, and showQrcodeDialog puts a white
                            // background behind the image.
                            if (matrix.get(x, y)) {
                                pixels[y * width + x] = -16777216;
                            }
                        }
                    }
                    bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    try {
                        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
                    } catch (Exception e) {
                        throw new WriterException("Bitmap#setPixels() error!");
                    }
                }
            } catch (Exception e) {}
        }
        // Marks generation done when the task has a size or a payload was built, even if encoding
        // produced no bitmap, so updateViews will not retry.
        if (info.mFileSize > 0 ||
        	contents != null) {
            qrcodeGenerated = true;
        }
        return bitmap;
    }

    private View findView(int id) {
        return activity.findViewById(id);
    }

    static boolean isActivityForeground(TaskDetailPanel panel) {
        return panel.activity.isForeground();
    }

    private String getStringById(int resId) {
        return activity.getString(resId);
    }

    /**
     * Builds the share link. A task with no url but a cid or gcid gets a generated link run
     * through ThunderLinkEncoder. Other tasks get a magnet link (types 1 and 7) or their
     * thunder-encoded url, then a "#name=" suffix, and the whole string is URL-encoded; the cid
     * link is not URL-encoded.
     */
    private static String getDownloadUrl(TaskInfo task) {
        String srcurl = "";
        String url = task.mUrl;
        String fileName = task.mFileName;
        new StringBuilder("OrignalUrl == ").append(url);
        String cid = task.cid;
        String gcid = task.gcid;
        // tasks without an url but with cid/gcid are shared through a gcid link
        boolean isCidTask = (url == null || "".equals(url)) && ((cid != null && !"".equals(cid)) || (gcid != null && !"".equals(gcid)));
        // fid is "cid|size|gcid", with an empty gcid part when gcid is null; example: cid "C",
        // size 100, no gcid gives "C|100|". A missing cid makes fid empty.
        if (isCidTask) {
        	long fileSize = task.mFileSize;
            StringBuilder linkBuilder = new StringBuilder("http://gcidtask.example/").append(fileName + "?");
            String sSize = String.valueOf(fileSize);
            String fid;
            if (cid == null || "".equals(cid)) {
                fid = "";
            } else {
                String sGcid = gcid == null ? "" : gcid;
                fid = cid.concat("|").concat(sSize).concat("|").concat(sGcid);
            }
            srcurl = ThunderLinkEncoder.encode(linkBuilder.append("fid=" + fid + "&")
                    .append("tid=" + CidGenerator.hash(fid) + "&")
                    .append("srcid=" + String.valueOf(1) + "&")
                    .append("verno=" + String.valueOf(1)).toString());
        } else {
            if (1 == task.mTaskType ||
            	7 == task.mTaskType) {
                String hash = DownloadService.getInstance().getInfoHash(task.mTaskId);
                if (hash != null) {
                    srcurl = "magnet:?xt=urn:btih:" + hash;
                    new StringBuilder("ManagetUrl== ").append(srcurl);
                }
            } else {
                srcurl = ThunderLinkEncoder.encode(url);
                new StringBuilder("Thunder== ").append(srcurl);
            }
            // The name is encoded with ThunderCodec from the platform-default byte encoding of the
            // file name.
            if (!"".equals(fileName)) {
                String encodedName = ThunderCodec.encode(fileName.getBytes());
                srcurl = srcurl.concat("#name=").concat(encodedName);
            }
            try {
                srcurl = URLEncoder.encode(srcurl, "UTF-8");
            } catch (UnsupportedEncodingException e) {
            	e.printStackTrace();
            }
        }
        return srcurl;
    }

    /**
     * Dispatches the action-button tap on the task state. States 0 and 1 pause, 2 starts through
     * handleTaskAction, 3 opens or offers a redownload, 4 restarts after storage and network
     * checks, and other states do nothing.
     */
    static void onOperateClick(TaskDetailPanel panel, TaskInfo info) {
        switch (info.mTaskState) {
            case 0:
                panel.pauseWaitingTask(info);
                break;
            case 1:
                panel.pauseRunningTask(info);
                break;
            case 2:
                panel.handleTaskAction(info);
                break;
            case 3:
                {
                    String fileName = info.mFileName;
                    String filePath = TaskFileHelper.getFilePath(info);
                    File file = new File(filePath);
                    // For non-BT tasks a missing file leads to a redownload offer only when
                    // storage state is 1; otherwise a missing-card toast shows. A zero-size file
                    // is reported invalid rather than opened.
                    if (info.mTaskType != 1 && info.mTaskType != 7) {
                        if (!file.exists()) {
                            if (TaskFileHelper.getStorageState(info) != 1) {
                                XLToast.show(panel.activity.getApplicationContext(),
                                        panel.getStringById(R.string.download_list_sd_noexist));
                            } else {
                                if (panel.redownloadDialog != null) {
                                    try {
                                        if (panel.redownloadDialog.isShowing()) {
                                            panel.redownloadDialog.dismiss();
                                        }
                                        panel.redownloadDialog = null;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // The confirm button carries the task so the redownload can delete
                                // and re-create it; cancelling just clears the dialog reference.
                                panel.redownloadDialog = new XLTwoButtonDialog(panel.activity);
                                panel.redownloadDialog.setContent(panel.getStringById(R.string.download_list_redownload_task));
                                panel.redownloadDialog.setRightButtonText(panel.getStringById(R.string.createtask_download));
                                panel.redownloadDialog.setLeftButtonText(panel.getStringById(R.string.cancel));
                                panel.redownloadDialog.setOnCancelListener(new CancelDismissListener(panel));
                                panel.redownloadDialog.setRightButtonListener(new TaskInfoConfirmClickListener(panel, info));
                                panel.redownloadDialog.show();
                            }
                        } else if (info.mFileSize == 0L) {
                            XLToast.show(panel.activity.getApplicationContext(),
                                    panel.getStringById(R.string.download_list_invalid_file));
                        } else {
                            panel.openTaskFile(fileName, filePath);
                        }
                    } else if (file.exists()) {
                        // For BT and magnet tasks the path is a folder: exactly one file inside is
                        // opened directly, any other count opens the file list.
                        if (file.isDirectory()) {
                            List<String> list = panel.getLocalFiles(panel.taskInfo);
                            if (list != null && list.size() == 1) {
                                panel.openWith(list.get(0), "openwith");
                            } else {
                                panel.activity.showBtFileList();
                            }
                        } else {
                            panel.openTaskFile(fileName, filePath);
                        }
                    } else {
                        XLToast.show(panel.activity.getApplicationContext(),
                                panel.getStringById(R.string.task_detail_file_noexist));
                    }
                    // The completion notification is cleared unless the file is an apk; the path
                    // is reported in every case.
                    if (!FileTypeUtil.isApkFile(fileName)) {
                        NotificationHelper.getInstance(panel.activity).cancelNotification(info);
                    }
                    StatReporter3.reportFilePath(filePath);
                    break;
                }
            case 4:
                {
                    // Storage must be in state 1 before a restart; any other state shows the
                    // shared-card toast.
                    if (info != null && TaskFileHelper.getStorageState(info) != 1) {
                        XLToast.show(panel.activity.getApplicationContext(),
                                panel.getStringById(R.string.download_list_sd_shared));
                        break;
                    }
                    if (NetworkHelper.isNetworkAvailable(panel.activity)) {
                        if (NetworkHelper.isMobileNetwork(panel.activity)) {
                            // On mobile data, with the alert setting on, the user must confirm in
                            // a dialog; with it off a toast warns and the task starts at once.
                            if (SettingsManager.getInstance().isMobileNetworkAlertEnabled()) {
                                panel.showMobileNetDialog(info);
                                break;
                            }
                            XLToast.show(panel.activity.getApplicationContext(),
                                    panel.activity.getResources().getString(R.string.toast_gprs));
                            // The operating flag blocks repeat taps until onTaskOperated clears
                            // it, and the redraw shows the disabled button before the resume
                            // request is sent.
                            if (DownloadService.getInstance() != null && !info.mIsOperating) {
                                info.mIsOperating = true;
                                panel.updateViews(info, false);
                                panel.startTask(info);
                            }
                            break;
                        }
                        if (DownloadService.getInstance() != null && !info.mIsOperating) {
                            info.mIsOperating = true;
                            panel.updateViews(info, false);
                            panel.startTask(info);
                        }
                        break;
                    }
                    XLToast.show(panel.activity.getApplicationContext(),
                            panel.getStringById(R.string.net_disable));
                    break;
                }
            default:
                break;
        }
    }

    /**
     * Builds the buy-dialog text: type 1 describes high-speed acceleration, type 2 offline
     * acceleration, and other types add no intro. A price of 0 in PayConfig means unknown and
     * shows "--".
     */
    private static String buildVipText(int type) {
    	StringBuilder priceStr = new StringBuilder();
        PayConfig config = PayConfig.getInstance();
        int realDiscountInt = config.discountPrice;
        String realDiscount = realDiscountInt == 0 ? "--" : String.valueOf(realDiscountInt);
        int originalPriceInt = config.originalPrice;
        String originalPrice;
        if (originalPriceInt == 0) {
        	originalPrice = "--";
        } else {
        	originalPrice = String.valueOf(originalPriceInt);
        }
        boolean isDiscounted = config.isDiscounted;
        switch (type) {
        case 1:
        	priceStr.append("你未开通白金会员\n开通即享受高速通道加速及1000G高速流量。");
            break;
        case 2:
        	priceStr.append("你未开通白金会员\n开通即享受离线空间加速。");
            break;
        default:
            break;
        }
        // When a discount is active both prices are shown; otherwise only the original price.
        if (isDiscounted) {
        	priceStr.append("\n促销期间折扣优惠：");
  	        priceStr.append(realDiscount);
  	        priceStr.append("元/月 (原价");
  	        priceStr.append(originalPrice);
  	        priceStr.append("元/月)");
        } else {
        	priceStr.append("\n会员价格:");
        	priceStr.append(originalPrice);
        	priceStr.append(" 元/月");
        }
        return priceStr.toString();
    }

    // highest speed seen for the task
    private String getSpeedText(TaskInfo task) {
        // Also samples the speed: each call while the task runs (state 1) raises the stored
        // maximum, so this runs on every redraw. Example: a stored max of 300 KB/s and a current
        // 450 KB/s give 450 KB/s; a stored 0 on a stopped task shows "--".
        String maxSpeed;
        if (noSpeedStats) {
            maxSpeed = "--";
        } else {
            if (task.mTaskState == 1) {
                if (taskCountInfo == null) {
                	taskCountInfo = new CountController.TaskCountInfo();
                    taskCountInfo.maxSpeed = task.mDownloadSpeed;
                } else if (task.mDownloadSpeed > taskCountInfo.maxSpeed) {
                	taskCountInfo.maxSpeed = task.mDownloadSpeed;
                }
            }
            if (taskCountInfo == null) {
            	taskCountInfo = new CountController.TaskCountInfo();
                taskCountInfo.maxSpeed = 0L;
            }
            if (taskCountInfo.maxSpeed == 0L &&
            	task.mTaskState != 1) {
                maxSpeed = "--";
            } else {
                maxSpeed = SizeFormatter.format(taskCountInfo.maxSpeed, true) + "/s";
            }
        }
        return maxSpeed;
    }

    /**
     * Clears the task's notification before asking the service to delete it; the service's answer
     * is returned as is.
     */
    static boolean deleteTask(TaskDetailPanel panel, TaskInfo task) {
        NotificationHelper.getInstance(panel.activity.getApplicationContext()).cancelNotification(task);
        return DownloadService.getInstance().deleteTask(task.mTaskId, 1, panel.handler);
    }

    /**
     * Null for a null task; otherwise every plain file under the task's path, which is empty if
     * the path is missing.
     */
    final List<String> getLocalFiles(TaskInfo task) {
        List<String> list = null;
        if (task != null) {
            String path = TaskFileHelper.getFilePath(task);
            list = listFilesRecursively(path);
        }
        return list;
    }

    /**
     * Prefers the task's preformatted size text and formats the raw byte count only when that is
     * null.
     */
    private static String getFileSizeText(TaskInfo task) {
        String text = task.mFileSizeString;
        if (text == null) {
            text = SizeFormatter.format(task.mFileSize, false);
        }
        return text;
    }

    /**
     * Clears the flag and returns false so a caller can use the result directly.
     */
    static boolean resetLocalTaskCreated(TaskDetailPanel panel) {
        panel.isLocalTaskCreated = false;
        return false;
    }

    static void stopActivityLoading(TaskDetailPanel panel) {
        panel.activity.setLoading(false);
    }

    /**
     * Result messages go to this panel's handler.
     */
    private boolean pauseTask(TaskInfo task) {
        return DownloadService.getInstance().pauseTask(task.mTaskId, handler);
    }

    /**
     * Closes the progress dialog shown during a redownload, not the confirmation dialog; any error
     * while closing is printed and ignored.
     */
    final void dismissRedownloadDialog() {
        if (redownloadingDialog != null) {
            try {
                if (redownloadingDialog.isShowing()) {
                    redownloadingDialog.dismiss();
                }
                redownloadingDialog = null;
            } catch (Exception npe) {
            	npe.printStackTrace();
            }
        }
    }

    // one step of the task name expand/collapse animation; message 512 schedules the next step
    static void animateNameExpand(TaskDetailPanel panel) {
        // Example: collapsed height 40px, line height 20px and 4 lines give an expanded height of
        // 4*20 + (40 - 2*20) = 80 and a step of 10, so expanding takes four 25 ms steps; the last
        // step may overshoot by up to one step.
        if (panel.isExpandedInfo) {
            if (panel.taskNameText.getHeight() < panel.expandedHeight) {
                panel.updateExpandArrow(true, true);
                panel.taskNameText.setHeight(panel.taskNameText.getHeight() + panel.stepHeight);
                panel.handler.sendEmptyMessageDelayed(512, 25L);
            } else {
                panel.refreshNameLines(-1, true, true);
            }
        } else if (panel.taskNameText.getHeight() >= panel.collapsedHeight + panel.stepHeight) {
            // Collapsing shrinks only while a full step still fits above the collapsed height; the
            // final pass redraws the text as two lines with the second shortened.
            panel.taskNameText.setHeight(panel.taskNameText.getHeight() - panel.stepHeight);
            panel.updateExpandArrow(true, false);
            panel.handler.sendEmptyMessageDelayed(512, 25L);
        } else {
            panel.refreshNameLines(2, false, true);
        }
    }

    /**
     * Resumes the task through the service; its reply arrives on this panel's handler.
     */
    final boolean startTask(TaskInfo task) {
        return DownloadService.getInstance().resumeTask(task.mTaskId, handler);
    }

    /**
     * Created once with whatever shareInfo holds at that moment, so fillShareInfo must have run
     * before the first call.
     */
    final WeChatShareManager getShareHelper() {
        if (weixinShareHelper == null) {
            weixinShareHelper = new WeChatShareManager(activity.getApplicationContext(),
            		shareInfo);
        }
        return weixinShareHelper;
    }

    /**
     * Any earlier dialog is closed and replaced. Here the left button starts the download and the
     * right button closes, the reverse of the buy dialog.
     */
    final void showMobileNetDialog(TaskInfo task) {
        if (mobileNetDialog != null) {
        	mobileNetDialog.dismiss();
            mobileNetDialog = null;
        }
        mobileNetDialog = new XLTwoButtonDialog(activity);
        mobileNetDialog.setContent(getStringById(R.string.net_change_mobile_continus_tips));
        mobileNetDialog.setLeftButtonText(getStringById(R.string.net_change_start_downloading));
        mobileNetDialog.setRightButtonText(getStringById(R.string.net_change_close));
        mobileNetDialog.setLeftButtonListener(new StartTaskClickListener(this, task));
        mobileNetDialog.setRightButtonListener(new DialogCancelClickListener(this));
        mobileNetDialog.show();
    }

    static void recomputeNameLines(TaskDetailPanel panel) {
        panel.computeNameLines(false);
    }

    /**
     * Requests four preview frames for video files only, and only when no slot has an image yet,
     * so the request set is made once per panel. A gcid is required.
     */
    private void loadClipImages() {
        FileCategory category = FileCategoryHelper.getCategory(taskInfo.mFileName);
        if (FileCategory.E_VIDEO_CATEGORY == category) {
            PosterHolder[] items = clipItems;
            boolean noClips = true;
            for (int i = 0; i < items.length; i++) {
                if (items[i].posterInfo != null) {
                    noClips = false;
                    break;
                }
            }
            if (noClips && taskInfo.gcid != null) {
                TaskInfo task = taskInfo;
                // The extension is the text after the last dot, or the whole name when there is no
                // dot.
                int dotIndex = task.mFileName.lastIndexOf(".");
                String extension = task.mFileName;
                if (dotIndex != -1) {
                    dotIndex++;
                    extension = extension.substring(dotIndex);
                }
                int width = DensityUtils.dipToPx(activity, 122.0F);
                int height = DensityUtils.dipToPx(activity, 73.0F);
                String gcid = task.gcid;
                PosterHolder[] clips = clipItems;
                // Each frame is requested at 122x73dp; frame numbers start at 2 for slot 0.
                for (int i = 0; i < clips.length; i++) {
                    String url = String.format(Locale.US,
                            "http://img.example/rimg?g=%1$s&scn=t9&st=4&si=%2$s&ss=1&s=%3$dX%4$d&p=%5$d", gcid,
                            extension, Integer.valueOf(width), Integer.valueOf(height), Integer.valueOf(i + 2));
                    new StringBuilder("clip_url[").append(url).append("]");
                    String key = "detail_clip#" + String.valueOf(i);
                    clips[i].posterInfo = ImageLoader2.getInstance().loadImage(url, handler, key, i);
                    clips[i].posterUrl = url;
                    // Only an image the loader returns at once is placed here; one that loads
                    // later has to reach the gallery through addClipImage.
                    if (clips[i].posterInfo.bitmap != null) {
                        int position = countLoadedClips(i);
                        if (-1 != position) {
                            addGalleryView(taskInfo, i, position);
                        }
                    }
                }
            }
        }
    }

    /**
     * Requests the poster once for video tasks that have a poster url, rounding it through
     * loadCoverInfo. Once a poster bitmap exists, coverImage is switched to the video icon view
     * and stays switched.
     */
    final void loadPosterImage(TaskInfo info) {
        Bitmap bitmap = null;
        FileCategory category = FileCategoryHelper.getCategory(taskInfo.mFileName);
        if (posterInfo == null && info.mPosterUrl != null
                && category.ordinal() == FileCategory.E_VIDEO_CATEGORY.ordinal()) {
            posterInfo = ImageLoader2.getInstance().loadImage(info.mPosterUrl, handler, "detail_poster", 0);
            loadCoverInfo(posterInfo);
        }
        if (posterInfo != null && posterInfo.bitmap != null) {
            coverImage = videoIconImage;
            defaultIconImage.setVisibility(View.GONE);
            videoIconLayout.setVisibility(View.VISIBLE);
            commonInfoLayout.setPadding(0, 0, 0, DensityUtils.dipToPx(activity, 7.0F));
            coverImage.setImageBitmap(posterInfo.bitmap);
        } else {
            int iconRes;
            Drawable drawable;
            // Without a poster the icon is chosen first by BT or magnet type, then by file
            // category; only software files try the app's own icon.
            if (taskInfo.mTaskType == 1) {
                iconRes = R.drawable.big_download_manager_bt;
                drawable = null;
            } else if (taskInfo.mTaskType == 7) {
                iconRes = R.drawable.big_download_manager_magnet;
                drawable = null;
            } else {
                switch (category) {
                    case E_VIDEO_CATEGORY:
                        iconRes = R.drawable.big_download_manager_video;
                        drawable = null;
                        break;
                    case E_MUSIC_CATEGORY:
                        iconRes = R.drawable.big_download_manager_music;
                        drawable = null;
                        break;
                    case E_BOOK_CATEGORY:
                        iconRes = R.drawable.big_download_manager_text;
                        drawable = null;
                        break;
                    case E_SOFTWARE_CATEGORY:
                        iconRes = R.drawable.big_download_manager_apk;
                        // An app icon is turned into a bitmap and rounded to 64dp (49dp + 15dp),
                        // computed once; all other categories use their resource drawable as is.
                        drawable = AppIconLoader.getInstance().getApkIcon(info);
                        break;
                    case E_PICTURE_CATEGORY:
                        iconRes = R.drawable.big_download_manager_image;
                        drawable = null;
                        break;
                    case E_ZIP_CATEGORY:
                        iconRes = R.drawable.big_download_manager_zip;
                        drawable = null;
                        break;
                    case E_TORRENT_CATEGORY:
                        iconRes = R.drawable.big_download_manager_torrent;
                        drawable = null;
                        break;
                    case E_OTHER_CATEGORY:
                        iconRes = R.drawable.big_download_manager_other;
                        drawable = null;
                        break;
                    default:
                        iconRes = R.drawable.big_download_manager_other;
                        drawable = null;
                        break;
                }
            }
            if (iconRes != 0) {
                if (drawable == null) {
                    drawable = activity.getResources().getDrawable(iconRes);
                    drawable.getIntrinsicWidth();
                    drawable.getIntrinsicHeight();
                } else {
                    if (posterSize == 0) {
                        posterSize = DensityUtils.dipToPx(activity, 49.0F)
                                + DensityUtils.dipToPx(activity, 15.0F);
                    }
                    bitmap = ImageUtil.createRoundedBitmap(BitmapUtils.drawableToBitmap(drawable, 0, 0), 8,
                            posterSize, posterSize);
                }
                if (bitmap != null) {
                    coverImage.setImageBitmap(bitmap);
                } else {
                    coverImage.setImageDrawable(drawable);
                }
            }
        }
    }

    /**
     * Shows progress on a 0..10000 scale for all states except 3, where the bar is hidden.
     * Example: 2,500 of 10,000 bytes gives 2500; a fully downloaded file gives exactly 10000; a
     * size of 0 gives 0.
     */
    private void updateProgressBar(TaskInfo info) {
        if (3 != info.mTaskState) {
            int[] rates = progressValues;
            if (progressValues == null) {
                rates = new int[]{0, 0};
                progressValues = rates;
            }
            if (taskInfo.mFileSize > 0) {
                rates[0] = (int) ((taskInfo.mOriginalChannelDownloadedSize == taskInfo.mFileSize) ?
                		10000 :
                		(taskInfo.mOriginalChannelDownloadedSize * 10000) / (taskInfo.mFileSize));
                rates[1] = (int) ((taskInfo.mDownloadedSize == taskInfo.mFileSize) ?
                		10000 :
                		(taskInfo.mDownloadedSize * 10000) / (taskInfo.mFileSize));
            } else {
                rates[0] = 0;
                rates[1] = 0;
            }
            progressBar.setMax(10000);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(rates[1]);
            // place the thumb at the current progress
            Drawable possesIcon = activity.getResources().getDrawable(R.drawable.task_detail_thumb);
            int intrinsicWidth = possesIcon.getIntrinsicWidth();
            int intrinsicHeight = possesIcon.getIntrinsicHeight();
            int width = progressBar.getMeasuredWidth();
            // Thumb x position is the larger of primary and secondary progress times the bar's
            // measured width over the max; example: width 500px and progress 2500 give 125px.
            // Before measurement the width is 0 and the thumb sits at 0.
            int max = progressBar.getMax();
            if (0 == max) {
                max = 0;
            } else {
                max = (int) ((1.0f * ((progressBar.getProgress() > progressBar.getSecondaryProgress()) ?
                		progressBar.getProgress() :
                		progressBar.getSecondaryProgress()
                ) * width) / max);
            }
            possesIcon.setBounds(max,
            		0,
            		max + intrinsicWidth,
            		intrinsicHeight);
            progressBar.setThumb(possesIcon);
            // The thumb is shifted by 85% of its own width from the track position.
            progressBar.setThumbOffset((int) (0.85F * intrinsicWidth));
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true only when offline acceleration was requested for a platinum VIP with the
     * service and task present. Every false result tells onLiXianClick to reset the panel; a
     * pending payment shows a delay toast and no payment opens the type 2 buy dialog.
     */
    final boolean toggleTask() {
        boolean needNext = true;
        if (loginManager.isPlatinumVip()) {
            if (taskInfo == null || DownloadService.getInstance() == null) {
            	XLToast.show(activity.getApplicationContext(), "操作失败，请稍后再试");
                needNext = false;
            } else {
                DownloadService.getInstance().startLiXianAccelerate(taskInfo.mTaskId, handler);
            }
        } else if (loginManager.getPayStatus() == 1 || loginManager.getPayStatus() == 2) {
            XLToast.show(activity.getApplicationContext(),
                    "订单处理有网络延迟，请稍后重试。若有疑问请致电客服400-000-0000", 3);
            needNext = false;
        } else {
            showBuyDialog(2);
            needNext = false;
        }
        return needNext;
    }

    static Resources getActivityResources(TaskDetailPanel panel) {
        return panel.activity.getResources();
    }

    /**
     * Copies the task's fields into one reused ShareParam; extUrl is the encoded share link from
     * getDownloadUrl.
     */
    final void fillShareInfo() {
        if (shareInfo == null) {
            shareInfo = new ShareParam();
        }
        ShareParam share = shareInfo;
        TaskInfo info = taskInfo;
        share.fileName = info.mFileName;
        share.fileSize = info.mFileSize;
        share.fileUrl = info.mUrl;
        share.taskId = info.mTaskId;
        share.appName = info.mAppName;
        share.fileCid = info.cid;
        share.fileGcid = info.gcid;
        share.posterUrl = info.mPosterUrl;
        share.extUrl = getDownloadUrl(info);
    }

    /**
     * Manages the video-play section. It is hidden for states 3, 4 and 5 and for types 1 and 7;
     * for video tasks a play-url request may start.
     */
    private void updateVodInfo(TaskInfo task) {
    	new StringBuilder("func updateVodInfo : taskType = ").append(task.mTaskType);
		if (4 == task.mTaskState
				|| 5 == task.mTaskState
				|| 3 == task.mTaskState
				|| 1 == task.mTaskType
				|| 7 == task.mTaskType
				) {
			vodLayout.setVisibility(View.GONE);
		} else if (isVideoTask) {
			// An outstanding or successful request stops here, so refreshes do not flood
			// VodManager.
			if (vodState == UrlObtainState.url_obtaining
					|| vodState == UrlObtainState.url_obtained) {
				return;
			}
			new StringBuilder("func updateVodInfo : start update , task = ").append(task);
			// Missing cid, gcid and url on taskInfo are filled from the given task, since the
			// request needs at least a url.
			if (task instanceof TaskInfo) {
				if (TextUtils.isEmpty(taskInfo.cid)) {
					taskInfo.cid = task.cid;
				}
				if (TextUtils.isEmpty(taskInfo.gcid)) {
					taskInfo.gcid = task.gcid;
				}
				if (TextUtils.isEmpty(taskInfo.mUrl)) {
					taskInfo.mUrl = task.mUrl;
				}
				// at most 3 play url requests
				if (!TextUtils.isEmpty(taskInfo.mUrl) && vodRetryCount < 3) {
					// The state is set before the request so a redraw during it returns early; a
					// request is made only while fewer than 3 have been made and the task has a
					// url.
					vodState = UrlObtainState.url_obtaining;
					vodRetryCount++;
					vodRequestToken = new Object();
					VodManager.getInstance()
							.requestPlayUrl(taskInfo.mFileName, taskInfo.cid, taskInfo.gcid,
									taskInfo.mFileSize, taskInfo.mUrl,
									VideoFormat.flv, vodRequestToken,
									vodListener);
				}
			}
		}
	}

    /**
     * Runs the background animation on the front image; its listener is built with this panel.
     */
    static void startBackgroundAnimation(TaskDetailPanel panel) {
        Animation animation = AnimationUtils.loadAnimation(panel.activity, R.anim.task_detail_bg_anim);
        animation.setAnimationListener(new NoOpAnimationListener(panel));
        panel.bgFrontImage.startAnimation(animation);
    }

    /**
     * Every path that does not start acceleration resets the panel, except the login path, whose
     * listener handles the result of the login.
     */
    static void onLiXianClick(TaskDetailPanel panel) {
        if (panel.loginManager.isLogging()) {
            XLToast.show(panel.activity.getApplicationContext(), "正在登录中，请稍候...");
            panel.lixianPanel.resetState();
        } else if (panel.loginManager.isLogged()) {
            if (!panel.toggleTask()) {
                panel.lixianPanel.resetState();
            }
        } else {
            panel.loginManager.login(panel.activity, new LoginStateListenerImpl(panel), 7);
        }
    }

    /**
     * Measures heights once, the first time collapsedHeight is 0; the extra collapsed space beyond
     * two lines is kept when expanded. Returns whether the name needs more than two lines.
     */
    static boolean measureNameHeights(TaskDetailPanel panel) {
        if (panel.collapsedHeight == 0) {
            panel.collapsedHeight = panel.taskNameText.getHeight();
            int lineCount = panel.taskNameText.getLineCount();
            int lineHeight = panel.taskNameText.getLineHeight();
            panel.expandedHeight = lineCount * lineHeight + (panel.collapsedHeight - lineHeight * 2);
            panel.stepHeight = lineHeight / 2;
        }
        return panel.taskNameText.getLineCount() > 2;
    }

    static void expandNameLines(TaskDetailPanel panel) {
        panel.refreshNameLines(-1, true, true);
    }

    /**
     * Adds or updates the view for one related resource. A child tagged with this index has its
     * image replaced; otherwise a new view is made. Tiles are 61dp square, or 90x126dp for video
     * and book tasks.
     */
    protected final View addResourceView(Bitmap icon, int index) {
        int childCount = resourceContent.getChildCount();
        int position = findResourceIndex(index);
        View view;
        if (-1 == position) {
            view = LayoutInflater.from(activity).inflate(R.layout.task_detail_resource_view, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.task_detail_resource_img);
            ImageView layerView = (ImageView) view.findViewById(R.id.task_detail_resource_img_layer);
            TextView nameView = (TextView) view.findViewById(R.id.task_detail_resource_name);
            int width = DensityUtils.dipToPx(activity, 61.0F);
            int height = DensityUtils.dipToPx(activity, 61.0F);
            FileCategory category = FileCategoryHelper.getCategory(taskInfo.mFileName);
            switch (category) {
                case E_VIDEO_CATEGORY:
                case E_BOOK_CATEGORY:
                    width = DensityUtils.dipToPx(activity, 90.0F);
                    height = DensityUtils.dipToPx(activity, 126.0F);
                    break;
                default:
                    break;
            }
            RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            if (imageParams == null) {
                imageParams = new RelativeLayout.LayoutParams(width, height);
            } else {
                imageParams.width = width;
                imageParams.height = height;
            }
            imageView.setLayoutParams(imageParams);
            if (icon != null) {
                imageView.setImageBitmap(icon);
            }
            RelativeLayout.LayoutParams layerParams = (RelativeLayout.LayoutParams) layerView.getLayoutParams();
            if (layerParams == null) {
                layerParams = new RelativeLayout.LayoutParams(width, height);
            } else {
                layerParams.width = width;
                layerParams.height = height;
            }
            layerView.setLayoutParams(layerParams);
            layerView.setOnClickListener(clickListener);
            // Both the tile and its tap layer carry the resource index as their tag, so a tap and
            // findResourceIndex can map back to the resource list.
            layerView.setTag(String.valueOf(index));
            // Layer ids count up from a fixed base by child position, so each tap layer in the row
            // has its own id.
            layerView.setId(1118208 + childCount);
            RelativeLayout.LayoutParams nameParams = (RelativeLayout.LayoutParams) nameView.getLayoutParams();
            if (nameParams == null) {
                nameParams = new RelativeLayout.LayoutParams(width, -2);
            } else {
                nameParams.width = width;
                nameParams.height = -2;
            }
            nameView.setLayoutParams(nameParams);
            nameView.setText(resourceInfo.resources.get(index).name);
            view.setTag(String.valueOf(index));
            resourceContent.addView(view);
            // The suffix statistic is reported only for the first tile, while the section is still
            // GONE.
            if (resourceContent.getVisibility() == View.GONE) {
                StatReporter3.reportSuffix4015(FileNameUtil.getSuffix(taskInfo.mFileName));
            }
            resourceTitle.setVisibility(View.VISIBLE);
            resourceContent.setVisibility(View.VISIBLE);
            resourceDivider.setVisibility(View.VISIBLE);
        } else {
            // The existing tile gets the new bitmap, which may still be null.
            view = resourceContent.getChildAt(position);
            ((ImageView) view.findViewById(R.id.task_detail_resource_img)).setImageBitmap(icon);
        }
        return view;
    }

    /**
     * Inserts a clip thumbnail at its position among loaded clips. The position is clamped to the
     * child count, because ViewGroup.addView throws for an index past the end; for example,
     * position 3 with 2 children becomes 2.
     */
    protected final ImageView addGalleryView(TaskInfo info, int clipIndex, int position) {
        ImageView view = null;
        int childCount = galleryContent.getChildCount();
        if (position > childCount) {
            position = childCount;
        }
        ImageInfo imageInfo = clipItems[clipIndex].posterInfo;
        if (imageInfo != null && imageInfo.bitmap != null) {
            view = (ImageView) LayoutInflater.from(activity).inflate(R.layout.task_detail_gallery_view, null);
            int width = DensityUtils.dipToPx(activity, 183.0F);
            int height = DensityUtils.dipToPx(activity, 110.0F);
            if (info.mTaskType != 1 && info.mTaskType != 7) {
                FileCategory category = FileCategoryHelper.getCategory(info.mFileName);
                switch (category) {
                    case E_VIDEO_CATEGORY:
                        width = DensityUtils.dipToPx(activity, 183.0F);
                        height = DensityUtils.dipToPx(activity, 110.0F);
                        break;
                    case E_MUSIC_CATEGORY:
                        break;
                    case E_BOOK_CATEGORY:
                        break;
                    case E_SOFTWARE_CATEGORY:
                        width = DensityUtils.dipToPx(activity, 85.0F);
                        height = DensityUtils.dipToPx(activity, 125.0F);
                        break;
                    default:
                        break;
                }
            }
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new LinearLayout.LayoutParams(width, height);
            } else {
                layoutParams.width = width;
                layoutParams.height = height;
            }
            view.setLayoutParams(layoutParams);
            view.setImageBitmap(clipItems[clipIndex].posterInfo.bitmap);
            // The id is a fixed base plus the slot index, so a click can be traced back to its
            // slot.
            view.setId(1114112 + clipIndex);
            view.setOnClickListener(clickListener);
            galleryContent.addView(view, position);
        }
        if (galleryContent.getChildCount() > 0) {
            galleryContent.setVisibility(View.VISIBLE);
            galleryDivider.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * Posts message 514 to the handler after 500 ms.
     */
    public final void scheduleRefresh() {
        handler.sendEmptyMessageDelayed(514, 500L);
    }

    /**
     * Shares once per resume to weibo (channels 9 and 11 record their own statistics): the QR
     * bitmap, or the fallback icon, is saved as a PNG and its path is sent with parameters built
     * from the info rows.
     */
    final void shareWeibo(int channelType) {
    	new StringBuilder("shareWeibo type=").append(channelType);
        if (!hasShared) {
            if (!NetworkHelper.isNetworkAvailable(activity)) {
            	XLToast.show(activity.getApplicationContext(),
            			getStringById(R.string.net_not_available));
                if (channelType == 9) {
                	ShareStatistics.getInstance(activity).reportShare(2, 1);
                } else if (channelType == 11) {
                	ShareStatistics.getInstance(activity).reportShare(1, 1);
                }
            } else {
                Bitmap bitmap = qrcodeBitmap;
                String qrcodePath = SharePathUtil.getQrcodePath();
                new StringBuilder("saveBmpToFile bmp=")
                	.append(bitmap).append(",path=").append(qrcodePath);
                // The fallback icon keeps the share image present even when no QR code was made.
                if (bitmap == null) {
                    bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.qrcode_fail_icon);
                }
                FileOutputStream fos = null;
                try {
                    File file = new File(qrcodePath);
                    File dir = file.getParentFile();
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    file.createNewFile();
                    fos = new FileOutputStream(file);
                    // PNG is lossless, so the quality argument 60 has no effect on the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 60, fos);
                    fos.flush();
                } catch (Exception e) {
                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {}
                    }
                }
                String filePath = SharePathUtil.getQrcodePath();
                File file = new File(filePath);
                // Shares only when the image file was written and is not empty; a failed write
                // leaves hasShared false so the user can try again.
                if (file.exists() && file.length() > 0) {
                    // Each row's value is taken by dropping its first 5 characters, so the row
                    // format strings must put exactly 5 label characters before the value or the
                    // parameters get wrong text.
                    String maxSpeed = infoFirstText.getText().toString().substring(5);
                    String accelerate = infoThirdText.getText().toString().substring(5);
                    String saveTime = infoForthText.getText().toString().substring(5);
                    new StringBuilder("maxSpeed=")
                    	.append(maxSpeed).append(",accelerate=")
                    	.append(accelerate).append(",strSaveTime=")
                    	.append(saveTime);
                    if (qrcodeBitmap != null) {
                        shareToWeibo(channelType, SharePathUtil.getQrcodePath(),
                        		"sharetask",
                        		buildShareParams(channelType, maxSpeed, accelerate, saveTime),
                        		true);
                    } else {
                        shareToWeibo(channelType, SharePathUtil.getQrcodePath(),
                        		"sharetask",
                        		buildShareParams(channelType, maxSpeed, accelerate, saveTime),
                        		false);
                    }
                    // Reset by onResume, so returning to the screen allows another share.
                    hasShared = true;
                }
            }
        }
    }

    /**
     * Starts a stopped task when storage is in state 1 (or no task is given) and a network is
     * present. Mobile data asks first when the alert setting is on, and the operating flag stops
     * duplicate starts.
     */
    public final void handleTaskAction(TaskInfo task) {
        if (task == null || TaskFileHelper.getStorageState(task) == 1) {
            if (!NetworkHelper.isNetworkAvailable(activity)) {
            	XLToast.show(activity.getApplicationContext(), getStringById(R.string.net_disable));
            } else {
                if (NetworkHelper.isMobileNetwork(activity)) {
                    if (SettingsManager.getInstance().isMobileNetworkAlertEnabled()) {
                        showMobileNetDialog(task);
                    } else {
                    	XLToast.show(activity.getApplicationContext(), activity.getResources().getString(R.string.toast_gprs));
                        if (DownloadService.getInstance() != null && !task.mIsOperating) {
                            task.mIsOperating = true;
                            updateViews(task, false);
                            startTask(task);
                        }
                    }
                } else if (DownloadService.getInstance() != null && !task.mIsOperating) {
                    task.mIsOperating = true;
                    updateViews(task, false);
                    startTask(task);
                }
            }
        } else {
        	XLToast.show(activity.getApplicationContext(),
        			getStringById(R.string.download_list_sd_shared));
        }
    }

    /**
     * Redraws the whole screen for the task. isDisplay true lets a completed task without a saved
     * finish time get the current time stamped as its finish.
     */
    public final void updateViews(TaskInfo task, boolean isDisplay) {
        String name;
        // The app name, when present, is shown in place of the file name.
        if (task.mAppName != null && task.mAppName.length() != 0) {
            name = task.mAppName;
        } else {
            name = task.mFileName;
        }
        if (taskName != null && taskName.length() != 0) {
            if (!taskName.equals(name)) {
                taskName = name;
                taskNameText.setText(name);
                computeNameLines(true);
            }
        } else {
            // The first name is only set here; its lines are split later, once the view is laid
            // out.
            taskName = name;
            taskNameText.setText(name);
        }
        loadPosterImage(task);
        View operateLayout = this.operateLayout;
        TextView tipText = videoStateText;
        // Storage state 0 replaces the action button with the missing-card tip.
        if (TaskFileHelper.getStorageState(task) != 0) {
            ImageView stateImage = this.stateImage;
            TextView stateTextView = this.stateText;
            tipText.setVisibility(View.GONE);
            operateLayout.setVisibility(View.VISIBLE);
            // The button stays disabled from the tap until onTaskOperated clears the operating
            // flag.
            if (task.mIsOperating) {
                operateLayout.setEnabled(false);
            } else {
                operateLayout.setEnabled(true);
            }
            int icon;
            int textId;
            switch (task.mTaskState) {
                case 0:
                    icon = R.drawable.big_pause_btn_selector;
                    textId = R.string.vod_player_btn_pause;
                    break;
                case 1:
                    icon = R.drawable.big_pause_btn_selector;
                    textId = R.string.vod_player_btn_pause;
                    break;
                case 2:
                    icon = R.drawable.big_download_btn_selector;
                    textId = R.string.createtask_download;
                    // A BT or magnet task whose torrent file is gone cannot restart, so the button
                    // becomes a tip.
                    if (!TaskFileHelper.isBtFileExists(task) && (1 == task.mTaskType || 7 == task.mTaskType)) {
                        operateLayout.setVisibility(View.GONE);
                        tipText.setVisibility(View.VISIBLE);
                        tipText.setText(R.string.download_list_task_noexist);
                    }
                    break;
                case 3:
                    {
                        // Builds the full path from the folder and file name, adding a separator
                        // only when the folder lacks one.
                        StringBuilder sb = new StringBuilder();
                        String filePath = task.mFilePath;
                        if (!filePath.endsWith("/")) {
                            filePath = filePath + "/";
                        }
                        sb.append(filePath);
                        sb.append(task.mFileName);
                        String absPath = sb.toString();
                        File apkFile = new File(absPath);
                        if (apkFile.exists()) {
                            if (!apkFile.isDirectory()) {
                                FileCategory type = FileCategoryHelper.getCategory(task.mFileName);
                                if (type == FileCategory.E_SOFTWARE_CATEGORY) {
                                    ApkInfo apkInfo = ApkInfoLoader.getApkInfo(
                                    		activity.getApplicationContext(),
                                    		absPath);
                                    if (apkInfo != null) {
                                        int apkStatus = ApkInfoLoader.getApkStatus(
                                        		activity.getApplicationContext(),
                                        		apkInfo);
                                        task.mAppInstalledType = apkStatus;
                                        // Apk status 1 or 2, or an apk with no readable info,
                                        // offers install; status 3 offers update, 4 open, 5
                                        // install, and any other status leaves no icon or text.
                                        if (apkStatus != 1 && apkStatus != 2) {
                                            if (apkStatus == 3) {
                                                icon = R.drawable.big_update_btn_normal;
                                                textId = R.string.task_detail_update;
                                            } else if (apkStatus == 4) {
                                                icon = R.drawable.big_open_btn_normal;
                                                textId = R.string.file_operate_open;
                                            } else if (apkStatus == 5) {
                                                icon = R.drawable.big_install_apk_normal;
                                                textId = R.string.task_detail_install;
                                            } else {
                                                textId = 0;
                                                icon = 0;
                                            }
                                        } else {
                                            icon = R.drawable.big_install_apk_normal;
                                            textId = R.string.task_detail_install;
                                        }
                                    } else {
                                        icon = R.drawable.big_install_apk_normal;
                                        textId = R.string.task_detail_install;
                                    }
                                } else if (type != FileCategory.E_VIDEO_CATEGORY &&
                                		type != FileCategory.E_MUSIC_CATEGORY) {
                                    icon = R.drawable.big_open_btn_normal;
                                    textId = R.string.file_operate_open;
                                } else {
                                    icon = R.drawable.big_play_btn_normal;
                                    textId = R.string.vod_player_btn_play;
                                }
                            } else {
                                icon = R.drawable.big_open_btn_normal;
                                textId = R.string.file_operate_open;
                            }
                        } else if (task.mTaskType != 0 && task.mTaskType != 4) {
                            // A missing file shows the tip for all types except 0 and 4, which get
                            // a redownload button.
                            icon = R.drawable.big_open_btn_normal;
                            textId = R.string.file_operate_open;
                            operateLayout.setVisibility(View.GONE);
                            tipText.setVisibility(View.VISIBLE);
                            tipText.setText(R.string.download_list_task_noexist);
                        } else {
                            icon = R.drawable.big_download_btn_selector;
                            textId = R.string.task_detail_redownload;
                        }
                        // A zero-size task always shows the tip in state 3, whatever was chosen
                        // above.
                        if (task.mFileSize == 0L) {
                            operateLayout.setVisibility(View.GONE);
                            tipText.setVisibility(View.VISIBLE);
                            tipText.setText(R.string.download_list_task_noexist);
                        }
                        break;
                    }
                case 4:
                    icon = R.drawable.big_download_btn_selector;
                    textId = R.string.task_detail_redownload;
                    if (!TaskFileHelper.isBtFileExists(task) && (1 == task.mTaskType || 7 == task.mTaskType)) {
                        operateLayout.setVisibility(View.GONE);
                        tipText.setVisibility(View.VISIBLE);
                        tipText.setText(R.string.download_list_task_noexist);
                        break;
                    }
                    // the torrent file of the task is missing
                    if (task.mTaskFailedCode == 15361L) {
                        // Failure code 15361 gets its own tip in place of the redownload button.
                        operateLayout.setVisibility(View.GONE);
                        tipText.setVisibility(View.VISIBLE);
                        tipText.setText(R.string.download_list_task_fail_torrent_noexist);
                    }
                    break;
                case 5:
                    icon = R.drawable.big_open_btn_normal;
                    textId = R.string.file_operate_open;
                    break;
                default:
                    textId = 0;
                    icon = 0;
                    break;
            }
            stateImage.setImageResource(icon);
            stateTextView.setText(textId);
        } else {
            operateLayout.setVisibility(View.GONE);
            tipText.setVisibility(View.VISIBLE);
            tipText.setText(R.string.download_list_task_sd_nonexist);
        }
        // With no poster in state 3 the background gains 15dp of top and bottom padding, only
        // while bottom padding is under 30dp; for example, 10px of padding with 15dp = 20px grows
        // to 30px and stops once it reaches 40px.
        if ((posterInfo == null || posterInfo.bitmap == null) && 3 == task.mTaskState) {
            int padding = DensityUtils.dipToPx(activity, 15.0F);
            int paddingBottom = newBgLayout.getPaddingBottom();
            if (paddingBottom < padding * 2) {
                newBgLayout.setPadding(newBgLayout.getPaddingLeft(),
                		newBgLayout.getPaddingTop() + padding,
                		newBgLayout.getPaddingRight(),
                		padding + paddingBottom);
            }
        }
        String fileSizeText;
        if (task.mTaskState == 3) {
            fileSizeText = getFileSizeText(task);
        } else {
        	// Downloaded bytes are capped at the file size so the text never shows more than the
        	// total.
        	fileSizeText = new StringBuilder()
	        	.append(SizeFormatter.format(task.mDownloadedSize > task.mFileSize ?
	        			task.mFileSize : task.mDownloadedSize, false))
	        	.append("/")
	        	.append(getFileSizeText(task))
	        	.toString();
        }
        videoProgressText.setText(fileSizeText);

        // remaining time
        if (task.mTaskState != 3) {
            String leftTime;
            if (task.mTaskState == 1) {
                // Remaining seconds are remaining bytes over current speed. Example: 90,000,000
                // bytes at 10,000 B/s is 9000 s, shown as "02:30:00". A speed of 0 or more than
                // 360,000 s (100 hours) shows the infinite text.
                long second_ = -1;
                if (task.mDownloadSpeed > 0) {
                    second_ = (task.mFileSize - task.mDownloadedSize) / task.mDownloadSpeed;
                }
                if (second_ != -1 && second_ <= 3600*100) {
                    int second = (int) second_;
                    StringBuilder leftTimeBuilder = new StringBuilder();
                    int iCostT = second;
                    int hour = iCostT / 3600;
                    iCostT -= hour * 3600;
                    int minute = iCostT / 60;
                    iCostT -= minute * 60;
                    int seconds = iCostT;
                    String sHour = String.valueOf(hour);
                    if (hour < 10) {
                        sHour = "0" + sHour;
                    }
                    String sMinute = String.valueOf(minute);
                    if (minute < 10) {
                        sMinute = "0" + sMinute;
                    }
                    String sSeconds = String.valueOf(seconds);
                    if (seconds < 10) {
                        sSeconds = "0" + sSeconds;
                    }
                    leftTimeBuilder.append(sHour).append(":").append(sMinute).append(":").append(sSeconds);
                    leftTime = leftTimeBuilder.toString();
                } else {
                    leftTime = getStringById(R.string.task_detail_infinite);
                }
            } else {
                leftTime = "--";
            }
            leftTimeText.setVisibility(View.VISIBLE);
            leftTimeText.setText(getFormattedString(R.string.task_detail_left_time, new Object[]{leftTime}));
        } else {
            leftTimeText.setVisibility(View.GONE);
        }
        if (task.mTaskState != 3) {
            String speedStr;
            if (task.mTaskState == 1) {
                speedStr = SizeFormatter.format(taskInfo.mDownloadSpeed, false) + "/s";
            } else {
                speedStr = "--";
            }
            speedLayout.setVisibility(View.VISIBLE);
            speedText.setText(speedStr);
        } else {
            speedLayout.setVisibility(View.GONE);
        }
        updateProgressBar(task);
        // Both the max speed row and its later reuse in the seventh row go through getSpeedText,
        // which also updates the stored max.
        String maxSpeed = getSpeedText(task);
        infoFirstText.setText(buildHighlightText(R.string.task_detail_max_speed, maxSpeed));
        // average speed
        String speed;
        // Average speed is downloaded bytes over total task time, then kept below the max: any
        // value at or above the max becomes 80% of it. Example: max 1000 B/s and average 1200 B/s
        // show 800 B/s.
        if (noSpeedStats) {
            speed = "--";
        } else {
            long speedMs;
            int totalTime = task.getTaskTotalTime();
            // With no recorded time, a running task past 2 KB uses 1048576 (1 MiB/s) as its
            // average before the cap; otherwise the average is 0.
            if (totalTime == 0) {
                if (task.mDownloadedSize > 2*1024
                		&& task.mTaskState == 1) {
                    speedMs = 1048576L;
                } else {
                    speedMs = 0L;
                }
            } else {
                long currentSize = task.mDownloadedSize > task.mFileSize ?
                		task.mFileSize :
                		task.mDownloadedSize;
                speedMs = currentSize / totalTime;
            }
            if (taskCountInfo == null) {
                taskCountInfo = new CountController.TaskCountInfo();
                taskCountInfo.maxSpeed = 0L;
            }
            if (speedMs >= taskCountInfo.maxSpeed) {
                speedMs = taskCountInfo.maxSpeed * 80 / 100;
            }
            if (speedMs == 0 &&
            	task.mTaskState != 1) {
                speed = "--";
            } else {
                speed = SizeFormatter.format(speedMs, true) + "/s";
            }
        }
        infoSecondText.setText(buildHighlightText(R.string.task_detail_average_speed, speed));
        // size gained through acceleration
        String accelerate;
        if (noSpeedStats) {
            accelerate = "--";
        } else {
            // Accelerated bytes are total downloaded minus original-channel bytes, floored at 0.
            long acceleratedSize = task.mDownloadedSize - task.mOriginalChannelDownloadedSize;
            if (acceleratedSize < 0) {
                acceleratedSize = 0;
            }
            if (acceleratedSize == 0 &&
            	task.mTaskState != 1) {
                accelerate = "--";
            } else {
                accelerate = SizeFormatter.format(acceleratedSize, false);
            }
        }
        infoThirdText.setText(buildHighlightText(R.string.task_detail_total_accelerate, accelerate));
        // time saved by acceleration
        String needTime;
        // Saved time is the accelerated share of the task time, shown only when the task is not
        // running.
        if (noSpeedStats) {
            needTime = "--";
        } else if (task.mTaskState == 1) {
            needTime = "--";
        } else {
            int costTime = 0;
            // Example: 100 MB downloaded with 60 MB from the original channel and 500 s total
            // gives 40% of 500 = 200 s, shown as 3 minutes 20 seconds.
            if (task.mDownloadedSize != 0) {
                costTime = (int) ((float) (task.mDownloadedSize - task.mOriginalChannelDownloadedSize)
                		* task.getTaskTotalTime()
                		/ task.mDownloadedSize);
            }
            if (costTime == 0 &&
            	task.mTaskState != 1) {
                needTime = "--";
            } else {
                StringBuilder sb = new StringBuilder();
                int time = costTime;
                // Units use 360-day years (31104000 s) and 30-day months (2592000 s); zero units
                // are skipped, but seconds are always appended, even 0.
                int year = time / 31104000;
                time -= year * 31104000;
                int month = time / 2592000;
                time -= month * 2592000;
                int day = time / 86400;
                time -= day * 86400;
                int hour_ = time / 3600;
                time -= hour_ * 3600;
                int minute_ = time / 60;
                time -= minute_ * 60;
                int second_ = time;
                if (year > 0) {
                    sb.append(String.valueOf(year) + getStringById(R.string.task_detail_year));
                }
                if (month > 0) {
                    sb.append(String.valueOf(month) + getStringById(R.string.task_detail_month));
                }
                if (day > 0) {
                    sb.append(String.valueOf(day) + getStringById(R.string.task_detail_day));
                }
                if (hour_ > 0) {
                    sb.append(String.valueOf(hour_) + getStringById(R.string.task_detail_hour));
                }
                if (minute_ > 0) {
                    sb.append(String.valueOf(minute_) + getStringById(R.string.task_detail_minute));
                }
                needTime = sb.append(String.valueOf(second_) + getStringById(R.string.task_detail_second)).toString();
            }
        }
        infoForthText.setText(buildHighlightText(R.string.task_detail_save_time, needTime));
        // start time
        if (startTime == 0) {
        	// The task's start time is in seconds and is stored in milliseconds; this row is
        	// written only on the first redraw.
        	startTime = task.mStartTime * 1000L;
        	String startTimeText = formatDate(startTime);
            infoFifthText.setText(buildHighlightText(R.string.task_detail_start_time, startTimeText));
        }
        // finish time
        String finishTimeText;
        if (!noSpeedStats && task.mTaskState == 3) {
            long finishTime = 0;
            if (taskCountInfo != null) {
            	finishTime = taskCountInfo.getFinishTime();
            }
            // The first completed redraw with isDisplay stamps the current time into
            // taskCountInfo, so later redraws show that same time.
            if (finishTime == 0 && isDisplay) {
                finishTime = System.currentTimeMillis();
                if (taskCountInfo == null) {
                	taskCountInfo = new CountController.TaskCountInfo();
                }
                taskCountInfo.setFinishTime(finishTime);
            }
            finishTimeText = formatDate(finishTime);
        } else {
            finishTimeText = "--";
        }
        infoSixthText.setText(buildHighlightText(R.string.task_detail_finish_time, finishTimeText));
        // connected/total resources while running
        if (task.mTaskState == 1) {
            // While running, the first row is shown and the seventh shows connected over total
            // sources; otherwise the first row is hidden and the seventh repeats the max speed.
            infoFirstText.setVisibility(View.VISIBLE);
            String linkNum = String.valueOf(task.mConnectedResourceCount) + "/" + String.valueOf(task.mAllResourceCount);
            infoSeventhText.setText(buildHighlightText(R.string.task_detail_link_num, linkNum));
            infoFirstDivider.setVisibility(View.VISIBLE);
        } else {
            infoFirstText.setVisibility(View.GONE);
            infoFirstDivider.setVisibility(View.GONE);
            String maxSpeedText = getSpeedText(task);
            infoSeventhText.setText(buildHighlightText(R.string.task_detail_max_speed, maxSpeedText));
        }
        // The accelerate and offline panels appear only in states other than 3, 4 and 5.
        if (4 != task.mTaskState &&
        	5 != task.mTaskState &&
        	task.mTaskState != 3) {
            acceleratePanel.setVisibility(View.VISIBLE);
            lixianPanel.setVisibility(View.VISIBLE);
        	acceleratePanel.updateInfo(task);
        	lixianPanel.updateInfo(task);
        } else {
            acceleratePanel.setVisibility(View.GONE);
            lixianPanel.setVisibility(View.GONE);
        }
        findView(R.id.task_detail_share_style_1).setVisibility(View.VISIBLE);
        findView(R.id.task_detail_share_style_2).setVisibility(View.GONE);
        // Starts the QR worker only when no code exists and none is being made; if starting fails
        // the flag is cleared so a later redraw can retry.
        if (!qrcodeGenerated &&
        	!isUpdating) {
        	updateThread = new TaskDetailThread(this);
            try {
                isUpdating = true;
                updateThread.start();
            } catch (Exception e) {
                isUpdating = false;
            }
        }
        // Clip loading and the play-url request run on every redraw; each has its own guard
        // against repeats.
        loadClipImages();
        updateVodInfo(task);
    }

    /**
     * Must run before any redraw: every view field is null until bound here. The task, its saved
     * stats and the handler are set up before the handler is registered and the views are bound.
     */
    public final void init() {
        taskInfo = activity.getTaskInfo();
        if (taskInfo != null) {
            activity.getApplicationContext();
        	int taskId = taskInfo.mTaskId;
            taskCountInfo = TaskCountManager.getInstance().getTaskCountInfo(taskId);
        }
        // A task already in state 3 with no saved statistics cannot show real speeds, so all
        // statistics are turned off.
        if (taskCountInfo == null
        		&& taskInfo != null
        		&& 3 == taskInfo.mTaskState) {
            noSpeedStats = true;
        }
        loginManager = LoginManager.getInstance();
        handler = new TaskDetailHandler(this);
        textPaint.setColor(activity.getResources().getColor(R.color.white));
        int textSize = DensityUtils.dipToPx(activity, 14.0F);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        if (DownloadService.getInstance() != null) {
            DownloadService.getInstance().registerHandler(handler);
        }
        newBgLayout = (NonBgLinearLayout) findView(R.id.task_detail_new_bg_ly);
        bgBehindImage = (ImageView) findView(R.id.task_detail_new_bg_behind_img);
        bgFrontImage = (ImageView) findView(R.id.task_detail_new_bg_front_img);
        newBgLayout.setViewHeightCallback(new ViewHeightCallbackImpl(this));
        commonInfoLayout = findView(R.id.task_detail_new_common_info);
        videoProgressText = (TextView) findView(R.id.task_detail_new_video_progress);
        leftTimeText = (TextView) findView(R.id.task_detail_new_video_lefttime);
        speedLayout = findView(R.id.task_detail_new_speed_ly);
        speedText = (TextView) findView(R.id.task_detail_new_video_speed);
        videoStateText = (TextView) findView(R.id.task_detail_new_video_state);
        progressBar = (SeekBar) findView(R.id.task_detail_new_seekbar);
        progressBar.setEnabled(false);
        accelerateBarImage = (ImageView) findView(R.id.task_detail_accelerate_bar_img);
        // Non-BT tasks get a fixed 16dp top padding on the background.
        if (1 != taskInfo.mTaskType &&
        	7 != taskInfo.mTaskType) {
            newBgLayout.setPadding(newBgLayout.getPaddingLeft(),
            		DensityUtils.dipToPx(activity, 16.0F),
            		newBgLayout.getPaddingRight(),
            		newBgLayout.getPaddingBottom());
        }
        taskNameLayout = findView(R.id.task_detail_new_task_name_ly);
        taskNameText = (TextView) findView(R.id.task_detail_new_task_name);
        nameExpandImage = (ImageView) findView(R.id.task_detail_new_name_expand_img);
        FileCategory type = FileCategoryHelper.getCategory(taskInfo.mFileName);
        vodStartButton = (Button) findView(R.id.task_detail_vod_btn_start);
        vodLayout = (LinearLayout) findView(R.id.task_detail_vod_layout);
        vodDetailText = (TextView) findView(R.id.task_detail_vod_text_detail);
        // Only video files show the play section and enable play-url requests.
        if (type == FileCategory.E_VIDEO_CATEGORY) {
        	isVideoTask = true;
            vodLayout.setVisibility(View.VISIBLE);
        } else {
        	isVideoTask = false;
            vodLayout.setVisibility(View.GONE);
        }
        defaultIconImage = (ImageView) findView(R.id.task_detail_new_default_icon);
        videoIconImage = (ImageView) findView(R.id.task_detail_new_video_icon);
        // coverImage starts as the default icon; loadPosterImage switches it once a poster loads.
        coverImage = defaultIconImage;
        videoIconLayout = findView(R.id.task_detail_new_video_icon_ly);
        videoIconLayout.setVisibility(View.GONE);
        operateLayout = findView(R.id.task_detail_new_operate_ly);
        stateImage = (ImageView) findView(R.id.task_detail_new_state_img);
        stateText = (TextView) findView(R.id.task_detail_new_state_tv);
        acceleratePanel = (AcceleratePanelView) findView(R.id.task_detail_new_accelerate_panel);
        lixianPanel = (LiXianPanelView) findView(R.id.task_detail_lixian_panel);
        galleryContent = (LinearLayout) findView(R.id.task_detail_new_gallery_content);
        galleryDivider = (ImageView) findView(R.id.task_detail_new_gallery_divider);
        resourceMoreBtn = findView(R.id.task_detail_new_resource_src_more_btn);
        resourceSrcDivider = (ImageView) findView(R.id.task_detail_resource_src_divider);
        resourceTitle = (TextView) findView(R.id.task_detail_new_resource_title);
        resourceContent = (LinearLayout) findView(R.id.task_detail_new_resource_content);
        resourceDivider = (ImageView) findView(R.id.task_detail_new_resource_divider);
        resourceMoreBtn.setOnClickListener(clickListener);
        infoFirstText = (TextView) findView(R.id.task_detail_info_first);
        infoSecondText = (TextView) findView(R.id.task_detail_info_second);
        infoThirdText = (TextView) findView(R.id.task_detail_info_third);
        infoForthText = (TextView) findView(R.id.task_detail_info_forth);
        infoFifthText = (TextView) findView(R.id.task_detail_info_fifth);
        infoSixthText = (TextView) findView(R.id.task_detail_info_sixth);
        infoSeventhText = (TextView) findView(R.id.task_detail_info_seventh);
        infoFirstDivider = (ImageView) findView(R.id.task_detail_info_first_divider);
        weixinShare = findView(R.id.task_detail_new_weixin_share);
        weixinFriendShare = findView(R.id.task_detail_new_weixin_friend_share);
        moreShare = findView(R.id.task_detail_new_more_share);
        shareLayoutTencent = findView(R.id.task_detail_new_txwb_share);
        shareLayoutSina = findView(R.id.task_detail_new_snwb_share);
        shareLayoutQrcode = findView(R.id.task_detail_new_qrcode_share);

        taskNameLayout.setOnClickListener(clickListener);
        operateLayout.setOnClickListener(clickListener);
        taskNameText.setOnClickListener(clickListener);

        weixinShare.setOnClickListener(clickListener);
        weixinFriendShare.setOnClickListener(clickListener);
        moreShare.setOnClickListener(clickListener);
        shareLayoutTencent.setOnClickListener(clickListener);
        shareLayoutSina.setOnClickListener(clickListener);
        shareLayoutQrcode.setOnClickListener(clickListener);

        acceleratePanel.setHighSpeedCallback(acceleratePanelListener);
        lixianPanel.setClickListener(clickListener);

        TaskInfo task = taskInfo;
        // The related-resource reply arrives through the handler; the returned id lets destroy
        // cancel the request.
        registeredId = new RelatedResourceRequest(handler, TAG).request(task);
    }

    /**
     * Marks the task as operating and redraws before sending the pause, so the button is disabled
     * at once; onTaskOperated clears the flag.
     */
    public final void pauseRunningTask(TaskInfo task) {
        if (DownloadService.getInstance() != null && !task.mIsOperating) {
            task.mIsOperating = true;
            updateViews(task, false);
            pauseTask(task);
        }
    }

    /**
     * Cleanup order: stop service callbacks, interrupt the worker threads, recycle or drop
     * bitmaps, empty the clip slots, cancel the resource request, then clear the activity. Methods
     * here that use the activity or clip slots must not run after this.
     */
    public final void destroy() {
        if (DownloadService.getInstance() != null) {
        	DownloadService.getInstance().unregisterHandler(handler);
        }
        if (updateThread != null &&
        	!updateThread.isInterrupted()) {
            try {
            	updateThread.interrupt();
            } catch (Exception e) {}
        }
        updateThread = null;
        isUpdating = false;
        if (loadThread != null &&
        	!loadThread.isInterrupted()) {
            try {
            	loadThread.interrupt();
            } catch (Exception e) {}
        }
        loadThread = null;
        // Only bitmaps this panel created are recycled; the poster bitmap is dropped without
        // recycling.
        if (qrcodeBitmap != null &&
        	!qrcodeBitmap.isRecycled()) {
        	qrcodeBitmap.recycle();
        }
        qrcodeBitmap = null;
        if (posterInfo != null &&
        	posterInfo.bitmap != null) {
        	posterInfo.bitmap = null;
            posterInfo = null;
        }
        for (int i = 0; i < clipItems.length; i++) {
            clipItems[i] = null;
        }
        if (coverInfo != null &&
        	coverInfo.bitmap != null &&
        	!coverInfo.bitmap.isRecycled()) {
        	coverInfo.bitmap.recycle();
        }
        coverInfo = null;
        if (-1 != registeredId) {
        	int registerId = registeredId;
            RequestManager.getInstance().cancel(registerId);
        }
        activity = null;
    }

    /**
     * Same steps as pauseRunningTask, used for a task that is still waiting.
     */
    public final void pauseWaitingTask(TaskInfo task) {
        if (DownloadService.getInstance() != null && !task.mIsOperating) {
            task.mIsOperating = true;
            updateViews(task, false);
            pauseTask(task);
        }
    }

    /**
     * Stops periodic refresh callbacks while the screen is hidden.
     */
    public final void onPause() {
        if (DownloadService.getInstance() != null && taskInfo != null) {
        	DownloadService.getInstance().removeRefreshHandler(handler);
            DownloadService.getInstance().setRefreshEnabled(false);
        }
    }

    /**
     * Re-registers for refresh, redraws at once and posts message 513 after 100 ms.
     */
    public final void onResume() {
        if (DownloadService.getInstance() != null && taskInfo != null) {
        	DownloadService.getInstance().addRefreshHandler(handler);
            DownloadService.getInstance().setRefreshEnabled(true);
            updateViews(taskInfo, false);
            handler.sendEmptyMessageDelayed(513, 100L);
        }
        // Clearing the flag lets shareWeibo run again after each resume.
        hasShared = false;
        updateVodInfo(taskInfo);
    }

    /**
     * Called once the large layout is ready: later cover loads then also build the background, and
     * the progress bar is redrawn now that the bar has a measured width for the thumb.
     */
    public final void onLayoutReady() {
    	isLargeView = true;
        if (taskInfo != null) {
            updateProgressBar(taskInfo);
        }
        loadCoverInfo(posterInfo);
    }

    /**
     * Rebuilds the QR dialog on every call, closing any open one first.
     */
    final void showQrcodeDialog() {
        if (qrcodeDialog != null) {
            try {
                if (qrcodeDialog.isShowing()) {
                    qrcodeDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            qrcodeDialog = null;
        }
        if (qrcodeDialog == null) {
            qrcodeDialog = new Dialog(activity, R.style.bt_dialog);
            qrcodeView = activity.getLayoutInflater().inflate(R.layout.task_detail_qrcode_dlg, null);
            qrcodeImage = (ImageView) qrcodeView.findViewById(R.id.task_detail_qrcode_img);
            // The image width is the screen width minus 20dp, computed once and used for both
            // sides of the square.
            if (qrcodeWidth == 0) {
                DisplayMetrics metrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                qrcodeWidth = metrics.widthPixels - DensityUtils.dipToPx(activity, 20.0F);
            }
            int size = qrcodeWidth;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) qrcodeImage.getLayoutParams();
            layoutParams.height = size;
            layoutParams.width = size;
            qrcodeImage.setLayoutParams(layoutParams);
            qrcodeImage.setAdjustViewBounds(true);
            // A white background (-1) sits behind the QR modules, which are drawn on transparent
            // pixels.
            qrcodeImage.setBackgroundColor(-1);
            if (qrcodeBitmap == null) {
                qrcodeImage.setImageResource(R.drawable.qrcode_fail_icon);
            } else {
                qrcodeImage.setImageBitmap(qrcodeBitmap);
            }
            qrcodeDialog.setContentView(qrcodeView);
            qrcodeDialog.setCancelable(true);
            qrcodeDialog.setCanceledOnTouchOutside(true);
            qrcodeDialog.setOnDismissListener(new DialogDismissListener(this));
        }
        qrcodeDialog.show();
    }
}
