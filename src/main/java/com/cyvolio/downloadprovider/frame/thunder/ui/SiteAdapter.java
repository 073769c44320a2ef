/*
 * Feeds the site dialog's option list into a ListView, one row per option with its label and a
 * checkbox bound to its selected flag. Rows are recycled through a holder kept in each view's tag.
 */
package com.cyvolio.downloadprovider.frame.thunder.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cyvolio.downloadprovider.pad.R;

final class SiteAdapter extends BaseAdapter
{
  /**
   * Back-reference the rows and listeners use to reach the dialog's options, context and OK
   * button.
   */
  final SiteChooseDialog dialog;

  private SiteAdapter(SiteChooseDialog dialog)
  {
    this.dialog = dialog;
  }

  /**
   * The marker is ignored; it only selects this constructor.
   */
  SiteAdapter(SiteChooseDialog dialog, byte marker)
  {
    this(dialog);
  }

  @Override
  public final int getCount()
  {
    // Reads the dialog's live list, so the row count always matches its current size.
    return this.dialog.options.size();
  }

  @Override
  public final Object getItem(int position)
  {
    return null;
  }

  @Override
  public final long getItemId(int position)
  {
    // The row position doubles as its id.
    return position;
  }

  @Override
  public final View getView(int position, View view, ViewGroup parent)
  {
    SiteOption option = this.dialog.options.get(position);
    SiteViewHolder holder;
    if (view == null)
    {
      // Inflated without a parent. The holder caches both child views, so recycled rows skip
      // findViewById.
      view = LayoutInflater.from(this.dialog.context).inflate(R.layout.site_choose_it_new, null);
      holder = new SiteViewHolder(this, (byte)0);
      holder.nameView = ((TextView)view.findViewById(R.id.site_choose_it_name));
      holder.checkBox = ((CheckBox)view.findViewById(R.id.site_choose_it_check));
      view.setTag(holder);
    }
    else
    {
      holder = (SiteViewHolder)view.getTag();
    }
    // rebind on every call so a recycled row updates its own option
    holder.checkBox.setOnCheckedChangeListener(new SiteCheckChangeListener(this, option));
    view.setOnClickListener(new SiteRowClickListener(this, option));
    holder.nameView.setText(option.label);
    // The fresh listener is attached before this call. When a recycled checkbox changes state,
    // that listener fires, writes the same value back and re-checks whether OK should be enabled.
    holder.checkBox.setChecked(option.selected);
    return view;
  }
}
