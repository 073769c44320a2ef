/*
 * Shows a grid of nine recommended items: a quick horizontal swipe discards one cell, and a shake
 * replaces the set. Items not yet on screen wait in the items queue, and a swipe moves the head of
 * that queue into the swiped cell. A shake posts one handler message when nine or more items are
 * queued and a different one when fewer are. Loaded lists come back through handleLoadedItems,
 * whose type code decides whether to replace the queue, append unseen items or stage per-cell
 * replacements that flipItem later turns in by id. On stop, the swiped ids are sent with a
 * recommendation request and the shown items are saved.
 */
package com.cyvolio.downloadprovider.frame.entertainment.guess;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvolio.downloadprovider.androidutil.DensityUtils;
import com.cyvolio.downloadprovider.androidutil.DeviceInfo;
import com.cyvolio.downloadprovider.androidutil.NetworkHelper;
import com.cyvolio.downloadprovider.androidutil.VibrateUtil;
import com.cyvolio.downloadprovider.app.BaseActivity;
import com.cyvolio.downloadprovider.app.BrothersApplication;
import com.cyvolio.downloadprovider.commonview.TitleBarHolder;
import com.cyvolio.downloadprovider.commonview.anim.FlipAnimation;
import com.cyvolio.downloadprovider.commonview.anim.RotateAnimationFactory;
import com.cyvolio.downloadprovider.commonview.dialog.LoadingDialog;
import com.cyvolio.downloadprovider.commonview.dialog.ShakeLoadingDialog;
import com.cyvolio.downloadprovider.config.ConfigManager;
import com.cyvolio.downloadprovider.frame.entertainment.ui.ExGridView;
import com.cyvolio.downloadprovider.model.protocol.recommend.RecommendItem;
import com.cyvolio.downloadprovider.model.protocol.recommend.RecommendRequest;
import com.cyvolio.downloadprovider.model.protocol.stat.StatReporter3;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.util.ImageLoader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class GuessLikeActivity extends BaseActivity implements View.OnClickListener, ShakeListener {
    final int animationDuration = 150;
    GuessLikeAdapter adapter;
    /**
     * Holds the ids of items swiped away since the last stop; onStop sends them and clears the
     * set. Because it is a set, an id swiped twice is counted once.
     */
    HashSet<String> clickedIds = new HashSet<>();
    /**
     * Holds the grid position of a swipe that arrived while the queue was empty; the type-7 branch
     * of handleLoadedItems animates this cell once more items have been appended.
     */
    int elideIndex;
    View errorView;
    ExGridView gridView;
    GuessLikeHandler handler;
    View itemLayer;
    /**
     * Queue of items not yet on screen, consumed from the head by swipes and by updateGridView; it
     * is null until a list is assigned.
     */
    List<RecommendItem> items;
    View loadingView;
    private ShakeLoadingDialog shakeDialog;
    LoadingDialog waitingDialog;
    private TitleBarHolder titleBar;
    View overlayView;
    private Animation enterAnimation;
    private Animation exitAnimation;
    private AnimationSet overlayAnimationSet;
    private ShakeDetector shakeDetector;
    private Bitmap overlayBitmap;
    private Canvas overlayCanvas;
    /**
     * Per-cell replacements indexed by grid position, built by the type-5 branch of
     * handleLoadedItems. A null entry means the cell keeps its item or has already been flipped.
     */
    List<RecommendItem> pendingItems = null;
    private RelativeLayout.LayoutParams overlayParams = null;
    private final String idKey = "GuessLikeActivity_id";
    private final String hadElideKey = "GuessLikeActivity_had_elide";
    /**
     * Written by GuessLikeTouchListener on down and up, and read by checkElide and
     * startElideAnimation; the coordinates are relative to the grid view.
     */
    Point touchDownPoint = new Point();
    Point touchUpPoint = new Point();
    long touchDownTime = 0;
    long touchUpTime = 0;
    /**
     * Cell size in pixels, computed in onCreate; flipItem rotates each cell around the centre
     * derived from these values.
     */
    int itemWidth = 0;
    int itemHeight = 0;
    private final int pageSize = 9;
    private final String tag = "GuessLikeActivity";
    private PowerManager powerManager = null;
    private PowerManager.WakeLock wakeLock = null;
    private final int elideMode = 1;
    private final int shakeMode = 2;
    private int mode = 2;
    boolean useShakeAndElide = true;
    private View itemLayerTop = null;
    private View itemLayerCenter = null;
    private View itemLayerBottom = null;
    /**
     * Set to 1 when a swipe has to wait for more items and to 2 when a shake does; reset to 0 when
     * loading starts and on return from a detail page.
     */
    int elideState = 0;
    /**
     * Set by the item click listener before a detail page opens; onResume consumes it once to post
     * message 5.
     */
    protected boolean returnedFromDetail = false;
    GuessLikeGuideController guideController = null;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.frame_entertainment_guess_like);
        this.handler = new GuessLikeHandler(this);
        this.titleBar = new TitleBarHolder(this);
        this.titleBar.leftView.setOnClickListener(this);
        this.titleBar.titleView.setText(R.string.guess_like);
        this.gridView = (ExGridView) findViewById(R.id.frame_entertainment_guess_like_gridview);
        this.overlayView = findViewById(R.id.guess_like_image_layer);
        this.waitingDialog = new LoadingDialog(this);
        String string = getString(R.string.guess_like_waiting_tx);
        LoadingDialog loadingDialog = this.waitingDialog;
        loadingDialog.setMessage(string);
        this.shakeDialog = new ShakeLoadingDialog(this);
        this.errorView = findViewById(R.id.errorView);
        findViewById(R.id.refreshBtn).setOnClickListener(this);
        this.loadingView = findViewById(R.id.progress_load_root);
        this.itemLayer = findViewById(R.id.guess_item_layer);
        this.itemLayerTop = findViewById(R.id.guess_item_layer_top);
        this.itemLayerCenter = findViewById(R.id.guess_item_layer_center);
        this.itemLayerBottom = findViewById(R.id.guess_item_layer_bottom);
        showLoading();
        // Three columns share the screen width minus four margins, two outer and two between
        // cells, and the height keeps a 270:378 ratio. Example: with a 1080 px screen and 20 px
        // margins, the width is (1080-80)/3 = 333 and the height is 333*378/270 = 466 after
        // integer division.
        int screenWidth = DeviceInfo.getScreenWidth();
        int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.frame_entertainment_margin);
        int rowGap = DensityUtils.dipToPx(getApplicationContext(), 30.0f);
        int offset = DensityUtils.dipToPx(getApplicationContext(), 3.0f);
        int width = (screenWidth - (dimensionPixelSize * 4)) / 3;
        int height = width * 378 / 270;
        this.itemWidth = width;
        this.itemHeight = height;
        // Each item layer sits just below a row of cells: the top one after one cell height, the
        // centre one after two heights plus one row gap, and the bottom one after three heights
        // plus two gaps. Each adds one margin and is pulled up by the 3 dp offset.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -2);
        layoutParams.topMargin = height + dimensionPixelSize - offset;
        this.itemLayerTop.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams centerParams = new RelativeLayout.LayoutParams(-1, -2);
        centerParams.topMargin = height * 2 + dimensionPixelSize + rowGap - offset;
        this.itemLayerCenter.setLayoutParams(centerParams);
        RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(-1, -2);
        bottomParams.topMargin = dimensionPixelSize + (rowGap * 2 + height * 3) - offset;
        this.itemLayerBottom.setLayoutParams(bottomParams);
        this.gridView.setOnItemClickListener(new GuessLikeItemClickListener(this));
        if (this.useShakeAndElide) {
            this.gridView.setOnTouchListener(new GuessLikeTouchListener(this));
        }
        this.enterAnimation = AnimationUtils.loadAnimation(this, R.anim.guess_lile_enter);
        this.exitAnimation = AnimationUtils.loadAnimation(this, R.anim.guess_lile_exit);
        // The set holds the exit animation first and a translate last. startElideAnimation removes
        // the last entry and adds a fresh translate on every swipe, so the exit animation must
        // stay first. The 500 ms duration is set on the set itself.
        this.overlayAnimationSet = new AnimationSet(true);
        this.overlayAnimationSet.setDuration(500L);
        this.overlayAnimationSet.addAnimation(this.exitAnimation);
        this.overlayAnimationSet.setAnimationListener(new GuessLikeOverlayAnimationListener(this));
        // Both touch points are still at the origin here, so this translate has zero length until
        // a swipe replaces it.
        this.overlayAnimationSet.addAnimation(new TranslateAnimation(0, 0.0f, 0, this.touchUpPoint.x - this.touchDownPoint.x, 0, 0.0f, 0, this.touchUpPoint.y - this.touchDownPoint.y));
        Intent intent = getIntent();
        this.useShakeAndElide = intent.getBooleanExtra("use_shake_and_elide", true);
        // With shake and swipe enabled, loading starts through handler message 1. Otherwise the
        // items arrive as a serializable intent extra and message 3 is posted.
        if (this.useShakeAndElide) {
            this.handler.sendEmptyMessageDelayed(1, 0L);
            this.elideState = 0;
            return;
        }
        this.items = (List) intent.getSerializableExtra("list");
        this.handler.sendEmptyMessageDelayed(3, 0L);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from a detail page posts message 5 after 50 ms, only once per visit because
        // the flag is cleared first.
        if (this.useShakeAndElide && this.returnedFromDetail) {
            this.returnedFromDetail = false;
            this.handler.sendEmptyMessageDelayed(5, 50L);
            this.elideState = 0;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The shake detector only runs between start and stop, so shakes are not received while
        // the activity is hidden.
        if (this.useShakeAndElide) {
            this.shakeDetector = new ShakeDetector(getApplicationContext());
            this.shakeDetector.setListener(this);
            this.shakeDetector.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (this.useShakeAndElide) {
            this.shakeDetector.removeListener();
            this.shakeDetector.stop();
        }
        // Swiped ids are sent once per stop and then cleared, so each batch is reported a single
        // time. The adapter's items are saved only if a grid has been built.
        new RecommendRequest(null).send("0", this.clickedIds.toArray(), true);
        this.clickedIds.clear();
        if (this.adapter != null) {
            RecommendRequest.saveItems(this.adapter.getItems());
        }
    }

    /** Slides a snapshot of the swiped cell away and fills the cell with the next queued item. */
    final void startElideAnimation(View view, int position) {
        if (view == null || this.overlayView == null) {
            return;
        }
        // Replaces the trailing translate with one that moves the overlay by this swipe's distance
        // in absolute pixels. Example: down at (100,50) and up at (300,60) slides the snapshot 200
        // px right and 10 px down.
        List<Animation> animations = this.overlayAnimationSet.getAnimations();
        animations.remove(animations.size() - 1);
        this.overlayAnimationSet.addAnimation(new TranslateAnimation(0, 0.0f, 0, this.touchUpPoint.x - this.touchDownPoint.x, 0, 0.0f, 0, this.touchUpPoint.y - this.touchDownPoint.y));
        // Turning the drawing cache off and on discards the old cache, so getDrawingCache renders
        // the cell as it looks now, before it is rebound below.
        view.setDrawingCacheEnabled(false);
        view.setDrawingCacheEnabled(true);
        Bitmap drawingCache = view.getDrawingCache();
        Bitmap bitmap;
        if (drawingCache == null) {
            bitmap = null;
        } else {
            // One bitmap and canvas, sized from the first snapshot, are reused for every later
            // swipe; later snapshots are drawn onto it without resizing.
            if (this.overlayBitmap == null) {
                this.overlayBitmap = Bitmap.createBitmap(drawingCache.getWidth(), drawingCache.getHeight(), Bitmap.Config.ARGB_8888);
                this.overlayCanvas = new Canvas(this.overlayBitmap);
            }
            this.overlayCanvas.drawBitmap(drawingCache, 0.0f, 0.0f, null);
            bitmap = this.overlayBitmap;
        }
        this.overlayView.setBackgroundDrawable(new BitmapDrawable(bitmap));
        // The layout params take their size from the first swiped cell and afterwards are only
        // moved to each swiped cell's left and top.
        if (this.overlayParams == null) {
            this.overlayParams = new RelativeLayout.LayoutParams(view.getWidth(), view.getHeight());
        }
        this.overlayParams.leftMargin = view.getLeft();
        this.overlayParams.topMargin = view.getTop();
        this.overlayView.setLayoutParams(this.overlayParams);
        this.overlayView.setVisibility(View.VISIBLE);
        // The cell is rebound to the queue head before the animations start, so the snapshot of
        // the old item slides off over the new content entering beneath it. With an empty queue,
        // the cell keeps its item.
        if (this.items != null && this.items.size() > 0) {
            RecommendItem recommendItem = this.items.get(0);
            this.items.remove(0);
            this.adapter.updateItem(position, recommendItem);
            this.adapter.bindView(view, position);
        }
        // Stops any enter animation still running on the cell so that it restarts from the
        // beginning.
        view.clearAnimation();
        view.startAnimation(this.enterAnimation);
        this.overlayView.startAnimation(this.overlayAnimationSet);
    }

    /** Flips the grid cell showing the item with the given id to reveal its replacement. */
    static void flipItem(GuessLikeActivity activity, String id) {
        // There is nothing to flip for an empty id or before any replacements have been staged.
        if (TextUtils.isEmpty(id) || activity.pendingItems == null || activity.pendingItems.size() == 0) {
            return;
        }
        int size = activity.pendingItems.size();
        RecommendItem item = null;
        int index = -1;
        // Finds the first pending entry carrying this id; its list index is also the grid position
        // to flip.
        for (int i = 0; i < size; i++) {
            RecommendItem candidate = activity.pendingItems.get(i);
            if (candidate != null && id.equals(candidate.id)) {
                item = candidate;
                index = i;
                break;
            }
        }
        if (item != null && index != -1) {
            int childCount = activity.gridView.getChildCount();
            // Only indexes within the grid's current child count are flipped; otherwise the entry
            // stays pending.
            if (index >= 0 && index < childCount) {
                View childAt = activity.gridView.getChildAt(index);
                LinearInterpolator interpolator = new LinearInterpolator();
                // The first half turns 0 to 90 degrees around the cell centre and ends edge-on.
                // The second half turns 270 to 360 degrees and starts edge-on from the other side.
                // The listener swaps the content at the edge-on moment, so the change is hidden;
                // the whole flip takes 150 + 150 = 300 ms.
                FlipAnimation firstHalf = RotateAnimationFactory.create(0.0f, 90.0f, activity.itemWidth / 2, activity.itemHeight / 2);
                firstHalf.setDuration(150L);
                firstHalf.setInterpolator(interpolator);
                FlipAnimation secondHalf = RotateAnimationFactory.create(270.0f, 360.0f, activity.itemWidth / 2, activity.itemHeight / 2);
                secondHalf.setDuration(150L);
                secondHalf.setInterpolator(interpolator);
                firstHalf.setAnimationListener(new ElideAnimationListener(activity, index, item, childAt, secondHalf));
                childAt.startAnimation(firstHalf);
            }
        }
    }

    /**
     * Applies a loaded list according to type. Types 2 and the default replace the queue and
     * rebuild the grid, 5 stages per-cell replacements, 7 appends unseen items and finishes a
     * waiting swipe, and 8 appends and rebuilds.
     */
    static void handleLoadedItems(GuessLikeActivity activity, List list, int type) {
        switch (type) {
            case 2:
                activity.items = list;
                activity.updateGridView();
                break;
            // Expects items and the adapter to exist already. The first count queued items are
            // compared with the shown cells position by position: a matching id records null, and
            // any other item is recorded and has its image load started with its id and position.
            // The compared items then leave the queue. Example: with 9 cells, 12 new items and
            // equal ids only at position 0, pendingItems gets null plus eight items and 3 stay
            // queued.
            case 5: {
                activity.items.clear();
                activity.items.addAll(list);
                int count = activity.adapter.getCount();
                int size = activity.items.size();
                if (count > size) {
                    count = size;
                }
                List<RecommendItem> replaced = new ArrayList<>();
                ImageLoader imageLoader = ImageLoader.getInstance();
                for (int i = 0; i < count; i++) {
                    RecommendItem shownItem = activity.adapter.getItemAt(i);
                    RecommendItem newItem = activity.items.get(i);
                    if (shownItem.id != null && shownItem.id.equals(newItem.id)) {
                        replaced.add(null);
                    } else {
                        replaced.add(newItem);
                        imageLoader.loadBitmap(newItem.imageUrl, activity.handler, newItem.id, i);
                    }
                }
                for (int i = 0; i < count; i++) {
                    activity.items.remove(0);
                }
                activity.pendingItems = replaced;
                break;
            }
            // Completes a swipe that arrived with an empty queue: after appending, the cell at
            // elideIndex takes the new queue head.
            case 7:
                activity.appendNewItems(list);
                activity.startElideAnimation(activity.gridView.getChildAt(activity.elideIndex), activity.elideIndex);
                break;
            case 8:
                activity.appendNewItems(list);
                activity.updateGridView();
                break;
            default:
                activity.items = list;
                activity.updateGridView();
                break;
        }
    }

    /**
     * Stores the id under the same key that getLastId reads; the item click listener calls this
     * for each opened item.
     */
    static void saveLastId(String id) {
        ConfigManager.getInstance().put("GuessLikeActivity_id", id);
    }

    /** Adds the items from the list that are neither queued nor shown already. */
    final void appendNewItems(List<RecommendItem> list) {
        if (list == null || this.items == null) {
            return;
        }
        // Ids from the queue and from every shown cell are collected before the incoming list is
        // filtered.
        HashSet knownIds = new HashSet();
        for (RecommendItem recommendItem : this.items) {
            knownIds.add(recommendItem.id);
        }
        int count = this.adapter.getCount();
        for (int i = 0; i < count; i++) {
            knownIds.add(this.adapter.getItemAt(i).id);
        }
        for (RecommendItem newItem : list) {
            if (!knownIds.contains(newItem.id)) {
                this.items.add(newItem);
            }
        }
    }

    /**
     * A missing value comes back as an empty string rather than null.
     */
    static String getLastId() {
        String id = ConfigManager.getInstance().getString("GuessLikeActivity_id");
        return id == null ? "" : id;
    }

    private void showLoading() {
        this.loadingView.setVisibility(View.VISIBLE);
        this.gridView.setVisibility(View.GONE);
        this.errorView.setVisibility(View.GONE);
        this.itemLayer.setVisibility(View.GONE);
    }

    /** Fills the grid with the next nine items, padding with empty ones. */
    final void updateGridView() {
        // The adapter is created on the first fill and reused afterwards.
        if (this.adapter == null) {
            this.adapter = new GuessLikeAdapter(this, this.handler);
        }
        GuessLikeAdapter guessLikeAdapter = this.adapter;
        ArrayList gridItems = new ArrayList();
        // With at least nine queued, the first nine move from the queue into the grid. Otherwise
        // every queued item moves and empty RecommendItem objects pad the grid to nine. Example: 4
        // queued items give 4 real cells, 5 blank ones and an empty queue.
        if (this.items != null && this.items.size() >= 9) {
            while (gridItems.size() < 9) {
                gridItems.add(this.items.get(0));
                this.items.remove(0);
            }
        } else {
            int filledCount = 0;
            if (this.items != null) {
                filledCount = this.items.size();
                gridItems.addAll(this.items);
                this.items.clear();
            }
            while (filledCount < 9) {
                gridItems.add(new RecommendItem());
                filledCount++;
            }
        }
        guessLikeAdapter.setItems(gridItems);
        this.gridView.setAdapter(this.adapter);
        // The guide controller is built once, on the first fill, and tips are offered only when
        // its step is -1.
        if (this.guideController == null) {
            View guideRoot = findViewById(R.id.guess_like_guide_root);
            this.guideController = new GuessLikeGuideController(guideRoot, findViewById(R.id.guess_like_tips));
        }
        if (this.guideController.guideStep == -1) {
            this.guideController.showTipIfNeeded();
        }
    }

    /**
     * Shows the dialog only when it is not already showing and the activity is not finishing. The
     * wake lock is created on first use and acquired on each show; dismissShakeDialog releases it.
     */
    private void showShakeDialogAndWake() {
        if (this.shakeDialog == null || this.shakeDialog.isShowing() || isFinishing()) {
            return;
        }
        this.shakeDialog.setOwnerActivity(this);
        this.shakeDialog.show();
        if (this.powerManager == null) {
            this.powerManager = (PowerManager) getSystemService("power");
            this.wakeLock = this.powerManager.newWakeLock(536870922, "GuessLikeActivity");
        }
        this.wakeLock.acquire();
    }

    /** Treats a quick horizontal swipe across a grid cell as discarding that item. */
    static boolean checkElide(GuessLikeActivity activity) {
        if (!activity.useShakeAndElide) {
            return false;
        }
        // A swipe counts when it lasts under 500 ms and moves more than 100 px horizontally;
        // vertical travel is ignored. Example: down at (50,200) and up at (260,210) after 300 ms
        // qualifies.
        boolean isQuick = activity.touchUpTime - activity.touchDownTime < 500;
        boolean isFarEnough = Math.abs(activity.touchUpPoint.x - activity.touchDownPoint.x) > 100;
        if (isQuick && isFarEnough) {
            // The swipe's midpoint picks the cell, (155,205) for the example above. A point lying
            // exactly on a cell edge matches no cell.
            int centerX = (activity.touchUpPoint.x + activity.touchDownPoint.x) / 2;
            int centerY = (activity.touchUpPoint.y + activity.touchDownPoint.y) / 2;
            int childCount = activity.gridView.getChildCount();
            int i = 0;
            int hitIndex = -1;
            while (true) {
                if (i < childCount) {
                    View childAt = activity.gridView.getChildAt(i);
                    int left = childAt.getLeft();
                    int top = childAt.getTop();
                    int bottom = childAt.getBottom();
                    int right = childAt.getRight();
                    if (centerX > left && centerX < right && centerY > top && centerY < bottom) {
                        hitIndex = i;
                        break;
                    }
                    i++;
                } else {
                    break;
                }
            }
            // On a hit, the id is recorded for the next report. With an empty queue, the waiting
            // dialog shows and the swipe is deferred through message 7, with the cell kept in
            // elideIndex; otherwise the cell animates at once.
            if (hitIndex != -1) {
                String id = activity.adapter.getItemAt(hitIndex).id;
                activity.clickedIds.add(id);
                if (activity.items == null || activity.items.size() <= 0) {
                    if (activity.waitingDialog != null && !activity.waitingDialog.isShowing() && !activity.isFinishing()) {
                        activity.waitingDialog.setOwnerActivity(activity);
                        activity.waitingDialog.show();
                    }
                    activity.handler.sendEmptyMessageDelayed(7, 0L);
                    activity.elideState = 1;
                    activity.elideIndex = hitIndex;
                } else {
                    activity.startElideAnimation(activity.gridView.getChildAt(hitIndex), hitIndex);
                }
                StatReporter3.reportTaskAction(3401, "guess_like_elide", id);
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true only when it closed a showing dialog, so onBackPressed can stop there; the wake
     * lock is released along with it.
     */
    final boolean dismissShakeDialog() {
        if (this.shakeDialog == null || this.shakeDialog.getOwnerActivity() == null || !this.shakeDialog.isShowing() || isFinishing()) {
            return false;
        }
        this.shakeDialog.dismiss();
        if (this.wakeLock != null) {
            this.wakeLock.release();
        }
        return true;
    }

    /**
     * Reverses what showLoading and showError hide.
     */
    static void showGrid(GuessLikeActivity activity) {
        activity.gridView.setVisibility(View.VISIBLE);
        activity.itemLayer.setVisibility(View.VISIBLE);
        activity.loadingView.setVisibility(View.GONE);
        activity.errorView.setVisibility(View.GONE);
    }

    final boolean dismissWaitingDialog() {
        if (this.waitingDialog == null || this.waitingDialog.getOwnerActivity() == null || !this.waitingDialog.isShowing() || isFinishing()) {
            return false;
        }
        this.waitingDialog.dismiss();
        return true;
    }

    /**
     * Starts image loads for every queued item using a new Handler rather than the activity's,
     * with no id and the item's hash code as the number.
     */
    static void preloadImages(GuessLikeActivity activity) {
        if (activity.items != null) {
            ImageLoader imageLoader = ImageLoader.getInstance();
            Handler loadHandler = new Handler();
            for (RecommendItem item : activity.items) {
                imageLoader.loadBitmap(item.imageUrl, loadHandler, null, item.hashCode());
            }
        }
    }

    /**
     * The message and icon depend on whether a network is available at the moment the error is
     * shown.
     */
    static void showError(GuessLikeActivity activity) {
        activity.errorView.setVisibility(View.VISIBLE);
        if (NetworkHelper.isNetworkAvailable(BrothersApplication.getInstance().getApplicationContext())) {
            ((TextView) activity.errorView.findViewById(R.id.thunder_browser_error_page_title))
                    .setText(R.string.thunder_browser_error_page_title_get_info_failed);
            ((ImageView) activity.errorView.findViewById(R.id.common_icon))
                    .setImageResource(R.drawable.common_icon_error);
        } else {
            ((TextView) activity.errorView.findViewById(R.id.thunder_browser_error_page_title))
                    .setText(R.string.thunder_browser_error_page_title_lost_network);
            ((ImageView) activity.errorView.findViewById(R.id.common_icon))
                    .setImageResource(R.drawable.common_icon_net_error);
        }
        activity.loadingView.setVisibility(View.GONE);
        activity.gridView.setVisibility(View.GONE);
        activity.itemLayer.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open waiting or shake dialog, checked in that order, and finishes
        // only when neither was showing.
        if (dismissWaitingDialog() || dismissShakeDialog()) {
            return;
        }
        finish();
        this.waitingDialog = null;
    }

    @Override
    public final void onShake() {
        if (this.useShakeAndElide) {
            // During guide step 1, a shake only ends the guide, records it as seen in config and
            // shows the tips.
            if (this.guideController != null && this.guideController.guideStep == 1) {
                VibrateUtil.vibrate(this);
                GuessLikeGuideController controller = this.guideController;
                controller.guideStep = -1;
                controller.shakeView.clearAnimation();
                controller.shakeGuideView.setVisibility(View.GONE);
                controller.guideView.setVisibility(View.GONE);
                ConfigManager.getInstance().put("GuessLikeGuideController_had_guide", Boolean.valueOf(true));
                controller.showTipIfNeeded();
            } else if (this.guideController == null || this.guideController.guideStep == -1) {
                // With nine or more queued, message 3 is posted after one second unless one is
                // already pending, so repeated shakes within that second are ignored. With fewer
                // queued, message 8 is posted only if no message 2 is pending, no waiting dialog
                // is up and the grid is visible.
                if (this.items != null && this.items.size() >= 9) {
                    if (!this.handler.hasMessages(3)) {
                        showShakeDialogAndWake();
                        this.handler.sendEmptyMessageDelayed(3, 1000L);
                        VibrateUtil.vibrate(this);
                        StatReporter3.reportTaskAction(3401, "guess_like_shake", null);
                    }
                } else if (!this.handler.hasMessages(2)
                        && (this.waitingDialog != null ? !this.waitingDialog.isShowing() : true)
                        && this.gridView.getVisibility() == View.VISIBLE) {
                    this.elideState = 2;
                    showShakeDialogAndWake();
                    this.handler.sendEmptyMessageDelayed(8, 50L);
                    VibrateUtil.vibrate(this);
                    StatReporter3.reportTaskAction(3401, "guess_like_shake", null);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titlebar_left:
                finish();
                return;
            // Refresh returns to the loading view and posts message 2 at once.
            case R.id.refreshBtn:
                showLoading();
                this.handler.sendEmptyMessageDelayed(2, 0L);
                return;
            default:
                return;
        }
    }
}
