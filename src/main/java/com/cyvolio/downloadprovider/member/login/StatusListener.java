/*
 * Callback receiving an event number with a result code.
 */
package com.cyvolio.downloadprovider.member.login;

public abstract interface StatusListener
{
  public abstract void onStatusChanged(int event, int code);
}
