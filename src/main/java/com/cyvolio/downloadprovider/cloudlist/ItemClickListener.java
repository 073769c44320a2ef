/*
 * Handles taps on one bound cloud list row, holding the record, extend panel and position from
 * when getView bound it. A row tap toggles the record's selection in edit mode, or else opens or
 * closes the extend panel and scrolls when the opened panel sits near the list's end. The other
 * buttons play, download, request deletion or open details for the record through the list's
 * listener.
 */
package com.cyvolio.downloadprovider.cloudlist;

import android.graphics.Rect;
import android.view.View;

import com.cyvolio.downloadprovider.cloudlist.api.CloudRecord;
import com.cyvolio.downloadprovider.display.TimeStamps;
import com.cyvolio.downloadprovider.pad.R;

final class ItemClickListener implements View.OnClickListener {
    final CloudThunderListAdapter adapter;
    final CloudRecord record;
    final View extendLayout;
    final int position;

    ItemClickListener(CloudThunderListAdapter cloudThunderListAdapter, CloudRecord cloudRecord, View view, int i) {
        this.adapter = cloudThunderListAdapter;
        this.record = cloudRecord;
        this.extendLayout = view;
        this.position = i;
    }

    public final void onClick(View view) {
        boolean z = false;
        int visibleItemCount;
        switch (view.getId()) {
            case R.id.cloud_list_item_layout:
                if (this.adapter.cloudThunderList.editMode) {
                    // Selection is tracked by record id in the shared selectedTaskIds set, so a
                    // second tap removes what the first added.
                    if (this.adapter.cloudThunderList.selectedTaskIds.contains(this.record.id)) {
                        this.adapter.cloudThunderList.selectedTaskIds.remove(this.record.id);
                    } else {
                        this.adapter.cloudThunderList.selectedTaskIds.add(this.record.id);
                    }
                    if (this.adapter.cloudThunderList.listener != null) {
                        this.adapter.cloudThunderList.listener.switchTab(0);
                    }
                } else if (this.extendLayout.getVisibility() == View.VISIBLE) {
                    this.extendLayout.setVisibility(View.GONE);
                    this.adapter.mSelectedPosition = -1;
                } else {
                    this.extendLayout.setVisibility(View.VISIBLE);
                    // getCount() minus one, the last index, e.g. 10 rows give 9.
                    visibleItemCount = this.adapter.cloudThunderList.listView.getRefreshableView().getCount() - 1;
                    // With no panel open yet, a tap on either of the last two positions scrolls (8
                    // or 9 with 10 rows); with another panel open, only the last one does.
                    if (this.adapter.mSelectedPosition == -1) {
                        if (this.position == visibleItemCount || this.position == visibleItemCount - 1) {
                            z = true;
                        }
                    } else if (this.position == visibleItemCount) {
                        z = true;
                    }
                    this.adapter.mSelectedPosition = this.position;
                }
                this.adapter.cloudThunderList.updateEmptyView();
                if (z) {
                    // scroll so that the expanded item near the bottom stays visible
                    Rect rect = new Rect();
                    this.adapter.cloudThunderList.getWindowVisibleDisplayFrame(rect);
                    // Example: itemHeight 200, visibleHeight 900, position 5 gives overflow =
                    // 7*200-900 = 500, scrollPosition = 500/200+1 = 3, offset = 500%200-20 = 80,
                    // so setSelectionFromTop(3, -80) is called.
                    int visibleHeight = this.adapter.listHeight - rect.top;
                    int overflow = (this.position + 2) * this.adapter.itemHeight - visibleHeight;
                    // Integer division truncates toward zero, so overflow -100 with itemHeight 200
                    // gives scrollPosition 1 and offset -110, calling setSelectionFromTop(1, 110),
                    // while overflow -300 gives scrollPosition 0 and no scroll.
                    int scrollPosition = overflow / this.adapter.itemHeight + 1;
                    int offset = overflow % this.adapter.itemHeight;
                    if (scrollPosition == 1) {
                        offset -= 10;
                    } else {
                        offset -= 20;
                    }
                    if (scrollPosition > 0) {
                        this.adapter.cloudThunderList.listView.getRefreshableView().setSelectionFromTop(scrollPosition, -offset);
                    }
                }
                return;
            case R.id.cloud_list_item_btn_right:
                // Matches the main button getView shows: play for type 1, download for every other
                // type.
                if (this.record.type == 1) {
                    CloudThunderList.playRecord(this.adapter.cloudThunderList, this.record);
                    return;
                } else {
                    CloudThunderList.downloadRecord(this.adapter.cloudThunderList, this.record);
                    return;
                }
            case R.id.cloud_list_extend_bottom_left:
                // The left bar acts only for type 1 records, the only type getView shows it for.
                if (this.record.type == 1) {
                    CloudThunderList.downloadRecord(this.adapter.cloudThunderList, this.record);
                    return;
                }
                return;
            case R.id.cloud_list_extend_bottom_middle:
                // Deletion goes through the shared selection set: the id is added, then the
                // listener is asked to delete.
                this.adapter.cloudThunderList.selectedTaskIds.add(this.record.id);
                if (this.adapter.cloudThunderList.listener != null) {
                    this.adapter.cloudThunderList.listener.requestDelete(0);
                    return;
                }
                return;
            case R.id.cloud_list_extend_bottom_right:
                if (this.adapter.cloudThunderList.listener != null) {
                    // The 1000L literal makes the multiplication long, so it cannot overflow int.
                    String time = TimeStamps.formatTime(this.record.createTime * 1000L);
                    this.adapter.cloudThunderList.listener.openFile(this.record.name, this.record.size, time);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
