/*
 * Toggles an option when its whole row is clicked, then has the adapter redraw so the row's
 * checkbox shows the new state.
 */
package com.cyvolio.downloadprovider.frame.thunder.ui;

import android.view.View;

final class SiteRowClickListener
  implements View.OnClickListener
{
  final SiteAdapter adapter;
  final SiteOption option;

  SiteRowClickListener(SiteAdapter adapter, SiteOption option)
  {
    this.adapter = adapter;
    this.option = option;
  }

  @Override
  public final void onClick(View view)
  {
    this.option.selected = (!this.option.selected);
    this.adapter.dialog.adapter.notifyDataSetChanged();
  }
}
