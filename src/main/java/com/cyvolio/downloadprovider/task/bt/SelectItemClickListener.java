package com.cyvolio.downloadprovider.task.bt;

import android.view.View;

/**
 * Toggles the selection of the row whose position is the view's tag. It notifies the controller's
 * adapter, so every row redraws.
 */
final class SelectItemClickListener implements View.OnClickListener {
  final BtSubFileAdapter adapter;
  
  SelectItemClickListener(BtSubFileAdapter adapter)
  {
    this.adapter = adapter;
  }
  
  public final void onClick(View paramView)
  {
    int i = ((Integer)paramView.getTag()).intValue();
    BtTaskItemFileInfo localBtTaskItemFileInfo1 = (BtTaskItemFileInfo)this.adapter.getItem(i);
    
    if (this.adapter.isSelected(localBtTaskItemFileInfo1)) {
      this.adapter.panel.selectedIndexes.remove(Integer.valueOf(localBtTaskItemFileInfo1.mFileIndex));
    } else {
      this.adapter.panel.selectedIndexes.add(Integer.valueOf(localBtTaskItemFileInfo1.mFileIndex));
    }
    this.adapter.panel.adapter.notifyDataSetChanged();
  }
}
