/*
 * Web screen that loads the promotion page given by the "url" intent extra and passes login
 * changes into the page as JavaScript calls. The login listener is added in onResume and removed
 * in onDestroy. Back presses close a full-screen custom view first, then step back through web
 * history, and finish only when neither applies.
 */
package com.cyvolio.downloadprovider.promotion;

import android.os.Bundle;
import android.text.TextUtils;

import com.cyvolio.downloadprovider.commonview.TitleBarHolder;
import com.cyvolio.downloadprovider.commonview.ToastType;
import com.cyvolio.downloadprovider.commonview.ToastUtil;
import com.cyvolio.downloadprovider.display.MessageCallback;
import com.cyvolio.downloadprovider.member.login.LoginManager;
import com.cyvolio.downloadprovider.member.login.ToggleListener;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.task.ThunderTask;
import com.cyvolio.downloadprovider.web.core.ThunderWebView;

public class PromotionListActivity extends ThunderTask {
    private TitleBarHolder titleBar;
    ThunderWebView webView;
    private MessageCallback logoutListener = new PromotionMessageHandler(this);
    private ToggleListener loginListener = new PromotionLoginStateListener(this);

    final void handleBack() {
        if (this.webView.isCustomViewShown()) {
            this.webView.hideCustomView();
        } else if (this.webView.canNavigateBack()) {
            this.webView.navigateBack();
        } else {
            finish();
        }
    }

    /**
     * Runs the page's logOutCallBack function by loading a javascript: URL in the web view.
     */
    static void notifyLogout(PromotionListActivity activity) {
        activity.webView.openUrl("javascript:logOutCallBack()");
    }

    /**
     * The user id goes in as a JSON string argument; for id 42 the page runs
     * loginCallBack('{"userId":"42"}').
     */
    static void notifyLogin(PromotionListActivity activity, long userId) {
        activity.webView.openUrl(String.format("javascript:loginCallBack('{\"userId\":\"%s\"}')", String.valueOf(userId)));
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.promotion_browser_activity);
        this.titleBar = new TitleBarHolder(this);
        this.titleBar.leftView.setOnClickListener(new PromotionClickListener(this));
        this.titleBar.titleText.setText(R.string.frame_slide_active_online);
        this.webView = (ThunderWebView) findViewById(R.id.promotion_browser_webview);
        this.webView.setDownloadCallback(new PromotionDownloadCallback(this));
        this.webView.setMessageCallback(this.logoutListener);
        String url = getIntent().getStringExtra("url");
        // Nothing is loaded when the url extra is missing or empty, so the page stays blank.
        if (!(TextUtils.isEmpty(url) || this.webView == null)) {
            if (!TextUtils.isEmpty(url)) {
                this.webView.openUrl(url);
            } else {
                ToastType type = ToastType.XLTOAST_TYPE_ALARM;
                ToastUtil.show(this, "链接地址不能为空");
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The login listener is removed before the web view is released and the activity is torn
        // down.
        LoginManager.getInstance().removeLoginListener(this.loginListener);
        if (this.webView != null) {
            this.webView.release();
        }
        super.onDestroy();
        // Asks for a garbage collection after the web view is freed; the VM is free to ignore the
        // request.
        System.gc();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The web view gets focus on each resume, and the login listener is added here so login
        // changes reach the page while the screen is in use.
        this.webView.requestFocus();
        LoginManager.getInstance().addLoginListener(this.loginListener);
    }
}
