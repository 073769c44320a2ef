/*
 * Full-screen image viewer that pages through the file paths passed in the "list" extra, starting
 * at "index". onCreate checks that the index is in range, measures the screen and wires the
 * gallery, panels and buttons to this activity. The gallery shows PhotoPagerAdapter pages.
 * Selecting a page updates the "n/total" title and the first/last flags the gallery uses. Tapping
 * a page shows or hides the header and bottom tools. The static showErrorPanel and
 * showProgressPanel helpers switch the two overlay panels. Every way out goes through
 * finishWithResult, which reports whether the bottom action was pressed and restores the window
 * flags.
 */
package com.cyvolio.downloadprovider.openwith;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvolio.downloadprovider.app.BaseActivity;
import com.cyvolio.downloadprovider.commonview.TitleBarHolder;
import com.cyvolio.downloadprovider.commonview.ToastType;
import com.cyvolio.downloadprovider.commonview.ToastUtil;
import com.cyvolio.downloadprovider.display.CallbackHandler;
import com.cyvolio.downloadprovider.display.MessageCallback;
import com.cyvolio.downloadprovider.openwith.view.XLCustomGallery;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.util.screen.DisplayUtils;

import java.util.ArrayList;

public class PhotoBrowserActivity extends BaseActivity implements
        View.OnClickListener, AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {
    private XLCustomGallery gallery = null;
    PhotoPagerAdapter adapter = null;
    View errorPanel = null;
    private TextView errorText = null;
    View progressPanel = null;
    private ProgressBar loadingProgress = null;
    TextView loadingText = null;
    private View header = null;
    private TitleBarHolder toolbar = null;
    private View bottomTools = null;
    private View bottomButton = null;
    /**
     * Starts true to match the header and bottom tools as laid out. onItemClick flips it on each
     * tap.
     */
    private boolean toolsVisible = true;
    protected int screenWidth = 0;
    protected int screenHeight = 0;
    /**
     * Set once by the bottom action button and never cleared. It decides the result code when the
     * screen closes.
     */
    private boolean actionSelected = false;
    ArrayList<String> imagePaths = null;
    private int startIndex = 0;
    String currentPath = null;

    private final MessageCallback galleryListener;
    /**
     * Wraps galleryListener so messages sent to it reach that listener. It is package-visible so
     * other classes here can post to it.
     */
    final CallbackHandler galleryObserver;

    public PhotoBrowserActivity() {
        this.galleryListener = new GalleryListener(this);
        this.galleryObserver = new CallbackHandler(this.galleryListener);
    }

    /**
     * Result 3 means the bottom action was pressed and 4 means it was not. The flags set in
     * onAttachedToWindow are undone before finishing: 1024 and 2048 are cleared, then 2048 is
     * added back.
     */
    private void finishWithResult() {
        if (this.actionSelected) {
            setResult(3);
        } else {
            setResult(4);
        }
        if (this.getWindow() != null) {
            this.getWindow().clearFlags(1024);
            this.getWindow().clearFlags(2048);
            this.getWindow().addFlags(2048);
        }
        finish();
    }

    /**
     * Visibility is changed only when it differs, so calling this again with the same value does
     * nothing. Hiding uses GONE.
     */
    static void showErrorPanel(PhotoBrowserActivity activity, boolean show) {
        if (show) {
            if (activity.errorPanel.getVisibility() != View.VISIBLE) {
                activity.errorPanel.setVisibility(View.VISIBLE);
            }
        } else if (activity.errorPanel.getVisibility() == View.VISIBLE) {
            activity.errorPanel.setVisibility(View.GONE);
        }
    }

    /**
     * The loading text is cleared only when the panel goes from hidden to shown. Hiding uses
     * INVISIBLE, unlike the error panel, so the panel keeps its layout space.
     */
    static void showProgressPanel(PhotoBrowserActivity activity, boolean show) {
        if (show) {
            if (activity.progressPanel.getVisibility() != View.VISIBLE) {
                activity.progressPanel.setVisibility(View.VISIBLE);
                if (activity.progressPanel.getVisibility() == View.VISIBLE) {
                    activity.loadingText.setText("");
                }
            }
        } else if (activity.progressPanel.getVisibility() == View.VISIBLE) {
            activity.progressPanel.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Flag 1024 is added once the window is attached. finishWithResult clears it again.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.getWindow().addFlags(1024);
    }

    /**
     * Back goes through finishWithResult so the result code is always set.
     */
    @Override
    public void onBackPressed() {
        this.finishWithResult();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.titlebar_left: {
            this.finishWithResult();
            break;
        }
        // Tapping the error text makes the adapter redraw its pages.
        case R.id.photo_brower_LoadErrorPanel_tipe: {
            this.adapter.notifyDataSetChanged();
            break;
        }
        // This only records the choice. The screen stays open until back or the title-bar button
        // is pressed.
        case R.id.photo_view_bottom_2: {
            this.actionSelected = true;
            break;
        }
        default:
            break;
        }
    }

    /**
     * With an empty or missing list, or an index outside 0..size-1, the screen finishes with a
     * toast and returns before any view is set up. For example, three paths with index 3 fail the
     * check. A null intent skips the checks altogether.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(1);
        Intent intent = this.getIntent();
        if (intent != null) {
            this.startIndex = intent.getIntExtra("index", 0);
            this.imagePaths = intent.getStringArrayListExtra("list");
            if (this.imagePaths != null && !this.imagePaths.isEmpty()) {
                if (this.startIndex < 0
                        || this.startIndex >= this.imagePaths.size()) {
                    this.finishWithResult();
                    Context applicationContext = this.getApplicationContext();
                    ToastType toastType = ToastType.XLTOAST_TYPE_ALARM;
                    ToastUtil.showToast(applicationContext,
                            this.getString(R.string.photo_browser_tip_allpic_deleted));
                    return;
                }
            } else {
                this.finishWithResult();
                Context applicationContext = this.getApplicationContext();
                ToastType toastType = ToastType.XLTOAST_TYPE_ALARM;
                ToastUtil.showToast(applicationContext,
                        this.getString(R.string.photo_browser_tip_allpic_deleted));
                return;
            }
        }
        // The width comes from DisplayUtils and the height from the default display's metrics.
        // Both go to the gallery through setScreenSize.
        this.screenWidth = DisplayUtils.getScreenWidth(this);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) this
                .getSystemService("window");
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(displayMetrics);
        this.screenHeight = displayMetrics.heightPixels;
        // The adapter is built before setContentView and attached once the gallery view is found.
        this.adapter = new PhotoPagerAdapter(this, this);
        this.setContentView(R.layout.photo_browser);
        this.gallery = (XLCustomGallery) this
                .findViewById(R.id.photo_brower_gallery);
        this.errorPanel = this.findViewById(R.id.photo_brower_LoadErrorPanel);
        this.errorText = (TextView) this
                .findViewById(R.id.photo_brower_LoadErrorPanel_tipe);
        this.progressPanel = this
                .findViewById(R.id.photo_brower_ProgressPanel);
        this.loadingProgress = (ProgressBar) this
                .findViewById(R.id.photo_brower_loading_progress);
        this.loadingText = (TextView) this
                .findViewById(R.id.photo_brower_loading_text);
        this.header = this.findViewById(R.id.photo_browser_header);
        this.toolbar = new TitleBarHolder(this);
        this.toolbar.leftButton.setVisibility(View.VISIBLE);
        this.toolbar.rightButton.setVisibility(View.INVISIBLE);
        this.bottomTools = this.findViewById(R.id.photo_browser_bottom_tool);
        this.bottomButton = this.findViewById(R.id.photo_view_bottom_2);
        this.gallery.setAdapter(this.adapter);
        this.gallery.setOnItemClickListener(this);
        this.gallery.setOnItemSelectedListener(this);
        this.gallery.setScreenSize(this.screenWidth, this.screenHeight);
        // The gallery opens on the checked start index. The title is set when onItemSelected
        // reports that position.
        this.gallery.setSelection(this.startIndex);
        this.errorText.setOnClickListener(this);
        this.toolbar.leftButton.setOnClickListener(this);
        this.toolbar.rightButton.setOnClickListener(this);
        this.bottomButton.setOnClickListener(this);
    }

    /**
     * These lifecycle overrides only call through to the base class.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Any tap on a page toggles the header and bottom tools together, whatever the position.
     */
    @Override
    public void onItemClick(AdapterView adapterView, View view, int pos,
            long id) {
        if (this.toolsVisible) {
            this.header.setVisibility(View.GONE);
            this.bottomTools.setVisibility(View.GONE);
            this.toolsVisible = false;
        } else {
            this.header.setVisibility(View.VISIBLE);
            this.bottomTools.setVisibility(View.VISIBLE);
            this.toolsVisible = true;
        }
    }

    /**
     * The title shows a 1-based position, so position 0 of 5 paths reads "1/5". The gallery gets
     * first, last and has-next flags for the position.
     */
    @Override
    public void onItemSelected(AdapterView adapterView, View view, int pos,
            long id) {
        this.toolbar.titleText.setText(new StringBuilder().append(pos + 1)
                .append("/").append(this.imagePaths.size()));
        // Position 0 is checked before the last position, so with a single path the first-page
        // flags are set.
        if (pos == 0) {
            this.gallery.setHasNext(true);
            this.gallery.setAtFirst(true);
            this.gallery.setAtLast(false);
        } else if (this.imagePaths.size() == pos + 1) {
            this.gallery.setHasNext(false);
            this.gallery.setAtLast(true);
            this.gallery.setAtFirst(false);
        } else {
            this.gallery.setHasNext(true);
            this.gallery.setAtLast(false);
            this.gallery.setAtFirst(false);
        }
    }

    /**
     * No-selection and scroll events are accepted but do nothing here.
     */
    @Override
    public void onNothingSelected(AdapterView adapterView) {
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
    }
}
