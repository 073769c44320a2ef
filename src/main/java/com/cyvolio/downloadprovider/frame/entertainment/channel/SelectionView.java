/*
 * Builds a scrollable filter panel. setData lays out one titled block per filter category, and
 * bindCategory wraps that category's items into horizontal rows of clickable TextViews, measuring
 * their text against the screen width. Each item view is registered under its category key, so
 * resetCategoryColors can recolour a whole category. Colours come from selectedItems: the item
 * whose value equals the category's selected value is highlighted, and with no selection for the
 * category its first item is. Clicks go to SelectionClickListener with the category key and item.
 */
package com.cyvolio.downloadprovider.frame.entertainment.channel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyvolio.downloadprovider.model.protocol.channel.FilterCategory;
import com.cyvolio.downloadprovider.model.protocol.channel.FilterItem;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.util.DensityUtils;
import com.cyvolio.downloadprovider.util.DeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectionView extends LinearLayout {
    private LayoutInflater inflater;

    private List<FilterCategory> categories;
    Handler handler;
    /**
     * Category key to every TextView created for it, in creation order; rebuilt empty by each
     * setData call.
     */
    HashMap<String, List<TextView>> itemViewsByCategory;

    int selectedTextColor;
    int defaultTextColor;
    private int horizontalPadding;
    private int verticalPadding;
    private int textSize;
    private int minItemHeight;
    private int minSpacing;
    private int topMargin;
    private int rowPadding;
    /**
     * Subtracted from the screen width to get the widest row addRowItems allows.
     */
    private int reservedWidth;
    /**
     * Selected filter per category key, kept by reference from setData; null or empty means
     * nothing is selected.
     */
    private HashMap<String, FilterItem> selectedItems;

    public SelectionView(Context context) {
        super(context);
        init();
    }

    public SelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        this.setOrientation(LinearLayout.VERTICAL);
        this.inflater = LayoutInflater.from(getContext());
        // TextView.setTextSize(float) reads this as sp.
        this.textSize = 14;
        this.selectedTextColor = 0xFF5FAFF5;
        this.defaultTextColor = Color.WHITE;
        // Top margin of each row in bindCategory; at 0 dp rows stack without a gap.
        this.topMargin = DensityUtils.dipToPx(getContext(), 0f);
        this.horizontalPadding = DensityUtils.dipToPx(getContext(), 15f);
        this.verticalPadding = DensityUtils.dipToPx(getContext(), 6f);
        this.rowPadding = this.verticalPadding;
        this.reservedWidth = DensityUtils.dipToPx(getContext(), 25f);
        this.minItemHeight = 30;
        this.minSpacing = 10;
    }

    // Fills one row and returns the index of the first item that did not fit into it.
    private int addRowItems(LinearLayout parentRow, List<FilterItem> items, int startIndex, final String category) {
        int rowWidth = 0;

        // For example, a 1080 px screen with a 50 px reservedWidth allows rows of 1030 px.
        int maxWidth = DeviceInfo.getScreenWidth() - reservedWidth;

        int size = items.size();
        for (int nextIndex = startIndex; nextIndex < size; nextIndex++) {
            FilterItem item = items.get(nextIndex);
            TextView itemView = new TextView(getContext());
            itemView.setSingleLine();
            itemView.setText(item.name);
            // No left padding; the right padding separates items and is counted in rowWidth.
            itemView.setPadding(0, verticalPadding, horizontalPadding, verticalPadding);
            itemView.setOnClickListener(new SelectionClickListener(this, category, item));
            itemView.setTextSize(textSize);
            itemView.setTextColor(defaultTextColor);

            boolean isSelected = false;
            String filterValue = item.value;
            // Matches by value, not name, so an item with a null value is never highlighted this
            // way.
            if (selectedItems != null && selectedItems.size() != 0) {
                FilterItem selectedFilter = selectedItems.get(category);
                if (selectedFilter != null && filterValue != null && filterValue.equals(selectedFilter.value)) {
                    isSelected = true;
                }
            }

            if (isSelected) {
                itemView.setTextColor(selectedTextColor);
            }

            // Because setData clears the map and bindCategory fills rows in item order, the first
            // view registered for a category is its item 0.
            List<TextView> categoryViewList = this.itemViewsByCategory.get(category);
            if (categoryViewList == null) {
                categoryViewList = new ArrayList<TextView>();
                this.itemViewsByCategory.put(category, categoryViewList);
                // The first item of a category is highlighted when nothing is selected in it
                if ((this.selectedItems == null) || (this.selectedItems.get(category) == null)) {
                    itemView.setTextColor(selectedTextColor);
                }
            }
            categoryViewList.add(itemView);

            FilterItem addedItem = items.get(nextIndex);
            // Measured with the view's paint after setTextSize, so the width reflects the final
            // text size.
            Paint paint = itemView.getPaint();
            // With maxWidth 1030 and padding 30, texts of 400, 400 and 300 px give 430, 860, then
            // 1190, so the third item returns index 2 to start the next row.
            rowWidth = (int) (paint.measureText(addedItem.name) + horizontalPadding + rowWidth);
            // An overflowing item is not added to this row unless it is the row's first. The next
            // row starts from its index.
            if (rowWidth > maxWidth && nextIndex > startIndex) {
                return nextIndex;
            }

            parentRow.addView(itemView);
        }

        // Every remaining item fit, so returning size ends bindCategory's loop.
        return size;
    }

    /**
     * Sets every view registered under the category back to defaultTextColor; a key with no views
     * is ignored.
     */
    static void resetCategoryColors(SelectionView selectionView, String category) {
        List<TextView> categoryViewList = selectionView.itemViewsByCategory.get(category);
        if (categoryViewList != null) {
            for (TextView view : categoryViewList) {
                view.setTextColor(selectionView.defaultTextColor);
            }
        }
    }

    /**
     * Sets the title on R.id.type and appends item rows to R.id.content. Returns null for a null
     * category or one without items, leaving the block unbound; otherwise returns the same view.
     */
    private View bindCategory(View view, FilterCategory category) {
        if (category == null) {
            return null;
        }
        List<FilterItem> items = category.items;
        if ((items == null) || items.size() == 0) {
            return null;
        }

        TextView categoryView = (TextView) view.findViewById(R.id.type);
        categoryView.setText(category.title);
        LinearLayout contentView = (LinearLayout) view.findViewById(R.id.content);

        int size = items.size();
        int nextIndex = 0;
        // Each addRowItems call returns an index above its start, since a row's first item is
        // placed even when too wide, so the loop always ends.
        while (nextIndex < size) {
            LinearLayout item = new LinearLayout(getContext());
            item.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams rowLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            rowLayoutParams.setMargins(0, topMargin, 0, 0);
            contentView.addView(item, rowLayoutParams);
            nextIndex = addRowItems(item, items, nextIndex, category.key);
        }

        return view;
    }

    /**
     * Rebuilds the panel from scratch. It removes old children and clears the view registry, then
     * adds a ScrollView holding a vertical list with one inflated block per non-null category, in
     * list order. resetCategoryColors needs this to have run, since this call creates
     * itemViewsByCategory.
     */
    public final void setData(List<FilterCategory> categories, Handler handler, HashMap<String, FilterItem> selectedItems) {
        if (categories == null) {
            this.categories.clear();
        } else {
            this.categories = categories;
        }

        // Stored before any category is bound, because addRowItems reads it to colour items.
        this.selectedItems = selectedItems;
        if (this.itemViewsByCategory == null) {
            this.itemViewsByCategory = new HashMap<String, List<TextView>>();
        } else {
            this.itemViewsByCategory.clear();
        }

        this.handler = handler;

        removeAllViews();

        ScrollView scrollView = new ScrollView(getContext());
        LinearLayout.LayoutParams scrollLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(scrollView, scrollLayoutParams);
        scrollView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        LinearLayout contentView = new LinearLayout(getContext());
        contentView.setOrientation(LinearLayout.VERTICAL);
        // FrameLayout params, because ScrollView is a FrameLayout and lays out its single child
        // with them.
        FrameLayout.LayoutParams contentLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        scrollView.addView(contentView, contentLayoutParams);

        int categoryCount = this.categories.size();
        for (int i = 0; i < categoryCount; i++) {
            FilterCategory category = this.categories.get(i);
            if (category != null) {
                // Inflated with a null parent; the LayoutParams passed to addView below set its
                // size.
                View child = this.inflater.inflate(R.layout.frame_channel_list_selection_item, null);
                LinearLayout.LayoutParams childLP = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                contentView.addView(child, childLP);
                bindCategory(child, category);
            }
        }
    }
}
