package com.cyvolio.downloadprovider.task.bt;

import android.view.View;

/**
 * Passes the item at the tagged position to the controller. The item is null when the position is
 * out of range.
 */
final class OpenItemClickListener implements View.OnClickListener
{
  final BtSubFileAdapter adapter;

  OpenItemClickListener(BtSubFileAdapter paramBtSubFileAdapter)
  {
    this.adapter = paramBtSubFileAdapter;
  }

  public final void onClick(View paramView)
  {
	int i = ((Integer)paramView.getTag()).intValue();
    BtTaskItemFileInfo localBtTaskItemFileInfo = (BtTaskItemFileInfo)this.adapter.getItem(i);
    this.adapter.panel.onItemClick(localBtTaskItemFileInfo);
  }
}
