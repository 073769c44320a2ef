/*
 * Fragment that shows one fixed web page in a ThunderWebView, with the view's message callback and
 * listener held by helper objects that keep this fragment. The view tree is built once and cached
 * in mPageRoot, so later onCreateView calls reuse the already loaded page, and onDetach destroys
 * the web view and drops the cache. While resumed, the download service speed limit is set to 50;
 * on pause it returns to the configured limit, or -1 when limiting is off.
 */
package com.cyvolio.downloadprovider.web;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.cyvolio.downloadprovider.commonview.ToastUtil;
import com.cyvolio.downloadprovider.config.ConfigManager;
import com.cyvolio.downloadprovider.display.IdGenerator;
import com.cyvolio.downloadprovider.display.MessageCallback;
import com.cyvolio.downloadprovider.frame.BaseFragment;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.service.DownloadService;
import com.cyvolio.downloadprovider.web.core.ThunderWebView;
import com.cyvolio.downloadprovider.web.core.WebViewListener;

public class SubjectFragment extends BaseFragment {
    static final String TAG = SubjectFragment.class.getSimpleName();
    public static final int requestCode = IdGenerator.nextId();
    private String pageUrl = null;
    private ConfigManager settings;

    MessageCallback webViewCallback = new SubjectMessageCallback(this);

    WebViewListener webViewListener = new SubjectWebViewCallback(this);

    ThunderWebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call, or one after onDetach cleared mPageRoot, inflates the layout and
        // loads the page.
        if (mPageRoot == null) {
            mPageRoot = (ViewGroup) LayoutInflater.from(mActivity).inflate(R.layout.subject_layout, null);
            settings = ConfigManager.getInstance();

            webView = (ThunderWebView) findViewById(R.id.webView);
            webView.setMessageCallback(webViewCallback);
            webView.setWebViewListener(webViewListener);

            String url = "m.appcenter.example/v2/channel/lm_channel.html";
            if (url != null && !url.startsWith("http://")) {
                url = "http://" + url;
            }
            if (url != null) {
                url = url.replace("\r\n", "");
            }
            if (url != null) {
                if (null != webView) {
                    if (false == TextUtils.isEmpty(url)) {
                        webView.loadUrl(url);
                    } else {
                        ToastUtil.show(mActivity, "链接地址不能为空");
                    }
                }
                // pageUrl keeps the first loaded address; later rebuilds do not overwrite it.
                if (pageUrl == null)
                    pageUrl = new String(url);
            }
        }
        // A cached root may still be attached to the previous container and must be detached
        // before it is returned, because a view can have only one parent.
        ViewParent parent = mPageRoot.getParent();
        if (parent != null && parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(mPageRoot);
        }
        return mPageRoot;
    }

    @Override
    public void onDetach() {
        if (webView != null) {
            webView.destroy();
            // Clearing the cache forces the next onCreateView to build a fresh web view in place
            // of the destroyed one.
            mPageRoot = null;
        }
        super.onDetach();
        System.gc();
    }

    @Override
    public void onPause() {
        if (DownloadService.getInstance() != null) {
            DownloadService.getInstance().setSpeedLimit(
                    settings.isSpeedLimitEnabled() ? settings.getSpeedLimit() : -1);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (DownloadService.getInstance() != null) {
            DownloadService.getInstance().setSpeedLimit(50);
        }
        super.onResume();
    }

}
