/*
 * Notified by the OK handler once at least one site is selected.
 */
package com.cyvolio.downloadprovider.frame.thunder.ui;

public abstract interface SiteChooseCallback
{
  public abstract void onSiteChosen();
}
