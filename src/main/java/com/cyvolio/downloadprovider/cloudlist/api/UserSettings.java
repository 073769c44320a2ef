/*
 * User settings parsed from the server; fields other than resultCode keep their defaults unless
 * the result code was 0.
 */
package com.cyvolio.downloadprovider.cloudlist.api;

public final class UserSettings
{
  public boolean agreed;
  public boolean guideShown;
  public long lastLoginTime;
  public boolean openSync;
  public boolean preload;
  public boolean privateMode;
  public int resultCode;
  public long stopSyncTime;
  public boolean sync;
  public long uid;
}
