/*
 * Callback receiving one boolean, named loggingIn, per flag change.
 */
package com.cyvolio.downloadprovider.member.login;

public abstract interface FlagListener
{
  public abstract void onFlagChanged(boolean loggingIn);
}
