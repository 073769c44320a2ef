/*
 * A title bar that inflates a search-style layout into itself and exposes its icons, edit area and
 * download entrance as public fields for the host to wire up. Search hints and the download
 * entrance controller run in start/stop pairs. Each start lazily creates its helper once and then
 * binds or registers it. Each stop does nothing until the matching start has run. getSearchHint
 * depends on startSearchHint having run first, because searchHelper stays null until then.
 */
package com.cyvolio.downloadprovider.frame.resourcegroup.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvolio.downloadprovider.commonview.DownloadEntranceView;
import com.cyvolio.downloadprovider.frame.download.DownloadEntranceController;
import com.cyvolio.downloadprovider.model.protocol.ProtocolReporter;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.search.SearchHintManager;

public class CommonSearchStyleTitleBar extends FrameLayout {
    public ImageView leftIcon;
    public ImageView rightIcon;
    public ImageView qrCodeIcon;
    public View editView;
    public DownloadEntranceView downloadEntrance;

    private DownloadEntranceController downloadAnimator;
    private SearchHintManager searchHelper;
    private TextView searchEditView;

    /*
    	CommonSearchStyleTitleBar 构造函数
    	初始化各个view
    */
    public CommonSearchStyleTitleBar(Context context, AttributeSet attr) {
        super(context, attr);
        initViews();
    }

    public CommonSearchStyleTitleBar(Context context, AttributeSet attr, int style) {
        super(context, attr, style);
        initViews();
    }

    public static void reportSearchKeyword(String searchKey) {
        // Static and independent of any bar instance; it only forwards the keyword to
        // ProtocolReporter.reportExposure.
        ProtocolReporter.reportExposure(searchKey);
    }

    private void initViews() {
        // The layout is inflated without a root, so its root's layout_ attributes are dropped, and
        // addView then applies this FrameLayout's default parameters.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.common_titlebar_search_style, null);
        leftIcon = (ImageView) view.findViewById(R.id.common_title_edit_sytle_left);
        rightIcon = (ImageView) view.findViewById(R.id.common_title_edit_sytle_right);
        editView = view.findViewById(R.id.common_title_edit_sytle_edit);
        searchEditView = (TextView) view.findViewById(R.id.search_edit);
        qrCodeIcon = (ImageView) view.findViewById(R.id.search_qrcode);
        // The QR icon is shown whatever visibility the layout gives it.
        qrCodeIcon.setVisibility(View.VISIBLE);
        downloadEntrance = (DownloadEntranceView) view.findViewById(R.id.common_title_edit_sytle_download_entrance);
        addView(view);
    }

    /*
    	开启搜索建议
    */
    public final void startSearchHint() {
        if (searchHelper == null) {
            searchHelper = SearchHintManager.getInstance();
        }
        // Binding repeats on every call, even when the helper already existed.
        searchHelper.bindHintView(searchEditView);
    }

    /*
    	停止搜索建议
    */
    public final void stopSearchHint() {
        if (searchHelper != null) {
            searchHelper.unbindHintView();
        }
    }

    /*
    	开启下载控制中心
    */
    public final void startDownloadAnimation() {
        if (downloadAnimator == null) {
            // The controller is tied to downloadEntrance once and reused by later start and stop
            // calls.
            downloadAnimator = new DownloadEntranceController(downloadEntrance);
        }
        downloadAnimator.register();
    }

    /*
    	停止下载控制中心
    */
    public final void stopDownloadAnimation() {
        if (downloadAnimator != null) {
            downloadAnimator.unregister();
        }
    }

    public final boolean isDownloadEntranceReady() {
        return downloadEntrance.isReady();
    }

    public final String getSearchHint() {
        // Throws NullPointerException if startSearchHint has never run, since searchHelper is
        // assigned only there.
        return this.searchHelper.getHint();
    }

}
