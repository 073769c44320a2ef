/*
 * Long-pressing a row's title bar toggles the list's edit mode; on entering it the pressed record
 * is preselected and any open extend panel collapses, and the listener is told the new edit state.
 */
package com.cyvolio.downloadprovider.cloudlist;

import android.view.View;

import com.cyvolio.downloadprovider.cloudlist.api.CloudRecord;
import com.cyvolio.downloadprovider.pad.R;

final class ItemLongClickListener implements View.OnLongClickListener {
    final CloudThunderListAdapter adapter;
    final CloudRecord record;

    ItemLongClickListener(CloudThunderListAdapter cloudThunderListAdapter, CloudRecord cloudRecord) {
        this.adapter = cloudThunderListAdapter;
        this.record = cloudRecord;
    }

    public final boolean onLongClick(View view) {
        switch (view.getId()) {
            case R.id.cloud_list_item_layout:
                this.adapter.cloudThunderList.toggleEditMode();
                if (this.adapter.cloudThunderList.editMode) {
                    this.adapter.cloudThunderList.selectedTaskIds.add(this.record.id);
                    this.adapter.mSelectedPosition = -1;
                }
                if (this.adapter.cloudThunderList.listener != null) {
                    this.adapter.cloudThunderList.listener.setLoading(this.adapter.cloudThunderList.editMode, 0);
                }
                this.adapter.cloudThunderList.updateEmptyView();
                break;
        }
        // Returning true consumes the long press, so Android does not also deliver a click for it.
        return true;
    }
}
