/*
 * Action button click handler: it reads the row position that getView stored as the view's tag and
 * passes that row's item to the controller's onItemClick.
 */
package com.cyvolio.downloadprovider.task.bt;

import android.view.View;

final class OpenItemClickListener implements View.OnClickListener
{
  final BtSubFileAdapter adapter;

  OpenItemClickListener(BtSubFileAdapter adapter)
  {
    this.adapter = adapter;
  }

  public final void onClick(View v)
  {
	int position = ((Integer)v.getTag()).intValue();
    BtTaskItemFileInfo item = (BtTaskItemFileInfo)this.adapter.getItem(position);
    this.adapter.panel.onItemClick(item);
  }
}
