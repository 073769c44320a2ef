/*
 * Keeps one option's selected flag in step with its row checkbox, and enables the dialog's OK
 * button only while at least one option is selected.
 */
package com.cyvolio.downloadprovider.frame.thunder.ui;

import android.widget.CompoundButton;

final class SiteCheckChangeListener
  implements CompoundButton.OnCheckedChangeListener
{
  final SiteAdapter adapter;
  final SiteOption option;

  SiteCheckChangeListener(SiteAdapter adapter, SiteOption option)
  {
    this.adapter = adapter;
    this.option = option;
  }

  @Override
  public final void onCheckedChanged(CompoundButton button, boolean isChecked)
  {
    this.option.selected = isChecked;
    // Recounts every option, so unchecking the last selected one disables OK.
    if (this.adapter.dialog.countSelected() <= 0)
    {
      this.adapter.dialog.okButton.setEnabled(false);
      return;
    }
    this.adapter.dialog.okButton.setEnabled(true);
  }
}
