package com.cyvolio.downloadprovider.member.login;

/**
 * Implementations read the second int as status and the boolean as logged-in.
 */
public abstract interface ConnectionStateListener
{
  public abstract void onConnectionStateChanged(int paramInt1, int paramInt2, boolean paramBoolean);
}
