/*
 * Callback that receives a result code, a total capacity and the remaining capacity.
 */
package com.cyvolio.downloadprovider.member.login;

public abstract interface CapacityListener
{
  public abstract void onCapacityChanged(int code, long total, long remain);
}
