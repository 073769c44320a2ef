/*
 * Drives the browser's sniff panel, made of a handle bar, a details area and a list of resources
 * found on the page. The constructor binds these views from the activity and wires the two click
 * listeners. loadData classifies each new DownData by file type and marks whether the download
 * service already has a matching task. It then installs a fresh SnifferListAdapter and sets the
 * count line. The show and hide methods then switch view visibility. showHandle uses the adapter,
 * so loadData must run before it.
 */
package com.cyvolio.downloadprovider.web;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvolio.downloadprovider.app.DownloadConfig;
import com.cyvolio.downloadprovider.model.PlayStatRecord;
import com.cyvolio.downloadprovider.model.StatRecord;
import com.cyvolio.downloadprovider.model.TaskInfo2;
import com.cyvolio.downloadprovider.model.protocol.stat.StatReporter3;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.service.DownloadService;
import com.cyvolio.downloadprovider.service.TaskInfo;
import com.cyvolio.downloadprovider.url.DownData;
import com.cyvolio.downloadprovider.util.FileTypeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 嗅探视图类
 */
public class SniffPanel {
    static String TAG = SniffPanel.class.getSimpleName();
    private RelativeLayout controlLayout = null;
    ThunderBrowserActivity activity;
    public Bundle extraData;
    /**
     * The last message passed to loadData; its sniffType picks the wording of the status line.
     */
    public SniffMessage callback = null;
    public View contentView = null;
    /**
     * Reset to false by setType whenever the type is not 1.
     */
    public boolean expanded = false;
    /**
     * reportPlayStat acts only when this is 25.
     */
    public int mode = 0;
    /**
     * Its type field is what getType2 and setType read and write.
     */
    public DownloadConfig config;
    SniffDataCallback listener;

    private ImageView arrowIcon;
    private TextView statusText;
    /**
     * Package-visible so the click listeners can read and change it; its GONE state is what
     * SniffControlClickListener treats as collapsed.
     */
    ListView listView;
    private View shadowView;
    LinearLayout detailsLayout;
    private LinearLayout handleLayout;

    private SnifferListAdapter adapter;

    /**
     * Rebuilt from the service's current tasks on every loadData, and used only to look up whether
     * a sniffed download already exists.
     */
    private List<TaskInfoBrief> taskInfos;

    /**
     * Only in mode 25, and only when WebLauncher's last record is a PlayStatRecord, marks that
     * record's consumeType as play and reports it; other modes or records report nothing.
     */
    static void reportPlayStat(SniffPanel panel) {
        if (panel.mode == 25) {
            new TaskInfo2();
            StatRecord record = WebLauncher.getInstance().getLastRecord();
            if (record instanceof PlayStatRecord) {
                ((PlayStatRecord) record).consumeType = "play";
                StatReporter3.reportListEvent(record);
            }
        }
    }

    /**
     * Wraps every service task in a TaskInfoBrief so it can be compared with sniffed DownData
     * through indexOf. The list stays empty when the service instance or its task list is null.
     */
    private void loadTaskInfos() {
        taskInfos = new ArrayList<TaskInfoBrief>();
        DownloadService downloadservice = DownloadService.getInstance();
        if (downloadservice != null) {
            List<TaskInfo> list1 = downloadservice.getAllTasks();
            if (list1 != null) {
                for (TaskInfo taskinfo : list1) {
                    TaskInfoBrief taskinfobrief = new TaskInfoBrief(this, taskinfo);
                    taskInfos.add(taskinfobrief);
                }
            }
        }
    }

    public SniffPanel(ThunderBrowserActivity activity) {
        this.activity = activity;
        // A default config lets getType2 and setType work before setConfig is called.
        config = new DownloadConfig();

        arrowIcon = (ImageView) activity.findViewById(R.id.browser_sniff_scan_aron);
        statusText = (TextView) activity.findViewById(R.id.browser_sniff_scan_text);
        listView = (ListView) activity.findViewById(R.id.browser_web_sniffer_list);
        shadowView = activity.findViewById(R.id.browser_web_sniffer_list_shadow);
        detailsLayout = (LinearLayout) activity.findViewById(R.id.browser_web_sniffer_details);
        handleLayout = (LinearLayout) activity.findViewById(R.id.browser_web_sniffer_handle);
        controlLayout = (RelativeLayout) activity.findViewById(R.id.browser_web_sniffer_control);

        detailsLayout.setOnClickListener(new SniffDetailsClickListener(this));
        controlLayout.setOnClickListener(new SniffControlClickListener(this));
    }


    public final int getType2() {
        return config.type;
    }

    public final void setType(int type) {
        config.type = type;
        if (config.type != 1) {
            expanded = false;
        }
    }

    public final void setConfig(DownloadConfig config2) {
        // The object is stored by reference, so later setType calls change the caller's config as
        // well.
        config = config2;
    }

    public final void setListener(SniffDataCallback handler) {
        listener = handler;
    }

    /**
     * A null list is treated as empty, which still installs an adapter and shows a count of 0.
     */
    public final void loadData(SniffMessage message, List<DownData> list) {
        callback = message;
        if (list == null) {
            list = new ArrayList<DownData>();
        }
        String s = TAG;
        (new StringBuilder("loadData, downLoadList.size = ")).append(list.size());
        loadTaskInfos();
        List<DownData> list1 = list;
        for (Object obj : list1) {
            DownData downdata = (DownData) obj;
            // Each item is marked checked before it is classified, so calling loadData again with
            // the same objects keeps their earlier fileType and taskExist.
            if (downdata != null && !downdata.checked) {
                downdata.checked = true;
                String s1 = TAG;
                (new StringBuilder("getType(), path = ")).append(downdata.path).append(", name = ").append(downdata.name).append(", format = ").append(downdata.format);
                String s2;

                // Format, path and name are lower-cased with Locale.US, the format gets a leading
                // dot, and null fields become empty strings.
                if (downdata.format == null) {
                    s2 = "";
                } else {
                    s2 = (new StringBuilder(".")).append(downdata.format.toLowerCase(Locale.US)).toString();
                }
                String s3;
                if (downdata.path == null) {
                    s3 = "";
                } else {
                    s3 = downdata.path.toLowerCase(Locale.US);
                }
                String s4;
                if (downdata.name == null) {
                    s4 = "";
                } else {
                    s4 = downdata.name.toLowerCase(Locale.US);
                }
                int j;
                // Categories are tested in the order video, music, picture, apk, and any of the
                // three strings can match; the first match wins and 4 covers the rest. Example: a
                // format that matches as music with a name that matches as video gives 0.
                if (FileTypeUtil.isVideo(s2) || FileTypeUtil.isVideo(s3) || FileTypeUtil.isVideo(s4)) {
                    j = 0;
                } else if (FileTypeUtil.isMusic(s2) || FileTypeUtil.isMusic(s3) || FileTypeUtil.isMusic(s4)) {
                    j = 1;
                } else if (FileTypeUtil.isPicture(s2) || FileTypeUtil.isPicture(s3) || FileTypeUtil.isPicture(s4)) {
                    j = 2;
                } else if (FileTypeUtil.isApk(s2) || FileTypeUtil.isApk(s3) || FileTypeUtil.isApk(s4)) {
                    j = 3;
                } else {
                    j = 4;
                }
                downdata.fileType = j;
                String s5 = TAG;
                (new StringBuilder("downData.mUrl = ")).append(downdata.url);
                String s6 = TAG;
                (new StringBuilder("downData.filesize = ")).append(downdata.fileSize);
                String s7 = TAG;
                (new StringBuilder("downData.cid = ")).append(downdata.cid);
                String s8 = TAG;
                (new StringBuilder("downData.gcid = ")).append(downdata.gcid);
                String s9 = TAG;
                (new StringBuilder("mTaskInfos.size = ")).append(taskInfos.size());
                // The match relies on TaskInfoBrief equality between a wrapper of this download
                // and each service task, so the fields its equals compares decide taskExist.
                int k = taskInfos.indexOf(new TaskInfoBrief(this, downdata));
                boolean flag;
                if (k >= 0) {
                    flag = true;
                } else {
                    flag = false;
                }
                String s10 = TAG;
                (new StringBuilder("isTaskExist = ")).append(flag);
                downdata.taskExist = flag;
            }
        }

        // A new adapter over the whole list, including items checked earlier, replaces the
        // previous one on every call.
        adapter = new SnifferListAdapter(this, list);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // The instanceof test also rejects a null callback. A sniffType of 2 words the count as
        // playable resources, and anything else words it as downloadable resources.
        if ((callback instanceof SniffMessage) && callback.sniffType == 2) {
            statusText.setText((new StringBuilder("已探测出")).append(list.size()).append(
                    "个可点播资源").toString());
        } else {
            statusText.setText((new StringBuilder("已探测出")).append(list.size()).append(
                    "个可下载资源").toString());
        }
    }

    /**
     * Collapses only the list and its shadow and flips the arrow; the details area and handle keep
     * their visibility.
     */
    public final void hideSniffer() {
        String s = TAG;
        arrowIcon.setBackgroundResource(R.drawable.browser_toppanel_handler_aron);
        listView.setVisibility(View.GONE);
        shadowView.setVisibility(View.GONE);
    }

    /**
     * Also shows the details area, which hideSniffer leaves visible; hideAll or a click on the
     * details area hides it.
     */
    public final void showSniffer() {
        String s = TAG;
        detailsLayout.setVisibility(View.VISIBLE);
        arrowIcon.setBackgroundResource(R.drawable.browser_toppanel_handler_aron_up_white);
        listView.setVisibility(View.VISIBLE);
        shadowView.setVisibility(View.VISIBLE);
    }

    /**
     * Requires loadData to have run, since the adapter is only set there.
     */
    public final void showHandle() {
        String s = TAG;
        adapter.notifyDataSetChanged();
        handleLayout.setVisibility(View.VISIBLE);
        showSniffer();
    }

    public final void hideAll() {
        String s = TAG;
        hideSniffer();
        handleLayout.setVisibility(View.GONE);
        detailsLayout.setVisibility(View.GONE);
    }
}
