/*
 * Shows a bundled HTML help page for remote task management in a WebView under a title bar. start
 * launches it from any Context, and onCreate wires the title bar, hides the bottom bar, configures
 * the WebView and loads the asset page. onClick finishes on the title bar's left view and steps
 * the WebView's history or reloads it for the back, forward and refresh ids. onResume and onPause
 * report the visit to StatReporter3, and the Back key closes the page rather than navigating the
 * WebView's history.
 */
package com.cyvolio.downloadprovider.remote.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.cyvolio.downloadprovider.model.protocol.stat.StatReporter3;
import com.cyvolio.downloadprovider.pad.R;

public class RemoteHelpActivity extends Activity implements View.OnClickListener {
    private TextView titleLeftView;
    TextView titleView;
    private WebView webView;

    /**
     * Uses an explicit intent with no extras or flags.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, RemoteHelpActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.setting_help_layout);

        titleLeftView = (TextView) findViewById(R.id.titlebar_left);
        titleLeftView.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.titlebar_title);

        webView = (WebView) findViewById(R.id.setting_help_webview);
        // The help page is shown without the layout's bottom bar.
        findViewById(R.id.setting_help_bottom_bar).setVisibility(View.GONE);

        titleView.setText("远程任务管理帮助");

        webView.setWebViewClient(new HelpWebViewClient(this));
        webView.setWebChromeClient(new HelpWebChromeClient(this));

        final WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(false);
        // Overview mode zooms out so the page's width fits the WebView.
        settings.setLoadWithOverviewMode(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        // Colour 0 is fully transparent, so the layout behind shows through areas the page leaves
        // unpainted.
        webView.setBackgroundColor(0);

        settings.setBuiltInZoomControls(false);
        // With the wide viewport off, the page lays out at the WebView's own width instead of a
        // width from its viewport tag.
        settings.setUseWideViewPort(false);
        settings.setLoadWithOverviewMode(true);
        webView.setBackgroundColor(0);
        try {
            // The page comes from the app's assets folder; if loading throws, the exception is
            // caught and the activity stays open with an empty WebView.
            webView.loadUrl("file:///android_asset/help/remote_task_manage.html");
        } catch (Exception e) {
            new StringBuilder("loadWeb error msg=").append(e.getMessage());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatReporter3.reportActivityResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatReporter3.reportActivityPause(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titlebar_left:
                finish();
                break;
            case R.id.setting_help_back:
                // The history checks make back and forward do nothing at either end of the
                // history.
                if (webView.canGoBack()) {
                    webView.goBack();
                }

                break;
            case R.id.setting_help_go:
                if (webView.canGoForward()) {
                    webView.goForward();
                }
                break;
            case R.id.setting_help_refresh:
                try {
                    webView.reload();
                } catch (Exception e) {
                    new StringBuilder("refresh error msg=").append(e.getMessage());
                }
                break;
        }
    }

    /**
     * Back finishes the activity and returns false; every other key returns true without calling
     * super, so the activity's default key handling never runs for it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return true;
    }
}
