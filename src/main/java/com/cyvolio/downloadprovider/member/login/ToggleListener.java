/*
 * Callback that receives the new loggedIn flag on each toggle.
 */
package com.cyvolio.downloadprovider.member.login;

public abstract interface ToggleListener
{
  public abstract void onToggled(boolean loggedIn);
}
