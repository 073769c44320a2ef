package com.cyvolio.downloadprovider.member.login;

/**
 * Callback with an integer code and two long capacity values.
 */
public abstract interface CapacityListener
{
  public abstract void onCapacityChanged(int paramInt, long paramLong1, long paramLong2);
}
