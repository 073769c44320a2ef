/*
 * A mutable holder of three public values, with a toString for logs.
 */
package com.cyvolio.downloadprovider.lixian.model;

/**
 * Offline-download quota of the signed-in user: the account server's code, and the sizes, which
 * are filled only when the code is 0.
 */
public class LixianCapacityInfo
{
  public int code;
  public long totalCapacity;
  public long usedCapacity;

  @Override
  public String toString()
  {
    // For example, "code=0,total=100,used=40".
    return "code=" + this.code + ",total=" + this.totalCapacity + ",used=" + this.usedCapacity;
  }
}
