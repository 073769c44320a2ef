/*
 * Runs load requests and their results for the guess-like screen, keyed by message code. Codes 1,
 * 2, 5, 7 and 8 start loads, each with a new RecommendRequest given this handler; codes 3, 9110
 * and 9120 update the screen; code 1000 handles image results. The activity is held only through a
 * weak reference, so messages that arrive after it is collected do nothing.
 */
package com.cyvolio.downloadprovider.frame.entertainment.guess;

import android.os.Handler;
import android.os.Message;

import com.cyvolio.downloadprovider.model.protocol.recommend.RecommendItem;
import com.cyvolio.downloadprovider.model.protocol.recommend.RecommendRequest;
import com.cyvolio.downloadprovider.util.ImageResult;

import java.lang.ref.WeakReference;
import java.util.List;

final class GuessLikeHandler extends Handler {
    WeakReference<GuessLikeActivity> activityRef;

    public GuessLikeHandler(GuessLikeActivity guessLikeActivity) {
        this.activityRef = new WeakReference(guessLikeActivity);
    }

    @Override
    public final void handleMessage(Message msg) {
        GuessLikeActivity guessLikeActivity = (GuessLikeActivity) this.activityRef.get();
        if (guessLikeActivity != null) {
            RecommendRequest recommendRequest;
            switch (msg.what) {
                case 1:
                    // Code 1 shows the cached list; a null or empty cache becomes an immediate
                    // code 2 request instead.
                    List<RecommendItem> cachedItems = RecommendRequest.getCachedItems();
                    if (cachedItems == null || cachedItems.size() <= 0) {
                        sendEmptyMessageDelayed(2, 0);
                        return;
                    }
                    GuessLikeActivity.showGrid(guessLikeActivity);
                    // Passes the literal 1 in the slot where code 9110 forwards msg.arg1.
                    GuessLikeActivity.handleLoadedItems(guessLikeActivity, cachedItems, 1);
                    return;
                case 2:
                    recommendRequest = new RecommendRequest(this);
                    recommendRequest.setRequestType(2);
                    // Each request carries the collected clickedIds, which are cleared right after
                    // sending so they go out only once.
                    recommendRequest.send("0", guessLikeActivity.clickedIds.toArray(), false);
                    guessLikeActivity.clickedIds.clear();
                    return;
                case 3:
                    // Code 3 closes both dialogs and redraws the grid from current data, sending
                    // no request.
                    guessLikeActivity.dismissWaitingDialog();
                    guessLikeActivity.dismissShakeDialog();
                    GuessLikeActivity.showGrid(guessLikeActivity);
                    guessLikeActivity.updateGridView();
                    return;
                case 5:
                    recommendRequest = new RecommendRequest(this);
                    recommendRequest.setRequestType(5);
                    // Code 5 continues from the last loaded id and excludes every id the adapter
                    // holds; an empty adapter gives null ids.
                    String cursor = GuessLikeActivity.getLastId();
                    recommendRequest.setExcludeIds(guessLikeActivity.adapter.getItemIds());
                    recommendRequest.send(cursor, guessLikeActivity.clickedIds.toArray(), false);
                    guessLikeActivity.clickedIds.clear();
                    return;
                case 7:
                    recommendRequest = new RecommendRequest(this);
                    recommendRequest.setRequestType(7);
                    // Codes 7 and 8 both start from cursor -1 and differ only in request type.
                    recommendRequest.send("-1", guessLikeActivity.clickedIds.toArray(), false);
                    guessLikeActivity.clickedIds.clear();
                    return;
                case 8:
                    recommendRequest = new RecommendRequest(this);
                    recommendRequest.setRequestType(8);
                    recommendRequest.send("-1", guessLikeActivity.clickedIds.toArray(), false);
                    guessLikeActivity.clickedIds.clear();
                    return;
                case 1000:
                    // Anything else, including a nonzero arg1 or a missing adapter, is dropped.
                    if (msg.arg1 == 0 && guessLikeActivity.adapter != null && (msg.obj instanceof ImageResult)) {
                        ImageResult imageResult = (ImageResult) msg.obj;
                        // instanceof already rules out null here. A result with a key goes to
                        // flipItem by its string, and one without a key refreshes the whole
                        // grid.
                        if (imageResult == null || imageResult.key != null) {
                            if (imageResult != null) {
                                GuessLikeActivity.flipItem(guessLikeActivity, imageResult.key.toString());
                                return;
                            }
                            return;
                        }
                        guessLikeActivity.adapter.notifyDataSetChanged();
                        return;
                    }
                    return;
                case 9110:
                    guessLikeActivity.dismissWaitingDialog();
                    guessLikeActivity.dismissShakeDialog();
                    GuessLikeActivity.showGrid(guessLikeActivity);
                    // msg.obj must be the item list, and arg1 is passed on as is; items are
                    // handled before images are preloaded.
                    GuessLikeActivity.handleLoadedItems(guessLikeActivity, (List) msg.obj, msg.arg1);
                    GuessLikeActivity.preloadImages(guessLikeActivity);
                    return;
                case 9120:
                    // This only acts when the activity has no items. With an empty adapter too it
                    // goes to showError; otherwise it just closes the dialogs.
                    if (guessLikeActivity.items == null || guessLikeActivity.items.size() == 0) {
                        if (guessLikeActivity.adapter == null || guessLikeActivity.adapter.getCount() <= 0) {
                            GuessLikeActivity.showError(guessLikeActivity);
                            return;
                        }
                        guessLikeActivity.dismissWaitingDialog();
                        guessLikeActivity.dismissShakeDialog();
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }
}
