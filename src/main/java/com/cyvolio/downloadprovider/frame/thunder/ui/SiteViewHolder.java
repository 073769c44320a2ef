package com.cyvolio.downloadprovider.frame.thunder.ui;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Caches a row's views so recycled rows skip findViewById.
 */
final class SiteViewHolder
{
  public CheckBox checkBox;
  public TextView nameView;
  final SiteAdapter adapter;

  private SiteViewHolder(SiteAdapter adapter)
  {
    this.adapter = adapter;
  }

  /**
   * The marker is ignored; it only selects this constructor.
   */
  SiteViewHolder(SiteAdapter adapter, byte marker)
  {
    this(adapter);
  }
}
