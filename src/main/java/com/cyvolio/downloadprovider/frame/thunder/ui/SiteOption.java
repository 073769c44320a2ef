/*
 * Holds one site's label and whether it is selected; every new option starts selected.
 */
package com.cyvolio.downloadprovider.frame.thunder.ui;

final class SiteOption
{
  final SiteChooseDialog dialog;
  public String label = "";
  public boolean selected = true;

  public SiteOption(SiteChooseDialog dialog, String label)
  {
    this.dialog = dialog;
    this.label = label;
    this.selected = true;
  }
}
