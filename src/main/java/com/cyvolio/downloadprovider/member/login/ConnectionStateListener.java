/*
 * Callback for connection events carrying a status code and a login flag.
 */
package com.cyvolio.downloadprovider.member.login;

public abstract interface ConnectionStateListener
{
  public abstract void onConnectionStateChanged(int event, int status, boolean loggedIn);
}
