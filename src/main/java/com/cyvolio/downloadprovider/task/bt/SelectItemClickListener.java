/*
 * Select button click handler that toggles the row's file index in the controller's selection,
 * using the position tag set by getView, and then rebinds the list.
 */
package com.cyvolio.downloadprovider.task.bt;

import android.view.View;

final class SelectItemClickListener implements View.OnClickListener {
  final BtSubFileAdapter adapter;
  
  SelectItemClickListener(BtSubFileAdapter adapter)
  {
    this.adapter = adapter;
  }
  
  public final void onClick(View v)
  {
    int position = ((Integer)v.getTag()).intValue();
    BtTaskItemFileInfo item = (BtTaskItemFileInfo)this.adapter.getItem(position);
    
    if (this.adapter.isSelected(item)) {
      // Passing a boxed Integer removes the index by value, not by list position.
      this.adapter.panel.selectedIndexes.remove(Integer.valueOf(item.mFileIndex));
    } else {
      this.adapter.panel.selectedIndexes.add(Integer.valueOf(item.mFileIndex));
    }
    this.adapter.panel.adapter.notifyDataSetChanged();
  }
}
